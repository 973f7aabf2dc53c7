package app.article3

import androidx.sqlite.SQLiteConnection

/**
 * Reads the ids of the articles the user has already read (the rows of
 * `content_interaction_stats`), which the recommendations leave out.
 */
internal class ReadEntityIdsQuery : (SQLiteConnection) -> List<Int> {
    override fun invoke(connection: SQLiteConnection): List<Int> {
        val statement = connection.prepare("SELECT entityId FROM content_interaction_stats")
        try {
            val ids = ArrayList<Int>()
            while (statement.step()) {
                ids.add(statement.getLong(0).toInt())
            }
            return ids
        } finally {
            statement.close()
        }
    }
}
