package database

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import app.article.db.FtsDatabaseManager
import app.collection.repository.DefaultCollectionRepository
import com.core.database.article.ArticleDatabase
import config.RemoteConfigManager
import io.requery.android.database.sqlite.SQLiteDatabase
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * The older UI's view of the article database (RefContentProvider, UnzipAndCopyDatabaseService).
 * FtsDatabaseManager is it: the queries run on the file of the article database it has open.
 */
abstract class AppDatabase {
    abstract val database: Flow<ArticleDatabase?>

    var db: SQLiteDatabase? = null
    var mainDatabase: SQLiteDatabase? = null
    var fulltextDatabase: SQLiteDatabase? = null

    private val manager get() = this as FtsDatabaseManager

    private fun openArticleDatabase(): ArticleDatabase = runBlocking { database.filterNotNull().first() }

    private fun mainPath(): String = openArticleDatabase().openHelper.writableDatabase.path!!

    /** Waits for the article database and opens a connection on its file. */
    fun ensureOpen() {
        val path = mainPath()
        if (db?.isOpen() != true || db?.getPath() != path) {
            db?.close()
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE)
        }
    }

    private fun rows(sql: String, vararg args: Any?): Cursor = db!!.rawQuery(sql, args)

    /** One article: id, name, its text, url, favourite flag and entity id. */
    fun detail(id: Int): Cursor {
        val repository = RemoteConfigManager.getComponent().collectionRepository.get() as DefaultCollectionRepository
        val article = runBlocking { repository.getCollection(id).first() }
        return MatrixCursor(arrayOf("_id", "Name", "Content", "Url", "is_favorites", "EntityId")).apply {
            addRow(arrayOf<Any?>(article.id, article.title, article.text, article.url, if (article.isFavorite) 1 else 0, article.entityId))
        }
    }

    fun detailByUrl(url: String?): Cursor? =
        rows("SELECT _id FROM dictionary WHERE Url = ?", url).use { if (it.moveToFirst()) detail(it.getInt(0)) else null }

    fun titles(favorites: Boolean): Cursor =
        rows("SELECT _id, Name, is_favorites FROM dictionary" + (if (favorites) " WHERE is_favorites > 0" else "") + " ORDER BY Name")

    /** Titles whose name holds the filter (case-insensitive, as SQLite's LIKE for Latin letters). */
    fun search(filter: String?, byName: Boolean, byFulltext: Boolean): Cursor =
        rows("SELECT _id, Name, is_favorites FROM dictionary WHERE Name LIKE ? ORDER BY Name", "%" + (filter ?: "") + "%")

    fun favorite(id: Int, projection: Array<String>?): Cursor =
        rows("SELECT is_favorites FROM dictionary WHERE _id = ?", id)

    fun history(): Cursor =
        rows("SELECT d._id, d.Name, d.is_favorites FROM history h JOIN dictionary d ON d._id = h.itemId ORDER BY h._id DESC")

    fun watchLater(): Cursor =
        rows("SELECT l._id, l.LinkUrl, l.Abstract FROM watchLater w JOIN linksInfo l ON l._id = w.Id")

    fun categories(parentId: Int): Cursor =
        rows("SELECT Id AS _id, Name FROM categories WHERE ParentId = ? ORDER BY OrderNum", parentId)

    /** An article's images, keyed as its videos are by the article id plus 234512. */
    fun listImages(id: Int): Cursor =
        rows("SELECT _id, urlFull, urlSmall, urlDescription FROM urlimage WHERE itemId = ?", 234512 + id)

    /** Unpacks the bundled article database where it is missing and updates an outdated one (keeping the user's rows), then reopens it. */
    fun unzipDatabase(context: Context) = runBlocking { manager.updateCurrentDatabase(null) }

    fun unzipFulltextDatabase(context: Context) {
        val resId = manager.getFtsResourceId()
        if (resId != 0) runBlocking { manager.decompressRawResource(resId, context.getDatabasePath(manager.getIndexFileName())) }
    }

    fun openMainDatabase() {
        mainDatabase = SQLiteDatabase.openDatabase(mainPath(), null, SQLiteDatabase.OPEN_READONLY)
    }

    fun openFulltextDatabase() {
        val file: File = manager.appContainer.context.getDatabasePath(manager.getIndexFileName())
        fulltextDatabase = if (file.exists()) SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY) else null
    }

    fun closeDatabases() {
        mainDatabase?.close()
        fulltextDatabase?.close()
        mainDatabase = null
        fulltextDatabase = null
    }
}
