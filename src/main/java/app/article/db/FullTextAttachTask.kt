/*
 * Attaches the given file to the article database connection under the schema name fulltext, then
 * records the version in setup.cachedVersion.
 */
package app.article.db

import app.data.query.QueryRunner
import androidx.room.RoomRawQuery
import androidx.room.util.performSuspending
import com.core.database.article.ArticleDatabase
import java.io.File

class FullTextAttachTask(
    private val database: ArticleDatabase,
    private val setup: FtsDatabaseManager,
    private val version: Int,
    private val file: File,
) {
    suspend fun run() {
        val dao = database.getArticleDao()
        val query = RoomRawQuery("ATTACH DATABASE ? AS fulltext") { it.bindText(1, file.absolutePath) }
        performSuspending(dao.database, true, false, QueryRunner("ATTACH DATABASE ? AS fulltext", query, 2))
        // This runs only after the attach call returns, so an attach that throws leaves the cached
        // version unchanged.
        setup.cachedVersion = version
    }
}
