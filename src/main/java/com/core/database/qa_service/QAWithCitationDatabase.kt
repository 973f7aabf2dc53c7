/*
 * Declares a RoomDatabaseHolder with one abstract getter returning QuestionDao.
 */
package com.core.database.qa_service

import room.RoomDatabaseHolder
import app.data.question.QuestionDao

abstract class QAWithCitationDatabase : RoomDatabaseHolder() {

    abstract fun getQaDao(): QuestionDao

}
