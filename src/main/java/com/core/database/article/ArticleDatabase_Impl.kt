/*
 * Implements ArticleDatabase with seven DAOs built on first use, and declares no migrations or
 * type converters. Each getter reads a lazy whose initializer is a DaoFactory given this database
 * and an index, then casts the result to the getter's return type. The invalidation tracker and
 * clearAllTables work from one list of 26 tables. Opening goes through a SchemaOpenDelegate bound
 * to this instance, and initInvalidationTracker forwards the open connection to the base class.
 */
package com.core.database.article

import room.InvalidationTracker
import room.OpenDelegate
import app.article.db.DaoFactory
import app.collection.SchemaOpenDelegate
import app.content.db.TaskGroup
import parameter.ParameterDao
import app.data.query.ArticleDatabase2
import app.data.query.RowMappers
import app.embedding.UserProfileDao
import notification.EventTypeParser
import notification.NotificationDao
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class ArticleDatabase_Impl : ArticleDatabase() {

    /**
     * Kotlin's lazy with no mode argument is synchronized, so the factory runs once even if
     * threads race on the first getArticleDao call. Only the index differs between the factories
     * here, running 0 to 6 in getter order.
     */
    private val articleDaoLazy = lazy(DaoFactory(this, 0))

    private val historyDaoLazy = lazy(DaoFactory(this, 1))

    /**
     * There are no auto-migrations, which matches the empty spec set returned by
     * getRequiredAutoMigrationSpecClasses.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return ArrayList()
    }


    /**
     * The 26 table names here appear in the same order in clearAllTables, so a table added to one
     * list belongs in the other too.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        return InvalidationTracker(
            this,
            LinkedHashMap(),
            LinkedHashMap(),
            "alphabet_sections",
            "blocks",
            "dictionary",
            "article_data",
            "history",
            "urlimage",
            "linksInfo",
            "watchLater",
            "videoToLink",
            "dictionary_compression",
            "categories",
            "entity2categories",
            "parameters",
            "parameterTypeInfo",
            "parameterValueString",
            "entity2parameters_value_string",
            "entity2parameters_value_int",
            "entity2parameters_value_float",
            "event_log",
            "content_interaction_stats",
            "user_profile",
            "user_recommendations",
            "content_recommendations",
            "shown_recommendations",
            "notification_attempts",
            "notification_shown"
        )
    }

    /**
     * A new delegate is made on each call and bound to this instance; the same SchemaOpenDelegate
     * class opens all four databases in this package set.
     */
    override fun createOpenDelegate(): OpenDelegate {
        return SchemaOpenDelegate(this)
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        return LinkedHashSet()
    }

    /**
     * Each DAO type maps to an empty list, so none of them requires a type converter.
     */
    override fun getRequiredTypeConverterClasses(): LinkedHashMap<KClass<*>, List<KClass<*>>> {
        val m = LinkedHashMap<KClass<*>, List<KClass<*>>>()
        m[RowMappers::class] = emptyList()
        m[ArticleDatabase2::class] = emptyList()
        m[EventTypeParser::class] = emptyList()
        m[NotificationDao::class] = emptyList()
        m[UserProfileDao::class] = emptyList()
        m[TaskGroup::class] = emptyList()
        m[ParameterDao::class] = emptyList()

        return m
    }

    override fun getArticleDao(): RowMappers {
        // If a factory yields another type, this cast throws ClassCastException on the first call,
        // not when the database is built.
        return articleDaoLazy.value as RowMappers
    }

    override fun getHistoryDao(): ArticleDatabase2 {
        return historyDaoLazy.value as ArticleDatabase2
    }

    /**
     * This field sits between methods, but lazy only stores the factory, so its place in the
     * initialization order changes nothing.
     */
    private val linkDaoLazy = lazy(DaoFactory(this, 2))
    override fun getLinkDao(): EventTypeParser {
        return linkDaoLazy.value as EventTypeParser
    }

    private val notificationDaoLazy = lazy(DaoFactory(this, 3))
    override fun getNotificationDao(): NotificationDao {
        return notificationDaoLazy.value as NotificationDao
    }

    private val recommendationDaoLazy = lazy(DaoFactory(this, 4))
    override fun getRecommendationDao(): UserProfileDao {
        return recommendationDaoLazy.value as UserProfileDao
    }

    private val categoryDaoLazy = lazy(DaoFactory(this, 5))
    override fun getCategoryDao(): TaskGroup {
        return categoryDaoLazy.value as TaskGroup
    }

    private val parameterDaoLazy = lazy(DaoFactory(this, 6))
    override fun getParameterDao(): ParameterDao {
        return parameterDaoLazy.value as ParameterDao
    }

    // Created together with the others but never read
    private val resetActionLazy = lazy(DaoFactory(this, 5))

    /**
     * Empties every table the invalidation tracker watches.
     */
    override fun clearAllTables() {
        // Unlike the other three databases, which pass true, this one passes false as the first
        // argument.
        performClear(false, "alphabet_sections", "blocks", "dictionary", "article_data", "history", "urlimage",
            "linksInfo", "watchLater", "videoToLink", "dictionary_compression", "categories", "entity2categories",
            "parameters", "parameterTypeInfo", "parameterValueString", "entity2parameters_value_string",
            "entity2parameters_value_int", "entity2parameters_value_float", "event_log", "content_interaction_stats",
            "user_profile", "user_recommendations", "content_recommendations", "shown_recommendations",
            "notification_attempts", "notification_shown")
    }

    /**
     * Called by the open delegate once the connection is open.
     */
    fun initInvalidationTracker(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
    }
}
