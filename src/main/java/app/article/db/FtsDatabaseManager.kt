package app.article.db

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import app.R
import app.device.isPowerfulDevice
import app.language.LanguageSyncObserver
import app.prefs.AppPreferences
import app.prefs.AppPreferences2
import appsettings.AppSettings
import com.google.android.play.core.splitcompat.SplitCompat
import app.util.FlowBuilders
import app.locale.languageIdOf
import com.core.database.article.ArticleDatabase
import com.github.luben.zstd.ZstdInputStream
import database.AppDatabase
import io.requery.android.database.sqlite.SQLiteDatabase
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Manager for the Full-Text Search (FTS) database index
class FtsDatabaseManager(
    val appContainer: AppSettings, // Application-level container
    val dispatcher: CoroutineDispatcher, // For IO operations
    val targetVersion: Int, // Required database version
    val preferences: AppPreferences,
    val resourceProvider: LanguageSyncObserver,
    scope: CoroutineScope
) : AppDatabase(), DatabaseProvider {

    // Mutable state holder for current database instance
    val mutableState = MutableStateFlow<ArticleDatabase?>(null)
    val state = mutableState.asStateFlow() // Public read-only access
    override val database: Flow<ArticleDatabase?> get() = state
    var cachedVersion: Int? = null // Cached DB version

    // Reopen the database whenever the version flow emits
    init {
        // Collection is sequential, so each version is fully applied before the next emission is
        // handled.
        scope.launch(dispatcher) {
            appContainer.stateFlow.collect {
                updateCurrentDatabase(getFtsResourceId().takeIf { it != 0 })
            }
        }
    }

    // Ensure current DB is up-to-date
    suspend fun updateIndexIfNeeded(currentDbFile: File) {
        // readDatabaseVersion returns 1 when the parameters table or its dbversion row is missing,
        // so such files count as outdated whenever targetVersion is above 1.
        if (readDatabaseVersion(currentDbFile) >= targetVersion) {
            return // Update not needed
        }
        // Load user data from old DB
        val oldData = loadOldData(currentDbFile)
        // User data is held only in memory from here on; if decompression fails, no file copy of
        // it remains.
        currentDbFile.delete() // Remove old DB

        // Copy new DB from raw resources
        decompressRawResource(R.raw.dict, currentDbFile)

        // Restore user data
        FlowBuilders.runSafely(SnapshotTransactionRunner(currentDbFile, oldData)::run, RestoreFailureLogger())
    }

    // Restore previous data into new DB
    suspend fun replaceIndexFile(oldFile: File, currentDbFile: File) {
        // Load user data from old DB
        val oldData = loadOldData(oldFile)
        // No version check here, and oldFile and currentDbFile may be different paths; only
        // oldFile is deleted.
        oldFile.delete() // Remove old DB

        // Copy new DB from raw resources
        decompressRawResource(R.raw.dict, currentDbFile)

        // Restore user data
        FlowBuilders.runSafely(SnapshotTransactionRunner(currentDbFile, oldData)::run, RestoreFailureLogger())
    }


    @Suppress("DEPRECATION")
    fun getFtsResourceId(): Int {
        var context: Context = appContainer.context

        // Create locale for user's language
        val language = (appContainer.appPreferences as AppPreferences2).getLanguage().code
        val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale.forLanguageTag(language)
        } else {
            Locale(language)
        }
        // Below API 24 this changes the process default locale and the shared Resources
        // configuration, which affects every later resource lookup in the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Modern approach for API 24+
            val config = Configuration().apply {
                setLocale(locale)
            }
            context = context.createConfigurationContext(config)
        } else {
            // Legacy approach for API < 24
            Locale.setDefault(locale)
            val resources = context.resources
            val configuration = resources.configuration
            configuration.locale = locale
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        SplitCompat.install(context)

        // Try to load localized resource
        // getIdentifier returns 0 when no matching raw resource exists, and callers get that 0
        // unchanged.
        return context.resources.getIdentifier(
            "fts",
            "raw",
            "com.example.medicaldirectory.free.${resourceProvider.context.getString(R.string.secondary_resource_code)}",
        )
    }

    // Check if table exists in DB
    fun SQLiteDatabase.tableExists(table: String) = rawQuery(
        "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND tbl_name=?",
        arrayOf(table)
    ).use {
        // COUNT(*) always yields exactly one row, so moveToFirst succeeds even when no table
        // matches.
        it.moveToFirst()
        it.getInt(0) > 0
    }

    // Update current active database instance
    suspend fun updateCurrentDatabase(version: Int?) {
        val newDatabase = withContext(
            dispatcher
        ) { ArticleDatabaseOpener(this@FtsDatabaseManager, version).open() } // Opener with current version
        // A null version still reopens the database but skips building the index file.
        version?.let {
            buildIndexFile(newDatabase, it)
        }

        // Publish the new instance before closing the old one, so state never holds a database
        // that has already been closed.
        val previous = mutableState.value
        mutableState.value = newDatabase // Update state

        // Close previous DB
        previous?.close()
    }


    // Helper to read database version from 'parameters' table
    fun readDatabaseVersion(file: File): Int {
        // Opened read-only so that checking the version never modifies the file.
        val db = SQLiteDatabase.openDatabase(file.absolutePath, null, SQLiteDatabase.OPEN_READONLY)

        db.use {
            it.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND tbl_name='parameters'",
                null
            ).use { cursor ->
                if (!cursor.moveToFirst() || cursor.getInt(0) <= 0) {
                    // Parameters table missing
                    return 1
                }
            }

            it.rawQuery(
                "SELECT ParameterValue FROM parameters WHERE ParameterName='dbversion'", null).use {
                    cursor ->
                return if (cursor.moveToFirst()) cursor.getInt(0) else 1
            }
        }

    }

    suspend fun buildIndexFile(database: ArticleDatabase, version: Int) {
        val databaseFile = appContainer.context.getDatabasePath(getIndexFileName())
        FlowBuilders.runSafely(
            FullTextAttachTask(database, this, version, databaseFile)::run,
            AttachFtsFailureLogger(version, null) as suspend (Throwable) -> Unit
        )
    }

    /**
     * The %d format needs an integer from languageIdOf; a result of 7 gives "fts_7.db".
     */
    fun getIndexFileName(): String = String.format(
        "fts_%d.db",
        languageIdOf((preferences as AppPreferences2).getLanguage().code)
    )

    // Extract user data from existing DB
    suspend fun loadOldData(file: File): OldData {
        // The same OldData instance goes to SnapshotReader and is returned, so callers restore
        // exactly what the reader added to it.
        val data = OldData()
        FlowBuilders.runSafely(
            SnapshotReader(file, this, data)::read,
            FavoritesPrevDbFallbackLogger() as suspend (Throwable) -> Unit
        )
        return data
    }

    // Decompress and copy raw resource to DB file
    suspend fun decompressRawResource(
        resId: Int,
        destinationDb: File
    ) {

        // Copy buffer size depends on the device check
        val context = appContainer.context
        val bufferSize = if (context.isPowerfulDevice()) 4 * 1024 * 1024 else 512 * 1024

        // The destination file is created or truncated before the cancellation check, so a
        // cancelled call can leave an empty file behind.
        context.resources.openRawResource(resId).use { inputStream ->
            destinationDb.outputStream().use { outputStream ->
                // Verify cancellation before decompression
                currentCoroutineContext().ensureActive()

                // Cancellation is checked once before copying starts; copyTo itself does not stop
                // midway.
                ZstdInputStream(inputStream).use { zstdInputStream ->
                    outputStream.use { zstdInputStream.copyTo(it, bufferSize) }
                }
            }
        }
    }
}
