/*
 * Exposes AppDatabase through a ContentProvider whose paths, all under one fixed authority,
 * uriMatcher maps to integer codes. query sends each code to an AppDatabase call and returns that
 * cursor; it logs any exception and returns null. insert and delete act only on favorites, through
 * the is_favorites column of dictionary, and on history, while update returns 0. Each operation
 * takes the database from RemoteConfigManager and calls ensureOpen before using it.
 */
package com.sylerel.medical.app.data.providers

import contracts.FavoritesContract
import contracts.HistoryContract

import database.QAFragmentFactory
import database.AppDatabase

import config.RemoteConfigManager

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri

import logging.AppLogger

class RefContentProvider : ContentProvider() {
    /**
     * Returning true reports a successful start; the database is fetched in each call rather than
     * here.
     */
    override fun onCreate(): Boolean {
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        // The try covers every branch, so a non-numeric or missing path segment is logged and
        // turns into a null cursor instead of an exception for the caller.
        try {
            val manager = RemoteConfigManager.instance().provider.get() as AppDatabase
            manager.ensureOpen()
            var cursor: Cursor? = null
            // Codes without a branch here, such as TITLE, HISTORY_ITEM or an unmatched URI, leave
            // the cursor null.
            when (uriMatcher.match(uri)) {
                DETAIL -> {
                    cursor = manager.detail(uri.lastPathSegment!!.toInt())
                }
                 DETAIL_BY_URL-> {
                    cursor = manager.detailByUrl(uri.lastPathSegment)
                }
                TITLES,
                FAVORITES -> {
                    // Both paths share this call, and only a "favorites=true" query parameter
                    // filters the list, so the "favorites" path without that parameter returns
                    // every title.
                    cursor = manager.titles("true" == uri.getQueryParameter("favorites"))
                }
                SEARCH -> {
                    // Each search flag is on when its parameter is present at all, whatever its
                    // value.
                    cursor = manager.search(
                        uri.getQueryParameter("filter"),
                        uri.getQueryParameter("search_by_name") != null,
                        uri.getQueryParameter("search_by_fulltext") != null
                    )
                }
                FAVORITE -> {
                    cursor = manager.favorite(uri.lastPathSegment!!.toInt(), projection)
                }
                HISTORY -> {
                    cursor = manager.history()
                }
                WATCH_LATER -> {
                    cursor = manager.watchLater()
                }
                CATEGORIES -> {
                    // A missing category_id becomes 0; a non-numeric one throws and is caught
                    // below.
                    cursor = manager.categories(uri.getQueryParameter("category_id")?.toInt()?:0)
                }
                LIST_IMAGES4ITEM -> {
                    cursor = manager.listImages(uri.lastPathSegment!!.toInt())
                }
                BLOCK_CONTENT->{

                    // The segment is parsed to an Int before it goes into the SQL, so only a
                    // number reaches the text; the query reads the Content column of that blocks
                    // row.
                    cursor = manager.db!!.query("SELECT  " + 'C'.toString() + "ontent FROM blocks WHERE _id=${uri.lastPathSegment!!.toInt()}")

                }
            }
            return cursor
        } catch (e: Exception) {
            AppLogger.error("RefContentProvider",e,QAFragmentFactory((uri),1));
        }
        return null
    }

