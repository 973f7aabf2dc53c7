/*
 * Data access for questions, their citations and answer feedback on a Room database. The two
 * suspend writes run their adapters inside performSuspending. Query code calls loadCitations with
 * an already open connection and a map it prepared, keyed by question id with empty lists.
 * loadCitations fills those lists in place.
 */
package app.data.question

import app.content.db.EntityInsertAdapter as InsertAdapter
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.collection.LongSparseArray as LongMap
import androidx.sqlite.SQLiteConnection as DbConnection
import androidx.room.util.appendPlaceholders
import androidx.room.RoomDatabase as Database
import androidx.room.util.getColumnIndex
import app.collection.EntityUpdateAdapter as UpdateAdapter
import app.data.question.Citation as CitationEntry
import androidx.room.util.performSuspending

class QuestionDao(
    val database: Database
) {
    val questionAdapter: InsertAdapter = InsertAdapter(this, 8)
    val articleAdapter: InsertAdapter = InsertAdapter(9)
    val updateAdapter: InsertAdapter = InsertAdapter(10)
    val entityAdapter: UpdateAdapter = UpdateAdapter(3)

    /**
     * Inserts or replaces the question and its citations in one transaction; the citations are
     * filed under the question's row id, which is returned.
     */
    suspend fun insert(questionWithCitations: QuestionWithCitations): Long =
        performSuspending(database, false, true) { connection ->
            val id = questionAdapter.insertAndReturnId(connection, questionWithCitations.question)
            // Each citation is saved as a copy whose questionId is the newly generated row id, so
            // the link follows that id rather than whatever questionId the caller set.
            questionWithCitations.citations.forEach { citation ->
                articleAdapter.insert(connection, citation.copy(questionId = id.toInt()))
            }
            id
        }

    /**
     * Inserts or replaces the user's rating of one answer.
     */
    suspend fun insertFeedbackAtomic(feedback: Feedback) {
        performSuspending(database, false, true) { connection -> updateAdapter.insert(connection, feedback) }
    }

    /**
     * Fills the lists in [newValue], keyed by question id, with their citations.
     */
    fun loadCitations(alet: DbConnection, newValue: LongMap<ArrayList<CitationEntry>>) {
        if (newValue.size() == 0) return
        // Too many keys for a single statement: load in chunks
        if (newValue.size() > 999) {
            recursiveFetchLongSparseArray(newValue, true) { loadCitations(alet, it) }
            return
        }
        val i2 = StringBuilder("SELECT `id`,`question_id`,`entity_id`,`answer` FROM `citations` WHERE `question_id` IN (")
        // Adds one placeholder per key; with 3 keys the SQL ends in IN (?,?,?).
        appendPlaceholders(i2, newValue.size())
        val stmt = alet.prepare(i2.append(")").toString())
        var c = 1

        var i = 0
        val size = newValue.size()

        // Bind positions are 1-based, so key i is bound at position i + 1: keys [7, 9] bind 7 at 1
        // and 9 at 2.
        while (i < size) {
            stmt.bindLong(
                c,
                newValue.keyAt(i)
            )
            c++
            i++
        }
        try {
            // c is reused here as the question_id column index; if the column is missing, the
            // lists stay empty and finally still closes the statement.
            c =
                getColumnIndex(stmt, "question_id")
            if (c == -1) {
                return
            }
            while (stmt.step()) {
                val collection =
                    newValue.get(stmt.getLong(c)) ?: continue
                // Fields are read by position, which matches the SELECT order id, question_id,
                // entity_id, answer.
                collection.add(
                    CitationEntry(
                        stmt.getLong(0).toInt(),
                        stmt.getLong(1).toInt(),
                        stmt.getLong(2).toInt(),
                        stmt.getText(3)
                    )
                )
            }
        } finally {
            stmt.close()
        }
    }

}
