/*
 * Declares the article database as a RoomDatabaseHolder with seven abstract DAO getters.
 * ArticleDatabase_Impl backs each getter with a lazily built DAO cast to the getter's return type,
 * which need not match the getter's name.
 */
package com.core.database.article

import app.content.db.TaskGroup
import notification.EventTypeParser
import notification.NotificationDao
import parameter.ParameterDao
import app.data.query.ArticleDatabase2
import app.data.query.RowMappers
import app.embedding.UserProfileDao
import room.RoomDatabaseHolder

abstract class ArticleDatabase : RoomDatabaseHolder() {

    abstract fun getArticleDao(): RowMappers

    abstract fun getHistoryDao(): ArticleDatabase2

    abstract fun getLinkDao(): EventTypeParser

    abstract fun getNotificationDao(): NotificationDao

    abstract fun getRecommendationDao(): UserProfileDao

    abstract fun getCategoryDao(): TaskGroup

    abstract fun getParameterDao(): ParameterDao

}
