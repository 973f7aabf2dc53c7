/*
 * Downloads a zipped premium page pack from a URL given by remote config, unpacks it into app
 * storage and reports whether the page for the current language is present. Construction launches
 * loadPackUrl, which waits for the first non-null URL, runs preparePack on the given dispatcher
 * and logs an analytics event only when that returns true. preparePack skips the download when an
 * indicator file already holds the same pack id. Otherwise it clears the directory, downloads,
 * extracts and records the id, and hands deletion of the zip to the cleanup action.
 */
package app.pack

import android.content.Context
import android.os.Bundle
import android.util.Log
import app.connectivity.NetworkStateMonitor
import app.flow2.SingleJobLauncher
import app.prefs.AppPreferences
import app.prefs.AppPreferences2
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import java.util.zip.ZipInputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import remoteconfig.RemoteConfig
import remoteconfig.RemoteConfigRepository

class PremiumPackManager(
    val appPreferences: AppPreferences,
    val remoteConfig: RemoteConfig,
    private val analyticsManager: SingleJobLauncher,
    private val connectivityRepository: NetworkStateMonitor,
    private val context: Context,
    private val applicationScope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher
) {

    /**
     * Reset to false at the start of every preparePack call, so it reads false while a call is
     * running and after any failed one.
     */
    var packReady = false
        private set

    init {
        applicationScope.launch { loadPackUrl() }
    }

    suspend fun preparePack(url: String?, packDir: File): Boolean {
        packReady = false

        // For this exact string there is no download and no page check, and the pack is reported
        // ready at once.
        if (url == "native_premium_app_url") {
            packReady = true
            return packReady
        }

        val downloadResult = withContext(Dispatchers.IO) {
            // With no connection nothing is attempted, and packReady ends false.
            if (!connectivityRepository.isConnected) return@withContext false

            val zip = File(packDir, "downloaded_zip.zip")
            runCatchingSuspendWithCleanup(
                {
                    // Holds the pack id of the last successfully downloaded pack
                    val textFile = File(packDir, "downloaded_indicator.txt")
                    // The pack id is the two path segments after premium_wall. For example,
                    // ".../premium_wall/summer/v2/pack.zip" gives "summer/v2", and a URL with no
                    // match gives an empty id.
                    val pack = Pattern.compile("premium_wall/([^/]+/[^/]+)/[^/]+")
                        .matcher(url)
                        .let { if (it.find()) it.group(1).orEmpty() else "" }

                    // An early true still has to pass the page check further down before packReady
                    // is set.
                    if (textFile.exists() && textFile.readText() == pack) return@runCatchingSuspendWithCleanup true

                    // Before a fresh download, each old child is removed: first the contents of a
                    // subdirectory, then the child itself.
                    if (!packDir.exists()) packDir.mkdirs() else packDir.listFiles()
                        ?.let { files ->
                            files.forEach { child -> if (child.isDirectory) child.listFiles()?.forEach { it.deleteRecursively() }; child.delete() }
                        }

                    withContext(Dispatchers.IO) {
                        // A new client is built on every download, with 30-second connect and read
                        // timeouts.
                        val client = OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true)
                            .build()
                        val req = Request.Builder().url(url!!).build()
                        runCatchingSuspend(DownloadToFile(client, req, zip, null) as suspend () -> Boolean, DownloadZipErrorLogger())
                    }.let { ok ->
                        val unzipped = ok && withContext(Dispatchers.IO) {
                            runCatchingSuspend(
                                {
                                    // Canonical paths resolve ".." and links, so the containment
                                    // check below compares real locations.
                                    val destDirCanonicalPath = packDir.canonicalPath
                                    ZipInputStream(FileInputStream(zip)).use { zis ->
                                    var entry = zis.nextEntry
                                    val buffer = ByteArray(65536)

                                    while (entry != null) {
                                        val entryFile = File(packDir, entry.name)
                                        val entryCanonicalPath = entryFile.canonicalPath

                                        // Reject entries that would be extracted outside packDir
                                        if ((entryCanonicalPath == destDirCanonicalPath || entryCanonicalPath.startsWith(destDirCanonicalPath + File.separator)) == false) {
                                            Log.e(
                                                "WidgetPackLoader",
                                                "unzip SecurityException: canonicalPath: $entryCanonicalPath not start with $packDir"
                                            )

                                            // Refusing one entry stops extraction. Files already
                                            // written stay on disk, and no pack id is recorded.
                                            return@runCatchingSuspend false
                                        }

                                        if (!entry.isDirectory) {
                                            // Parent directories are created here because an entry
                                            // can appear before any directory entry for its
                                            // folder.
                                            entryFile.parentFile?.mkdirs()
                                            FileOutputStream(entryFile).use { out ->
                                            while (true) {
                                                val read = zis.read(buffer)
                                                // read returns -1 at the end of the current entry,
                                                // which ends the copy loop.
                                                if (read <= 0) break
                                                out.write(buffer, 0, read)
                                            }
                                            }
                                        } else entryFile.mkdirs()
                                        entry = zis.nextEntry
                                    }

                                    true
                                    }
                                },
                                UnzipErrorLogger(2, null)
                            )
                        }
                        // The pack id is recorded so a later call for the same pack returns early.
                        // A failed or refused unzip records none, so the pack is fetched again.
                        if (unzipped) textFile.writeText(pack)
                        unzipped
                    }
                },
                DownloadAndExtractErrorLogger(2, null),
                DeleteFileAction(zip, null)
            )
        }

        // Success also needs the language page on disk. For example, language code "en" requires
        // pack/premium_en.html under packDir.
        packReady = downloadResult && withContext(Dispatchers.IO) {
            File(packDir, premiumPageUrl).exists()
        }

        return packReady
    }

    suspend fun loadPackUrl() {
        // Suspends until remote config emits a non-null URL. Only the first such value is ever
        // used.
        val url = (remoteConfig as RemoteConfigRepository).premiumBayPackUrlFlow.filterNotNull().first()
        val isDownloadable = !url.isNullOrEmpty()

        // An empty URL means there is nothing to download, so no pack is prepared.
        if (!isDownloadable) return

        // The work runs in a separate coroutine, so loadPackUrl returns without waiting for the
        // download.
        applicationScope.launch(dispatcher) {
            if (preparePack(url, File(context.filesDir, "premium_bay_packs")).not()) return@launch

            // Waits for the first value of events before logging.
            val analytics = analyticsManager.events.first() as app.analytics.AnalyticsManager
            analytics.analytics.logEvent("premiumBayActivityPackIsDone", Bundle())
        }
    }

    /**
     * The path is relative to the pack directory and is rebuilt from the current language on every
     * read.
     */
    val premiumPageUrl: String
        get() = "pack/premium_${(appPreferences as AppPreferences2).language.code}.html"
}
