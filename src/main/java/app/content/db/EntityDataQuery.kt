/*
 * Runs one of two statements against the rows tied to an entity id, chosen by the selector fixed
 * at construction. Kind 0 deletes the entity's content recommendations and returns Unit. Every
 * other kind reads the first dictionary row whose EntityId column matches, or returns null. The
 * caller supplies the connection directly, and the statement is closed in finally in both
 * branches.
 */
package app.content.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.data.value.Dictionary

/**
 * Query keyed on [entityId]. Kind 0 deletes the entity's content recommendations;
 * any other kind loads its dictionary row, or null if there is none.
 */
class EntityDataQuery(
    private val entityId: Int,
    private val kind: Int,
) : (SQLiteConnection) -> Any? {
    /**
     * Unlike ContentQueries, the parameter is already typed as a connection, so no cast is needed.
     */
    override fun invoke(_conn: SQLiteConnection): Any? =
        when (kind) {
            0 -> {
                // Removes every recommendation row for the entity. Deleting for an id with no rows
                // does nothing.
                val _stmt = _conn.prepare("DELETE FROM content_recommendations WHERE entityId = ?")
                try {
                    _stmt.bindLong(1, entityId.toLong())
                    // A single step() executes the DELETE. Its Boolean return is discarded because
                    // a DELETE produces no rows.
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                // Unit is returned after closing, so kind 0 always yields Unit unless the
                // statement throws.
                Unit
            }
            else -> {
                // Matches on EntityId, which is not the primary key, so several rows may match.
                // Only the first row returned is mapped.
                val _stmt = _conn.prepare("SELECT * FROM dictionary WHERE EntityId = ?")
                try {
                    _stmt.bindLong(1, entityId.toLong())
                    val _idxid = getColumnIndexOrThrow(_stmt, "_id")
                    val _idxlang = getColumnIndexOrThrow(_stmt, "Lang")
                    val _idxurl = getColumnIndexOrThrow(_stmt, "Url")
                    val _idxname = getColumnIndexOrThrow(_stmt, "Name")
                    val _idxext = getColumnIndexOrThrow(_stmt, "Ext")
                    val _idxsmallid = getColumnIndexOrThrow(_stmt, "SmallId")
                    val _idxentityid = getColumnIndexOrThrow(_stmt, "EntityId")
                    val _idxis_favorites = getColumnIndexOrThrow(_stmt, "is_favorites")
                    val _idxref = getColumnIndexOrThrow(_stmt, "Ref")
                    val _idxkwref = getColumnIndexOrThrow(_stmt, "KwRef")
                    if (_stmt.step()) {
                        val _tmpid: Int
                        _tmpid = _stmt.getLong(_idxid).toInt()
                        val _tmplang: Int
                        _tmplang = _stmt.getLong(_idxlang).toInt()
                        val _tmpurl: String?
                        if (_stmt.isNull(_idxurl)) {
                            _tmpurl = null
                        } else {
                            _tmpurl = _stmt.getText(_idxurl)
                        }
                        val _tmpname: String
                        // Name is read without a null check, so the column is treated as non-null,
                        // like Lang and Ref.
                        _tmpname = _stmt.getText(_idxname)
                        val _tmpext: String?
                        if (_stmt.isNull(_idxext)) {
                            _tmpext = null
                        } else {
                            _tmpext = _stmt.getText(_idxext)
                        }
                        val _tmpsmallid: Int?
                        if (_stmt.isNull(_idxsmallid)) {
                            _tmpsmallid = null
                        } else {
                            _tmpsmallid = _stmt.getLong(_idxsmallid).toInt()
                        }
                        val _tmpentityid: Int?
                        if (_stmt.isNull(_idxentityid)) {
                            _tmpentityid = null
                        } else {
                            _tmpentityid = _stmt.getLong(_idxentityid).toInt()
                        }
                        val _tmpis_favorites: Int?
                        if (_stmt.isNull(_idxis_favorites)) {
                            _tmpis_favorites = null
                        } else {
                            _tmpis_favorites = _stmt.getLong(_idxis_favorites).toInt()
                        }
                        val _tmpref: Long
                        _tmpref = _stmt.getLong(_idxref)
                        val _tmpkwref: Long?
                        if (_stmt.isNull(_idxkwref)) {
                            _tmpkwref = null
                        } else {
                            _tmpkwref = _stmt.getLong(_idxkwref)
                        }
                        // The arguments are passed in the same order as in ContentQueries kind 9,
                        // so the mapping of each column is identical.
                        Dictionary(_tmpid,_tmplang,_tmpurl,_tmpname,_tmpext,_tmpsmallid,_tmpentityid,_tmpis_favorites,_tmpref,_tmpkwref)
                    } else {
                        null
                    }
                } finally {
                    _stmt.close()
                }
            }
        }
}