    /**
     * List codes report a dir MIME type and single-row codes an item type; any other URI throws.
     */
    override fun getType(uri: Uri): String? {
        when (uriMatcher.match(uri)) {
            TITLES, CATEGORIES, SEARCH, FAVORITES, LIST_IMAGES4ITEM, WATCH_LATER, HISTORY -> {
                return "vnd.android.cursor.dir/titles"
            }
            DETAIL, DETAIL_BY_URL, FAVORITE, HISTORY_ITEM, BLOCK_CONTENT, TITLE -> {
                return "vnd.android.cursor.item/detail"
            }
        }
        throw UnsupportedOperationException("Unknown uri: $uri")
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // Unlike query there is no try here, so an error propagates to the caller.
        val manager = RemoteConfigManager.instance().provider.get() as AppDatabase
        manager.ensureOpen()
        val matcherID = uriMatcher.match(uri)
        // The last segment is parsed for every URI before matching, so a non-numeric one throws
        // even for codes this method ignores.
        val id = uri.lastPathSegment!!.toInt()
        when (matcherID) {
            FAVORITE -> {
                val where = "_id=" + id
                // A new ContentValues is built, so the values passed by the caller are not used.
                val values:ContentValues = ContentValues()
                values.put("is_favorites", 1)
                manager.db!!.update("dictionary", values, where, null)
                return ContentUris.withAppendedId(FavoritesContract.contentUri, id.toLong())
            }
            HISTORY_ITEM -> {
                // LIMIT 1 means only the newest history row is checked, so the loop runs at most
                // once.
                val where = String.format(
                    "SELECT %s, %s FROM %s ORDER BY %s DESC LIMIT 1",
                    "itemId",
                    "_id",
                    "history",
                    "_id"
                )
                val c = manager.db!!.query(where)
                c.use { c ->
                    if (c!!.moveToFirst()) {
                        do {
                            // If the newest entry is already this item, its history _id is
                            // returned and no row is added; for example, a newest row with itemId
                            // 5 and _id 42 makes history_iem/5 return .../42.
                            if (c.getInt(0) == id) {
                                return ContentUris.withAppendedId(
                                    HistoryContract.contentUri, c.getInt(1).toLong()
                                )
                            }
                        } while (c.moveToNext())
                    }
                }
                val values = ContentValues()
                values.put("itemId", id)
                val localId: Long = manager.db!!.insert("history", null, values)
                return ContentUris.withAppendedId(HistoryContract.contentUri, localId)
            }
        }
        return null
    }

    /**
     * Unflagging sets is_favorites to 0 rather than removing a row and returns the number of rows
     * updated; selection and its arguments are not used.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val manager = RemoteConfigManager.instance().provider.get() as AppDatabase
        manager.ensureOpen()
        val matcherID = uriMatcher.match(uri)
        when (matcherID) {
            FAVORITE -> {
                val id = uri.lastPathSegment!!.toInt()
                val where = "_id=" + id
                val values = ContentValues()
                values.put("is_favorites", 0)
                return manager.db!!.update(
                    "dictionary", values, where, null
                )
            }
        }
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }

    companion object {
        /**
         * Match codes returned by uriMatcher; the handlers rely only on each value being distinct.
         */
        private const val TITLES = 1
        private const val DETAIL = 2
        private const val SEARCH = 3
        private const val FAVORITES = 4
        private const val FAVORITE = 5
        private const val DETAIL_BY_URL = 6
        private const val HISTORY = 7
        private const val HISTORY_ITEM = 8
        private const val BLOCK_CONTENT = 9
        private const val TITLE = 10
        private const val WATCH_LATER = 14
        private const val LIST_IMAGES4ITEM = 12
        private const val CATEGORIES = 15
        /**
         * With NO_MATCH as the root code, an unregistered path matches -1 and falls through every
         * when.
         */
        private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

        /**
         * Each "*" matches one path segment of any text, so the handlers do their own numeric
         * parsing.
         */
        init {
            uriMatcher.addURI("com.soft24hours.directorys.medical.diseasemulti.free.base", "titles", TITLES)
            uriMatcher.addURI("com.soft24hours.directorys.medical.diseasemulti.free.base", "categories", CATEGORIES)
            uriMatcher.addURI("com.soft24hours.directorys.medical.diseasemulti.free.base", "detail/*", DETAIL)
            uriMatcher.addURI("com.soft24hours.directorys.medical.diseasemulti.free.base", "title/*", TITLE)
            uriMatcher.addURI("com.soft24hours.directorys.medical.diseasemulti.free.base", "detail_by_url/*", DETAIL_BY_URL)
            uriMatcher.addURI("com.soft24hours.directorys.medical.diseasemulti.free.base", "search", SEARCH)
            uriMatcher.addURI("com.soft24hours.directorys.medical.diseasemulti.free.base", "favorites", FAVORITES)
            uriMatcher.addURI("com.soft24hours.directorys.medical.diseasemulti.free.base", "favorite/*", FAVORITE)
            uriMatcher.addURI("com.soft24hours.directorys.medical.diseasemulti.free.base", "history", HISTORY)
            uriMatcher.addURI("com.soft24hours.directorys.medical.diseasemulti.free.base", "history_iem/*", HISTORY_ITEM)
            uriMatcher.addURI("com.soft24hours.directorys.medical.diseasemulti.free.base", "block_content/*", BLOCK_CONTENT)

            uriMatcher.addURI("com.soft24hours.directorys.medical.diseasemulti.free.base", "watch_later", WATCH_LATER)
            uriMatcher.addURI("com.soft24hours.directorys.medical.diseasemulti.free.base", "list_images4item/*", LIST_IMAGES4ITEM)
        }
    }
}
