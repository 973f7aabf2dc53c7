package app.data.question

import adapters.InsertAdapter
import adapters.RelationLoader
import collection.LongMap
import driver.DbConnection
import io.sentry.config.a_2
import room.Database
import strings.StringBuilders
import updates.UpdateAdapter
import util.Placeholders
import workimpl.Cursors

class QuestionDao(
    val database: Database
) {
    val questionAdapter: InsertAdapter = InsertAdapter(this, 8)
    val articleAdapter: InsertAdapter = InsertAdapter(9)
    val updateAdapter: InsertAdapter = InsertAdapter(10)
    val entityAdapter: UpdateAdapter = UpdateAdapter(3)

    /**
     * Fills the lists in [newValue], keyed by question id, with their citations.
     */
    fun loadCitations(alet: DbConnection, newValue: LongMap<ArrayList<CitationEntry>>) {
        // An empty map issues no query.
        if (newValue.size() == 0) return
        // Too many keys for a single statement: load in chunks
        if (newValue.size() > 999) {
            // 999 matches SQLite's long-standing default limit on bound parameters.
            a_2.n0(newValue, RelationLoader(8, this, alet))
            return
        }
        val i2 = StringBuilders.withPrefix("SELECT `id`,`question_id`,`entity_id`,`answer` FROM `citations` WHERE `question_id` IN (")
        Placeholders.append(newValue.size(), i2)
        val stmt = alet.prepare(i2.append(")").toString())
        var c = 1

        var i = 0
        val size = newValue.size()

        // Parameters are numbered from 1 in keyAt order. For example, 3 keys bind to parameters 1,
        // 2 and 3.
        while (i < size) {
            stmt.bindLong(
                c,
                newValue.keyAt(i)
            )
            c++
            i++
        }
        try {
            c =
                Cursors.columnIndex(stmt, "question_id")
            // If there is no question_id column, every list is left empty.
            if (c == -1) {
                return
            }
            while (stmt.step()) {
                // Rows whose question_id is not a key in the map are skipped.
                val collection =
                    newValue.get(stmt.getLong(c)) ?: continue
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
