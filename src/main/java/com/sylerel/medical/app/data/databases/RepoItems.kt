/*
 * RepoItems is a singleton that reads and writes the app database. It maps cursor rows into
 * LinkInfo, Title, CategoryInfo and VideoInfo, stores favorites, history and watch-later entries,
 * and wraps the FTS and base install checks. Most lookups catch any Throwable, report it through
 * processError and return a placeholder or null, so callers get a value rather than an exception.
 * The suspend helpers run database work on Dispatchers.IO, then call the success or error callback
 * on the caller's dispatcher.
 */
package com.sylerel.medical.app.data.databases

import P.AppDatabase
import P.FavoriteItem
import P.InstallProgress
import P.RowCursor
import P.checkBaseUpgrade
import P.checkFtsInstall
import P.installFtsFlow
import P.toggleWatchLaterById
import P.toggleWatchLaterByUrl
import P.upgradeFtsStep

import V.RemoteConfigManager

import android.database.Cursor
import android.text.TextUtils

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.sylerel.medical.app.data.models.CategoryInfo
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.data.models.Title
import com.sylerel.medical.app.data.models.VideoInfo

import d0.LinkInfo
import d0.LinkType

import k0.ExceptionDetails

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

import okhttp3.internal.toImmutableList

import v0.AppLogger

object RepoItems {

    /**
     * Most methods here reach the database through this holder on the application object, so they
     * share one AppDatabase instance.
     */
    fun getDb(): AppDatabase {
        return RemoteConfigManager.getApp().dbHolder.get()
    }

    /**
     * A relative path such as "img/a.png" gets a "/" inserted after the base, while "/img/a.png"
     * is appended directly, so the result never has a doubled slash at the join.
     */
    private fun getValidMainImage(mainImage: String): String {
        var result: String
        // A path starting with http is already a full link and is left as is;
        // otherwise it is resolved against the bundled assets or the image server.
        result = if (mainImage.startsWith("http")) {
            mainImage
        } else {
            val base = if (StaticData.module_assets) "file:///android_asset/m" else "https://appimages.media-cdn.example/buckets274"
            val separator = if (mainImage.startsWith("/")) "" else "/"
            "$base$separator$mainImage"
        }
        return result
    }

    /**
     * Reads column 0 as an int and column 1 as a string through RowCursor's static accessors at
     * the cursor's current row.
     */
    fun getCategoryInfo(cursor: RowCursor): CategoryInfo {
        return CategoryInfo(
            RowCursor.getInt(0, cursor.getRow()),
            RowCursor.getString(1, cursor.getRow())
        )
    }

    fun getLinkInfo(cursor: Cursor): LinkInfo {
        return LinkInfo(
            cursor.getInt(0),
            cursor.getString(1)!!,
            LinkType.factory.fromCode(cursor.getInt(2)),
            cursor.getString(3)!!,
            getValidMainImage(cursor.getString(4)),
            cursor.getString(5).replace("x-data://", "")
        )
    }

    /**
     * Applies the same column mapping as the Cursor overload, reading the RowCursor's current row
     * by index.
     */
    fun getLinkInfo(cursor: RowCursor): LinkInfo {
        return LinkInfo(
            RowCursor.getInt(0, cursor.getRow()),
            RowCursor.getString(1, cursor.getRow()),
            LinkType.factory.fromCode(RowCursor.getInt(2, cursor.getRow())),
            RowCursor.getString(3, cursor.getRow()),
            getValidMainImage(RowCursor.getString(4, cursor.getRow())),
            RowCursor.getString(5, cursor.getRow()).replace("x-data://", "")
        )
    }

    /**
     * Only the first matching row is used. use closes the cursor on every path. No match, or a
     * failed query or mapping, yields null, and only a failure is reported.
     */
    fun getLinkInfo(url: String): LinkInfo? {
        try {
            getDb().queryLinkByUrl(url).use { linkCursor ->
                if (linkCursor.moveToFirst())
                    return getLinkInfo(linkCursor)
            }
        } catch (th: Throwable) {
            processError(th, "RepoItems.getLinkInfo url:$url")
        }
        return null
    }

