/*
 * Flips a title's favorite state through a content provider and mirrors the change in the
 * in-memory FavoriteStore.ids set. It queries the row URI for the id and reads column 0 as the
 * current state, then deletes or inserts on that same URI. The result is the new state, and it is
 * also false when the cursor is null or has no row, in which case nothing changes.
 */
package com.sylerel.medical.app.data.models

import contracts.FavoritesContract

import android.content.ContentUris
import android.content.Context

import favorites.FavoriteStore

object Favorite {
    @JvmStatic
    fun toggleFavorite(id: Int, context: Context): Boolean {
        val contentResolver = context.contentResolver
        val rowUri = ContentUris.withAppendedId(FavoritesContract.contentUri, id.toLong())
        val cursor = contentResolver.query(rowUri, null, null, null, null)
        cursor.use { cursor ->

                if (cursor != null && cursor.moveToFirst()) {
                    // A positive value in column 0 counts as already favorite, so the row is
                    // unflagged and the id is dropped from the store.
                    return if (cursor.getInt(0) > 0) {
                        contentResolver.delete(rowUri, null, null)
                        FavoriteStore.ids.remove(
                            id
                        )
                        false
                    } else {
                        contentResolver.insert(rowUri, null)
                        FavoriteStore.ids.add(id)
                        true
                    }
                }

        }
        return false
    }

}
