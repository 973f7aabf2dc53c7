/*
 * Reads or deletes `collection_items` rows for one item, matched by collection id, type and
 * external id, on a connection the caller provides. With kind 0 it returns the first matching
 * ItemEntity or null. With any other kind it deletes every matching row and returns Unit. `type`
 * is an Int and is widened to Long when bound.
 */
package app.collection

import androidx.room.util.getColumnIndexOrThrow

class CollectionItemLookup(
    val type: Int,
    val kind: Int,
    val externalId: String,
    val collectionId: Long
) : Function1<androidx.sqlite.SQLiteConnection, Any?> {
    override fun invoke(p1: androidx.sqlite.SQLiteConnection): Any? = when (kind) {
        0 -> {
            val _stmt = p1.prepare("\n        SELECT * FROM collection_items \n        WHERE collection_id = ? AND type = ? AND external_id = ?\n    ")
            try {
                _stmt.bindLong(1, collectionId)
                _stmt.bindLong(2, type.toLong())
                _stmt.bindText(3, externalId)

                // Column indexes are resolved once, before stepping, so a missing column throws
                // even when no row matches.
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfExternalId = getColumnIndexOrThrow(_stmt, "external_id")
                val _columnIndexOfCollectionId = getColumnIndexOrThrow(_stmt, "collection_id")
                val _columnIndexOfType = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfName = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfShortDescription = getColumnIndexOrThrow(_stmt, "short_description")
                val _columnIndexOfImagePath = getColumnIndexOrThrow(_stmt, "image_path")
                val _columnIndexOfCreatedAt = getColumnIndexOrThrow(_stmt, "created_at")
                val _columnIndexOfLastViewedAt = getColumnIndexOrThrow(_stmt, "last_viewed_at")
                // Only the first row is read. If several rows match, the others are ignored, and
                // no row gives null.
                if (_stmt.step()) {
                    // Only image_path and last_viewed_at are checked for NULL. The remaining
                    // columns are read as non-null values.
                    ItemEntity(
                        _stmt.getLong(_columnIndexOfId),
                        _stmt.getText(_columnIndexOfExternalId),
                        _stmt.getLong(_columnIndexOfCollectionId),
                        _stmt.getLong(_columnIndexOfType).toInt(),
                        _stmt.getText(_columnIndexOfName),
                        _stmt.getText(_columnIndexOfShortDescription),
                        if (_stmt.isNull(_columnIndexOfImagePath)) null else _stmt.getText(_columnIndexOfImagePath),
                        _stmt.getLong(_columnIndexOfCreatedAt),
                        if (_stmt.isNull(_columnIndexOfLastViewedAt)) null else _stmt.getLong(_columnIndexOfLastViewedAt),
                    )
                } else {
                    null
                }
            } finally {
                _stmt.close()
            }
        }
        else -> {
            // Removes all rows that match the three values, not only the first.
            val _stmt = p1.prepare("\n        DELETE FROM collection_items \n        WHERE collection_id = ? AND type= ? AND  external_id= ?\n    ")
            try {
                _stmt.bindLong(1, collectionId)
                _stmt.bindLong(2, type.toLong())
                _stmt.bindText(3, externalId)
                // A single step runs the DELETE, and no count is returned.
                _stmt.step()
            } finally {
                _stmt.close()
            }
            Unit
        }
    }

}
