/*
 * Checks the app's article database end to end under Robolectric. It reads an article through the
 * collection repository, replaces an outdated copy while keeping the user's rows, and attaches the
 * full-text index. Each test reaches the real app component through the application. The tests
 * that read through the app first wait for the manager to publish an open database.
 */
package app.article.db

import app.collection.repository.DefaultCollectionRepository
import app.di.AppComponent
import com.app.MyApplication
import com.core.database.article.ArticleDatabase
import io.requery.android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The bundled article database, unpacked, opened and read as the app does. */
@RunWith(RobolectricTestRunner::class)
class ArticleDataTest {

    /**
     * Being a getter, this reads the component of the current test's application on each use.
     */
    private val component get() = (RuntimeEnvironment.getApplication() as MyApplication).appComponent.generatedComponent() as AppComponent
    private val manager get() = component.databaseProvider.get() as FtsDatabaseManager

    /**
     * Waits up to 10 s for the manager's database flow to give a non-null database; a timeout
     * fails the test.
     */
    private fun database(): ArticleDatabase = runBlocking { withTimeout(10_000) { manager.database.filterNotNull().first() } }

    /** An article's text is its packed range of a gzip block; keywords, videos and related articles come with it. */
    @Test
    fun articleLoadsFromTheShippedData() = runBlocking {
        // The repository can only read an article once the database is open.
        database()
        val repository = component.collectionRepository.get() as DefaultCollectionRepository
        val article = withTimeout(10_000) { repository.getCollectionByName("Influenza").first() }

        assertTrue(article.text.startsWith("<p><b>Influenza</b> is an acute viral infection"))
        assertTrue(article.text.endsWith("a yearly vaccine prevents it.</p>"))
        assertEquals(listOf("flu", "fever", "vaccine"), article.adsKeywords)
        assertEquals(1, article.videos!!.size)
        assertEquals(listOf("Common cold", "Paracetamol"), article.recommendedContent!!.map { it.title })
    }

    /** An outdated database is replaced by the bundled one; the user's favourites, read-later and history stay. */
    @Test
    fun dataUpdateKeepsTheUsersRows() = runBlocking {
        // A file of its own, so the app's own open of its database doesn't run at the same time.
        val file = RuntimeEnvironment.getApplication().getDatabasePath("base_update.db")
        // Unpacks the bundled raw resource into this test's own file, giving a fresh copy of the
        // shipped data.
        manager.decompressRawResource(com.app.R.raw.dict, file)
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READWRITE).use { sql ->
            sql.execSQL("UPDATE dictionary SET is_favorites = 1 WHERE url = ?", arrayOf("migraine"))
            sql.execSQL("INSERT INTO history (itemId) SELECT _id FROM dictionary WHERE Url = ?", arrayOf("ibuprofen"))
            sql.execSQL("INSERT INTO watchLater (id) SELECT _id FROM linksInfo WHERE LinkUrl = ?", arrayOf("https://video.example/watch?v=flu"))
            // Setting dbversion to 26, below the 27 checked afterwards, makes this copy count as
            // outdated, so the update has work to do.
            sql.execSQL("UPDATE parameters SET ParameterValue = ? WHERE ParameterName = ?", arrayOf("26", "dbversion"))
        }

        // This is expected to swap in the bundled data and carry over the favourite, history and
        // read-later rows written above.
        manager.updateIndexIfNeeded(file)

        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            fun names(query: String) = db.rawQuery(query, null).use { c -> buildList { while (c.moveToNext()) add(c.getString(0)) } }
            // The version reads the bundled 27 again, and each user row is still found by joining
            // it to the new data.
            assertEquals(listOf("27"), names("SELECT ParameterValue FROM parameters WHERE ParameterName = 'dbversion'"))
            assertEquals(listOf("Migraine"), names("SELECT Name FROM dictionary WHERE is_favorites > 0"))
            assertEquals(listOf("Ibuprofen"), names("SELECT d.Name FROM history h JOIN dictionary d ON d._id = h.itemId"))
            assertEquals(listOf("https://video.example/watch?v=flu"), names("SELECT l.LinkUrl FROM watchLater w JOIN linksInfo l ON l._id = w.Id"))
        }
    }

    /** The full-text database is attached to the open article database as `fulltext`. */
    @Test
    fun fullTextDatabaseIsAttached() = runBlocking {
        val database = database()
        val file = RuntimeEnvironment.getApplication().getDatabasePath(manager.getIndexFileName())
        // Prepares the index file at the manager's file name with an empty fts_names table.
        SQLiteDatabase.openOrCreateDatabase(file.path, null).use { it.execSQL("CREATE TABLE fts_names (_id INTEGER, Name TEXT)") }

        // Builds with version 5, which the manager is then expected to cache.
        manager.buildIndexFile(database, 5)

        assertEquals(5, manager.cachedVersion)
        // A query through the fulltext prefix works only if the index file is attached under that
        // name.
        database.openHelper.writableDatabase.query("SELECT COUNT(*) FROM fulltext.fts_names").use { assertTrue(it.moveToFirst()) }
    }
}
