package app.article2

import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import app.content.db.ContentQueries
import app.data.query.RowMappers
import app.data.value.Dictionary

// Dictionary lookups the article screen opens an article by (its _id, entity id, inner url or
// name).

/** The dictionary row with the id [id], or null. */
internal suspend fun RowMappers.findArticle(id: Int): Dictionary? =
    performSuspending(database, true, false, ContentQueries(id, 9)) as Dictionary?

/** The dictionary row whose inner url is [key], or null. */
internal suspend fun RowMappers.entrySearchOrId(key: String): Dictionary? =
    performSuspending(database, true, false, DictionaryByColumn(this, "SELECT * FROM dictionary WHERE Url = ? LIMIT 1", key))

/** The dictionary row of the article named [name], or null. */
internal suspend fun RowMappers.findByName(name: String): Dictionary? =
    performSuspending(database, true, false, DictionaryByColumn(this, "SELECT * FROM dictionary WHERE Name = ? LIMIT 1", name))

/** Runs [sql] with [value] as its one parameter and reads the first row, or null. */
internal class DictionaryByColumn(
    private val mappers: RowMappers,
    private val sql: String,
    private val value: String,
) : (SQLiteConnection) -> Dictionary? {
    override fun invoke(connection: SQLiteConnection): Dictionary? {
        val statement = connection.prepare(sql)
        try {
            statement.bindText(1, value)
            return if (statement.step()) RowMappers.readDictionary(mappers, statement) else null
        } finally {
            statement.close()
        }
    }
}
