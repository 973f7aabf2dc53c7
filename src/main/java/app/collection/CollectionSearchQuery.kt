/*
 * Runs three queries against a connection the caller provides, picked by `kind`; `filter` and
 * `term` change meaning from one kind to the next. Kind 0 lists items of type `filter` with
 * external id `term` across all collections. Kind 1 deletes those same rows across all collections
 * and returns Unit. Any other kind builds a first-letter index over `dictionary` names, filtered
 * by category `filter` and the LIKE pattern `term`, returning one FirstLetterResult per letter.
 */
package app.collection

import androidx.room.util.getColumnIndexOrThrow
import app.data.value.FirstLetterResult

class CollectionSearchQuery(
    val filter: Int,
    val term: String,
    val kind: Int
) : Function1<androidx.sqlite.SQLiteConnection, Any?> {
    override fun invoke(p1: androidx.sqlite.SQLiteConnection): Any? = when (kind) {
        0 -> {
            // There is no collection_id condition, so matches come from every collection.
            val _stmt = p1.prepare("\n        SELECT DISTINCT i.*\n        FROM  collection_items i\n        WHERE i.type=? and i.external_id=?\n    ")
            try {
                // Here `filter` is the item type and `term` is the external id.
                _stmt.bindLong(1, filter.toLong())
                _stmt.bindText(2, term)

                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfExternalId = getColumnIndexOrThrow(_stmt, "external_id")
                val _columnIndexOfCollectionId = getColumnIndexOrThrow(_stmt, "collection_id")
                val _columnIndexOfType = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfName = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfShortDescription = getColumnIndexOrThrow(_stmt, "short_description")
                val _columnIndexOfImagePath = getColumnIndexOrThrow(_stmt, "image_path")
                val _columnIndexOfCreatedAt = getColumnIndexOrThrow(_stmt, "created_at")
                val _columnIndexOfLastViewedAt = getColumnIndexOrThrow(_stmt, "last_viewed_at")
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
                _stmt.close()
            }
        }
        1 -> {
            // Deletes the item from every collection that holds it, not from just one.
            val _stmt = p1.prepare("\n        DELETE FROM collection_items \n        WHERE type= ? AND  external_id= ?\n    ")
            val _type = filter.toLong()
            try {
                _stmt.bindLong(1, _type)
                _stmt.bindText(2, term)
                _stmt.step()
            } finally {
                _stmt.close()
            }
            Unit
        }
        else -> {
            // DISTINCT collapses the duplicate rows the join gives when an entity is in several
            // categories. For each uppercased first letter, numIndex is the 1-based position of
            // that letter's first name in the full name order. Example: Apple, Avocado, Banana
            // gives A→1 and B→3. Ordering uses SQLite's default collation, so uppercase names sort
            // before lowercase ones.
            val _stmt = p1.prepare("\nWITH queryAll as (\n    SELECT  DISTINCT d.*\n    FROM dictionary d\n    INNER JOIN entity2categories e ON e.EntityId = d.EntityId\n    WHERE (e.CategoryId=? or -1=? )\n      AND d.Name LIKE ?\n), orderedQuery as (\n\tSELECT  UPPER(substr(Name, 1, 1)) AS FirstLetter, \n\t      ROW_NUMBER() OVER (\n               PARTITION BY UPPER(substr(Name, 1, 1))\n               ORDER BY Name ASC\n           ) AS rn,\n\t\t   ROW_NUMBER()  OVER (\n\t\t       ORDER BY Name ASC\n\t\t   ) as numIndex\n\tFROM queryAll\n)\nSELECT FirstLetter, numIndex\nFROM orderedQuery\nWHERE rn = 1\nORDER BY FirstLetter ASC\n    ")
            val _category = filter.toLong()
            try {
                // The category is bound twice so `-1=?` can match. Passing -1 turns off the
                // category filter, because `-1=-1` is true for every row.
                _stmt.bindLong(1, _category)
                _stmt.bindLong(2, _category)
                // `term` goes straight into LIKE, so any wildcards must already be in it. With no
                // `%` it only matches a whole name, case-insensitively for ASCII letters.
                _stmt.bindText(3, term)

                val _columnIndexOfFirstLetter = getColumnIndexOrThrow(_stmt, "FirstLetter")
                val _columnIndexOfNumIndex = getColumnIndexOrThrow(_stmt, "numIndex")
                val _result = ArrayList<FirstLetterResult>()
                while (_stmt.step()) {
                    val _item = FirstLetterResult(
                        _stmt.getText(_columnIndexOfFirstLetter),
                        _stmt.getLong(_columnIndexOfNumIndex).toInt()
                    )
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

}
