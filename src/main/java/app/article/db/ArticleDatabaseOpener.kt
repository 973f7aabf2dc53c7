/*
 * Prepares the per-language article database file and opens it as an ArticleDatabase. open()
 * derives a target path in the app database directory from the language id, then fills it in one
 * of three ways: an existing file is passed to setup.updateIndexIfNeeded, otherwise a matching
 * copy found in external or internal files storage is passed to setup.replaceIndexFile, otherwise
 * the bundled R.raw.dict resource is unpacked. When targetVersion is set, a stale check decides
 * whether to unpack once more to setup's index file name. Stray base/fts files are then deleted,
 * and the database is built, read once into CompressionDictionary and migrated before it is
 * returned.
 */
package app.article.db

import config.Defaults
import app.content.db.QueryFunction
import io.requery.android.database.sqlite.RequerySQLiteOpenHelperFactory
import io.requery.android.database.sqlite.SQLiteDatabase
import io.requery.android.database.sqlite.SQLiteDatabaseConfiguration
import app.file.FileNameFilter
import app.prefs.AppPreferences2
import app.util.CollectionUtils
import app.article2.CompressionDictionary
import app.locale.languageIdOf
import com.app.R
import com.core.database.article.ArticleDatabase
import java.io.File
import java.util.function.UnaryOperator
import java.util.regex.Pattern
import androidx.room.util.performSuspending
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class ArticleDatabaseOpener(
    private val setup: FtsDatabaseManager,
    private val targetVersion: Int?,
) {
    suspend fun open(): ArticleDatabase {
        val context = setup.appContainer.context
        val pref = setup.preferences as AppPreferences2
        val language = pref.getLanguage()
        // For example, a language whose id is 3 gives "base_3.db".
        val name = String.format("base_%d.db", languageIdOf(language.code))
        val target = File(context.getDatabasePath(name).absolutePath)
        var source = ""
        // External storage is searched before internal storage, and listOfNotNull drops a missing
        // external directory; the first directory holding a match wins, and the first path listed
        // in it is taken.
        for (dir in listOfNotNull(context.getExternalFilesDir(null), context.getFilesDir())) {
            val files = dir.listFiles(FileNameFilter(name, 1))?.map { it.absolutePath }
            if (!files.isNullOrEmpty()) {
                source = files.first()
                break
            }
        }
        // An existing target wins even when a copy sits in files storage; source stays empty when
        // nothing matched, so the blank check falls through to the raw resource.
        if (target.exists()) {
            setup.updateIndexIfNeeded(target)
        } else if (source.isNotBlank()) {
            setup.replaceIndexFile(File(source), target)
        } else {
            setup.decompressRawResource(R.raw.dict, target)
        }
        if (targetVersion != null) {
            // The check runs on setup.dispatcher, and only a true result unpacks the resource
            // again.
            val check = withContext(setup.dispatcher, DatabaseStaleCheck(setup, null) as suspend CoroutineScope.() -> Boolean)
            if (check) {
                setup.decompressRawResource(targetVersion, File(context.getDatabasePath(setup.getIndexFileName()).absolutePath))
            }
        }
        // Remove leftover base/fts copies from the files directories
        val filesDir = context.getFilesDir()
        // matches() needs the whole name to fit, so "base_3.db" is deleted but "base_3.db-journal"
        // is kept; this runs after the copy step, so a source picked above has already been handed
        // to setup.
        val basePattern = Pattern.compile("base_\\d+\\.db")
        val ftsPattern = Pattern.compile("fts_\\d+\\.db")
        filesDir.listFiles()?.forEach { f ->
            if (basePattern.matcher(f.getName()).matches() || ftsPattern.matcher(f.getName()).matches()) {
                f.delete()
            }
        }
        context.getExternalFilesDir(null)?.listFiles()?.forEach { f ->
            if (basePattern.matcher(f.getName()).matches() || ftsPattern.matcher(f.getName()).matches()) {
                f.delete()
            }
        }
        val builder = CollectionUtils.databaseBuilder(context, ArticleDatabase::class.java, target.absolutePath)
        // The configuration uses the same path as the builder, and CREATE_IF_NECESSARY lets the
        // open succeed even when the file is absent.
        val configuration = SQLiteDatabaseConfiguration(target.absolutePath, SQLiteDatabase.OPEN_READWRITE or SQLiteDatabase.CREATE_IF_NECESSARY)
        // The search SQL matches lowerStr(Name) against a lowercased pattern (app.article2.SearchQueryProvider).
        configuration.customScalarFunctions["lowerStr"] = UnaryOperator { text -> text?.lowercase() }
        builder.openHelperFactory(RequerySQLiteOpenHelperFactory(listOf(RequeryConfigOptions(configuration))))
        val migration = Defaults.DEFAULT_CONFIG
        builder.addMigrations(migration)
        val db = builder.build()
        // A non-null result replaces the shared CompressionDictionary bytes; a null result leaves
        // the previous value in place.
        val query = performSuspending(db.getArticleDao().database, true, false, QueryFunction(20)) as ByteArray?
        if (query != null) {
            CompressionDictionary.bytes = query
        }
        // The migration is registered on the builder and also run here on the writable handle, so
        // it executes before the database is returned.
        migration.migrate(db.openHelper.writableDatabase)
        return db
    }
}