    /**
     * The placeholder's id of -1 marks a missing or failed lookup. A found title keeps the
     * requested titleId rather than reading column 0.
     */
    suspend fun getTitleById(titleId: Int): Title {
        var title: Title = Title(-1, "not find title for: $titleId", "", 0, null, 0)
        try {
            getDb().queryTitleById(titleId).use { cursor ->
                if (cursor.moveToFirst()) {
                    title = Title(
                        titleId,
                        cursor.getString(1)!!,
                        type = cursor.getInt(4),
                        image = cursor.getString(2),
                        count = cursor.getInt(3)
                    )
                }
            }
        } catch (th: Throwable) {
            processError(th, "RepoItems.getTitleById is error")
        }
        return title
    }

    /**
     * Unlike getTitleById, the id comes from column 0 of the matched row. A null name is passed to
     * the query as is.
     */
    suspend fun getTitleByName(name: String?): Title {
        var title: Title = Title(
            -1,
            "not find item by name: $name",
            "", 0, null, 0
        )
        try {
            getDb().queryTitleByName(name).use { cursor ->
                if (cursor.moveToFirst()) {
                    title = Title(
                        cursor.getInt(0),
                        cursor.getString(1)!!,
                        type = cursor.getInt(4),
                        image = cursor.getString(2),
                        count = cursor.getInt(3)
                    )
                }
            }
        } catch (th: Throwable) {
            processError(th, "RepoItems.getTitleByName is error")
        }
        return title
    }

    /**
     * Builds the Title the same way as getTitleByName, and also stores the given value as me on a
     * found result.
     */
    suspend fun getTitleByEntityId(me: Int): Title {
        var title: Title = Title(-1, "not find item by me: $me", "", 0, null, 0)
        try {
            getDb().queryTitleByEntityId(me).use { cursor ->
                if (cursor.moveToFirst()) {
                    title = Title(
                        cursor.getInt(0),
                        cursor.getString(1)!!,
                        type = cursor.getInt(4),
                        image = cursor.getString(2),
                        count = cursor.getInt(3),
                        me = me
                    )
                }
            }
        } catch (th: Throwable) {
            processError(th, "RepoItems.getTitleByEntityId is error")
        }
        return title
    }

    /**
     * Each favorite row is tagged with the language code derived from StaticData.lang at the time
     * of insertion.
     */
    fun addFavorite(urlItem: String) {
        getDb().insertFavorite(
            FavoriteItem(lang = RemoteConfigManager.getLanguageCode(StaticData.lang), url = urlItem)
        )
    }

    /**
     * Returns an open cursor that the caller must close.
     */
    fun favoritesUrls(): Cursor {
        return getDb().favoritesCursor()
    }

    /**
     * Runs synchronously on the calling thread. onRemove runs only after execSQL succeeds.
     * database is asserted non-null, so an unopened database ends in the catch block, where the
     * error is reported before onError is called.
     */
    fun removeWatchLater(id: Int, onRemove: () -> Unit, onError: (Throwable) -> Unit) {
        try {
            val db = getDb()
            val sql = String.format("delete from  %s where Id=%s", "watchLater", id)
            db.database!!.execSQL(sql)
            onRemove()
        } catch (th: Throwable) {
            processError(th, "RepoItems.removeWatchLater id:$id")
            onError(th)
        }
    }

    /**
     * Returns an open cursor that the caller must close.
     */
    fun watchLaterList(): Cursor {
        return getDb().watchLaterCursor()
    }

    /**
     * If the toggle fails inside the IO block, withContext rethrows the error here. It is then
     * reported and passed to onError. onToggle runs only after the IO work has finished.
     */
    suspend fun toggleWatchLater(id: Int, onToggle: () -> Unit, onError: (Throwable) -> Unit) {
        try {
            withContext(Dispatchers.IO) {
                toggleWatchLaterById(id)
            }
            onToggle()
        } catch (th: Throwable) {
            processError(th, "RepoItems.addWatchLater id:$id")
            onError(th)
        }
    }

