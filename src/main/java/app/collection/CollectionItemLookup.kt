package app.collection

import app.refresh.r_2

/**
 * Kind 0 finds one item by collection, type and external id; any other kind deletes every matching
 * item.
 */
class CollectionItemLookup(
    val type: Int,
    val kind: Int,
    val externalId: String,
    val collectionId: Long
) : Function1<V0.a_2, Any?> {
    override fun invoke(p1: V0.a_2): Any? = when (kind) {
        0 -> {
            val _stmt = p1.S("\n        SELECT * FROM collection_items \n        WHERE collection_id = ? AND type = ? AND external_id = ?\n    ")
            try {
                // Binding order must follow the placeholders: collection, then type, then external
                // id.
                _stmt.bindLong(1, collectionId)
                _stmt.bindLong(2, type.toLong())
                _stmt.e(3, externalId)

                val _columnIndexOfId = r_2.G(_stmt, "id")
                val _columnIndexOfExternalId = r_2.G(_stmt, "external_id")
                val _columnIndexOfCollectionId = r_2.G(_stmt, "collection_id")
                val _columnIndexOfType = r_2.G(_stmt, "type")
                val _columnIndexOfName = r_2.G(_stmt, "name")
                val _columnIndexOfShortDescription = r_2.G(_stmt, "short_description")
                val _columnIndexOfImagePath = r_2.G(_stmt, "image_path")
                val _columnIndexOfCreatedAt = r_2.G(_stmt, "created_at")
                val _columnIndexOfLastViewedAt = r_2.G(_stmt, "last_viewed_at")
                // Only the first row is read; no match returns null.
                if (_stmt.Q()) {
                    ItemEntity(
                        _stmt.getLong(_columnIndexOfId),
                        _stmt.M(_columnIndexOfExternalId),
                        _stmt.getLong(_columnIndexOfCollectionId),
                        _stmt.getLong(_columnIndexOfType).toInt(),
                        _stmt.M(_columnIndexOfName),
                        _stmt.M(_columnIndexOfShortDescription),
                        if (_stmt.isNull(_columnIndexOfImagePath)) null else _stmt.M(_columnIndexOfImagePath),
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
            // Uses the same three filters as the lookup, so it removes exactly what the lookup
            // could return.
            val _stmt = p1.S("\n        DELETE FROM collection_items \n        WHERE collection_id = ? AND type= ? AND  external_id= ?\n    ")
            try {
                _stmt.bindLong(1, collectionId)
                _stmt.bindLong(2, type.toLong())
                _stmt.e(3, externalId)
                // One step runs the delete; nothing is read back.
                _stmt.Q()
            } finally {
                _stmt.close()
            }
            Unit
        }
    }

}
