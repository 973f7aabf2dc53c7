/*
 * Room database at schema version 1 that stores questions, citations and answers, with Converters
 * for its column types, and reaches them through CitationDao. Room generates the implementation,
 * and any entity change needs a version bump.
 */
package com.sylerel.medical.app.ui.features.qa_service.data

import converters.Converters

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import storage.QuestionEntity
import storage.CitationEntity
import storage.AnswerEntity
import storage.CitationDao

@Database(entities = [
    QuestionEntity::class,
    CitationEntity::class,
    AnswerEntity::class
], version = 1)
@TypeConverters(Converters::class)
abstract class QAWithCitationDatabase: RoomDatabase() {
    abstract fun getCitationDao(): CitationDao
}
