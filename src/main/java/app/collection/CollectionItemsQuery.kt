/*
 * Runs the query for one collection's items. Kind 0 reads every `collection_items` row with this
 * collection id into a list of ItemEntity. Any other kind skips the database and returns
 * `collectionId` unchanged, so `p1` may then be of any type.
 */
package app.collection

import androidx.room.util.getColumnIndexOrThrow

class CollectionItemsQuery(val collectionId: Long, val kind : Int) :
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when(kind) {
        0 -> {
            // For kind 0, `p1` must be an SQLiteConnection, otherwise the cast throws.
            val _stmt = (p1 as androidx.sqlite.SQLiteConnection).prepare("SELECT * FROM collection_items WHERE collection_id = ?")
            try {
                _stmt.bindLong(1, collectionId)

                // Indexes are looked up once and reused for every row.
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfExternalId = getColumnIndexOrThrow(_stmt, "external_id")
                val _columnIndexOfCollectionId = getColumnIndexOrThrow(_stmt, "collection_id")
                val _columnIndexOfType = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfName = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfShortDescription = getColumnIndexOrThrow(_stmt, "short_description")
                val _columnIndexOfImagePath = getColumnIndexOrThrow(_stmt, "image_path")
                val _columnIndexOfCreatedAt = getColumnIndexOrThrow(_stmt, "created_at")
                val _columnIndexOfLastViewedAt = getColumnIndexOrThrow(_stmt, "last_viewed_at")
                // Stays empty when the collection has no items, so the result is never null.
                val _result = ArrayList<ItemEntity>()
                while (_stmt.step()) {
                    val _item =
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
                    _result.add(_item)
                }
                _result
            } finally {
                // The statement is closed whether reading succeeds or throws.
                _stmt.close()
            }
        }
        else -> collectionId
    }

}