    /**
     * Delegates to upgradeFtsStep on the IO dispatcher and returns its Boolean unchanged.
     */
    suspend fun needInstallOrUpgradeFts(): Boolean = withContext(Dispatchers.IO) {
        upgradeFtsStep()
    }

    /**
     * The database instance is obtained on the calling thread, and only the check itself moves to
     * IO.
     */
    suspend fun needInstallFts(): Boolean {
        val db = AppDatabase.getInstance(RemoteConfigManager.getApp())
        return withContext(Dispatchers.IO) {
            checkFtsInstall(db)
        }
    }

    /**
     * The database is fetched when this method is called, but the flow is cold. installFtsFlow
     * runs inside the builder only when the flow is collected, and flowOn shifts it to IO.
     */
    fun installOrUpgradeFts(): Flow<InstallProgress> {
        val db = getDb()
        return flow<InstallProgress> { installFtsFlow(db) }.flowOn(Dispatchers.IO)
    }

    /**
     * As in needInstallFts, the instance comes from AppDatabase.getInstance and the check runs on
     * IO.
     */
    suspend fun needInstallOrUpgradeBase(): Boolean {
        val db = AppDatabase.getInstance(RemoteConfigManager.getApp())
        return withContext(Dispatchers.IO) {
            checkBaseUpgrade(db)
        }
    }

    /**
     * Every row is read in turn, and rows for which fromCursor returns null are skipped. The
     * caller receives an immutable copy of the list.
     */
    fun getListVideoLinks(id: Int): List<VideoInfo> {
        val videos: ArrayList<VideoInfo> = ArrayList<VideoInfo>()
        val db = getDb()
        // Video rows are addressed by the id shifted by a fixed offset
        val sql = "select LinkUrl, Abstract, MainImage,   ExternalUrl\nfrom videoToLink v\ninner join linksInfo l on l._id=v.linkId\nwhere rowid=" + (234512 + id)
        // Unlike the other lookups, a failed query is not reported. A null result and an unopened
        // database both produce an empty list.
        val cursor: Cursor? = try {
            db.database?.query(sql)
        } catch (e: Exception) {
            null
        }
        cursor?.use { videoCursor ->
            if (videoCursor.moveToFirst()) {
                do {
                    val video: VideoInfo? = VideoInfo.Companion.fromCursor(videoCursor)
                    if (video != null) videos.add(video)
                } while (videoCursor.moveToNext())
            }
        }

        return videos.toImmutableList()
    }

    /**
     * Inserts the URL into history through the shared database.
     */
    fun addHistoryByUrl(linkUrl: String) {
        getDb().insertHistory(linkUrl)
    }

    /**
     * Returns an open cursor that the caller must close.
     */
    fun historyUrls(): Cursor {
        return getDb().historyCursor()
    }

    fun addWatchLaterByLink(url: String) {
        getDb().insertWatchLater(url)
    }

    /**
     * Works like the id-based toggle but is keyed by URL, with the same IO switch and callback
     * order.
     */
    suspend fun toggleWatchLater(url: String, onToggle: () -> Unit, onError: (Throwable) -> Unit) {
        try {
            withContext(Dispatchers.IO) {
                toggleWatchLaterByUrl(url)
            }
            onToggle()
        } catch (th: Throwable) {
            processError(th, "RepoItems.addWatchLaterByUrl url:$url")
            onError(th)
        }
    }

    // Reports the error to Crashlytics, falling back to the local logger if reporting fails
    private fun processError(th: Throwable, message: String) {
        try {
            // An empty message skips the breadcrumb log, but the exception is still recorded.
            if (!TextUtils.isEmpty(message)) {
                FirebaseCrashlytics.getInstance().log(message)
            }
            FirebaseCrashlytics.getInstance().recordException(th)
        } catch (e: Throwable) {
            AppLogger.logError("ExceptionUtils", e, ExceptionDetails(th, message, 1))
        }
    }
}
