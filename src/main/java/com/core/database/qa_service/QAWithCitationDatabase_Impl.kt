/*
 * Implements QAWithCitationDatabase with one DAO over the questions, citations and feedbacks
 * tables. The QuestionDao is built lazily from its constructor with this database. The tracker and
 * clearAllTables list the same three tables, and no migrations or type converters are declared.
 */
package com.core.database.qa_service

import room.InvalidationTracker
import room.OpenDelegate
import app.collection.SchemaOpenDelegate
import app.data.question.QuestionDao

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class QAWithCitationDatabase_Impl : QAWithCitationDatabase() {

    /**
     * This is typed as Lazy<QuestionDao>, so the cast in getQaDao cannot fail, and the default
     * synchronized lazy makes one instance shared by all callers.
     */
    private val qaDaoLazy = lazy { QuestionDao(this) }

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return ArrayList()
    }


    /**
     * These three names match the ones cleared in clearAllTables, in the same order.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        return InvalidationTracker(
            this,
            LinkedHashMap(),
            LinkedHashMap(),
            "questions",
            "citations",
            "feedbacks"
        )
    }

    override fun createOpenDelegate(): OpenDelegate {
        return SchemaOpenDelegate(this)
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        return LinkedHashSet()
    }

    override fun getRequiredTypeConverterClasses(): LinkedHashMap<KClass<*>, List<KClass<*>>> {
        val m = LinkedHashMap<KClass<*>, List<KClass<*>>>()
        m[QuestionDao::class] = emptyList()

        return m
    }
    override fun getQaDao(): QuestionDao {
        return qaDaoLazy.value as QuestionDao
    }



    /**
     * Empties the questions with their citations and feedbacks.
     */
    override fun clearAllTables() {
        performClear(true, "questions", "citations", "feedbacks")
    }

    /**
     * Called by the open delegate once the connection is open.
     */
    fun initInvalidationTracker(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
    }
}
