/*
 * Looks up words in a spellfix table. It keeps rows matching term whose score is below maxScore
 * and whose top equals top, and returns each word in the order SQLite yields them. The statement
 * is closed in finally, and no match gives an empty list.
 */
package app.data.query

import androidx.sqlite.SQLiteConnection

// Mode 0 searches spellfix_names, any other mode spellfix.
class SpellfixQuery(@JvmField val term: String, @JvmField val maxScore: Int, @JvmField val top: Int, @JvmField val mode: Int) : (SQLiteConnection) -> List<String> {
    override fun invoke(connection: SQLiteConnection): List<String> = when (mode) {
        0 -> {
            val statement = connection.prepare("SELECT word FROM spellfix_names WHERE word MATCH ? and score < ? and top=?")
            val list = ArrayList<String>()
            // Parameters bind by 1-based position: term, then maxScore, then top.
            try { statement.bindText(1, term); statement.bindLong(2, maxScore.toLong()); statement.bindLong(3, top.toLong()); while (statement.step()) { list.add(statement.getText(0)) } } finally { statement.close() }
            list
        }
        else -> {
            // This is the same query against the spellfix table instead of spellfix_names.
            val statement = connection.prepare("SELECT word FROM spellfix WHERE word MATCH ? and score < ? and top=?")
            val list = ArrayList<String>()
            try { statement.bindText(1, term); statement.bindLong(2, maxScore.toLong()); statement.bindLong(3, top.toLong()); while (statement.step()) { list.add(statement.getText(0)) } } finally { statement.close() }
            list
        }
    }
}
