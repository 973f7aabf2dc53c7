/*
 * Runs one of thirteen lookups keyed on a single entity id, where the selector fixed at
 * construction chooses the branch each time the object is invoked. Most branches cast the argument
 * to a database connection, prepare one statement, bind the id as parameter 1, map the rows to
 * model objects and close the statement in a finally block. The results are a Boolean, a possibly
 * empty list, one object or null, or a byte array. Kind 5 passes the id and a JSON builder to
 * another call, and kind 6 tests a filter value. Callers must pass the argument type their kind
 * expects and cast the result back.
 */
package app.content.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.data.event.ContentStats
import app.data.pair.FilterValue
import app.data.question.Feedback
import app.data.value.LinksInfo
import app.data.value.UrlImage
import app.collection.ItemEntityPictograms
import app.collection.ItemEntityPictogramsAndName
import recommendation.ContentRecommendation
import app.data.value.Dictionary
import org.bidon.sdk.regulation.impl.IabConsentImpl
import org.bidon.sdk.utils.json.JsonObjectBuilder

/**
 * Queries keyed on [entityId]; [kind] selects which one runs. Most kinds take a
 * database connection, kind 5 a JSON builder and kind 6 a filter value.
 */
class ContentQueries(
    private val entityId: Int,
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * The argument is cast at the top of each branch, so a wrong argument type throws
     * ClassCastException before any statement is prepared. The result type depends on the kind, so
     * one instance always returns the same shape.
     */
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                val _conn = p1 as SQLiteConnection
                // SQLite evaluates COUNT(*) > 0 to the integer 1 or 0. For example, two matching
                // rows give COUNT 2, then 2 > 0, then 1, and the code returns true.
                val _stmt = _conn.prepare("SELECT COUNT(*) > 0 FROM shown_recommendations WHERE entity = ?")
                try {
                    _stmt.bindLong(1, entityId.toLong())
                    val _result: Boolean
                    // An aggregate without GROUP BY yields exactly one row, so step() normally
                    // succeeds. The else branch only turns a missing row into false.
                    if (_stmt.step()) {
                        val _tmp: Int
                        _tmp = _stmt.getLong(0).toInt()
                        _result = _tmp != 0
                    } else {
                        _result = false
                    }
                    _result
                } finally {
                    // Closing in finally releases the native statement even when binding or
                    // reading throws. Every database branch in this class follows this pattern.
                    _stmt.close()
                }
            }
            1 -> {
                val _conn = p1 as SQLiteConnection
                // SELECT * means columns are looked up by name below rather than by position.
                // ORDER BY score DESC puts the highest-scored recommendation first in the returned
                // list.
                val _stmt = _conn.prepare("SELECT * FROM content_recommendations WHERE entityId = ? ORDER BY score DESC")
                try {
                    _stmt.bindLong(1, entityId.toLong())
                    // Each index is resolved once before the loop. getColumnIndexOrThrow fails as
                    // soon as a named column is absent, before any row is read.
                    val _idxentityid = getColumnIndexOrThrow(_stmt, "entityId")
                    val _idxrecommendedentityid = getColumnIndexOrThrow(_stmt, "recommendedEntityId")
                    val _idxscore = getColumnIndexOrThrow(_stmt, "score")
                    val _idxupdatedat = getColumnIndexOrThrow(_stmt, "updatedAt")
                    val _result = mutableListOf<ContentRecommendation>()
                    while (_stmt.step()) {
                        val _item: ContentRecommendation
                        val _tmpentityid: Int
                        _tmpentityid = _stmt.getLong(_idxentityid).toInt()
                        val _tmprecommendedentityid: Int
                        _tmprecommendedentityid = _stmt.getLong(_idxrecommendedentityid).toInt()
                        val _tmpscore: Float
                        // The score is read as a double and narrowed to Float, so values beyond
                        // Float precision are rounded.
                        _tmpscore = _stmt.getDouble(_idxscore).toFloat()
                        val _tmpupdatedat: Long
                        _tmpupdatedat = _stmt.getLong(_idxupdatedat)
                        _item =
                            ContentRecommendation(_tmpentityid,_tmprecommendedentityid,_tmpscore,_tmpupdatedat)
                        _result.add(_item)
                    }
                    // When no row matches, this returns an empty list, never null.
                    _result
                } finally {
                    _stmt.close()
                }
            }
            2 -> {
                val _conn = p1 as SQLiteConnection
                // Returns items from every collection except the one whose id equals entityId.
                // DISTINCT drops repeated combinations of collection id, type, external id and
                // pictogram.
                val _stmt =
                    _conn.prepare("\n        SELECT DISTINCT i.collection_id as collectionId, i.type as type, i.external_id as externalId, c.image_name AS pictogram\n        FROM collection c\n        INNER JOIN collection_items i on i.collection_id=c.id\n        WHERE c.id != ?\n    ")
                try {
                    _stmt.bindLong(1, entityId.toLong())
                    val _result = mutableListOf<ItemEntityPictograms>()
                    while (_stmt.step()) {
                        val _item: ItemEntityPictograms
                        val _tmpcollectionId: Long
                        // This query reads columns by position, so the indices follow the SELECT
                        // list: 0 collectionId, 1 type, 2 externalId, 3 pictogram.
                        _tmpcollectionId = _stmt.getLong(0)
                        val _tmptype: Int
                        _tmptype = _stmt.getLong(1).toInt()
                        val _tmpexternalId: String
                        // externalId is read without a null check, so the column is treated as
                        // non-null here.
                        _tmpexternalId = _stmt.getText(2)
                        val _tmppictogram: String?
                        if (_stmt.isNull(3)) {
                            _tmppictogram = null
                        } else {
                            _tmppictogram = _stmt.getText(3)
                        }
                        // The constructor order is collection id, external id, type, pictogram,
                        // which differs from the column order read above.
                        _item =
                            ItemEntityPictograms(_tmpcollectionId,_tmpexternalId,_tmptype,_tmppictogram)
                        _result.add(_item)
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
            3 -> {
                val _conn = p1 as SQLiteConnection
                // Same query as kind 2 with the collection name added as column 4. DISTINCT now
                // also compares the name.
                val _stmt =
                    _conn.prepare("\n        SELECT DISTINCT i.collection_id as collectionId, i.type as type, i.external_id as externalId, c.image_name AS pictogram, c.name as collectionName\n        FROM collection c\n        INNER JOIN collection_items i on i.collection_id=c.id\n        WHERE c.id != ?\n    ")
                try {
                    _stmt.bindLong(1, entityId.toLong())
                    val _result = mutableListOf<ItemEntityPictogramsAndName>()
                    while (_stmt.step()) {
                        val _item: ItemEntityPictogramsAndName
                        val _tmpcollectionId: Long
                        _tmpcollectionId = _stmt.getLong(0)
                        val _tmptype: Int
                        _tmptype = _stmt.getLong(1).toInt()
                        val _tmpexternalId: String
                        _tmpexternalId = _stmt.getText(2)
                        val _tmppictogram: String?
                        if (_stmt.isNull(3)) {
                            _tmppictogram = null
                        } else {
                            _tmppictogram = _stmt.getText(3)
                        }
                        // The name is nullable and is read from position 4.
                        val _tmpname: String?
                        if (_stmt.isNull(4)) {
                            _tmpname = null
                        } else {
                            _tmpname = _stmt.getText(4)
                        }
                        _item =
                            ItemEntityPictogramsAndName(_tmpcollectionId,_tmpexternalId,_tmptype,_tmppictogram,_tmpname)
                        _result.add(_item)
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
            4 -> {
                val _conn = p1 as SQLiteConnection
                // Only the first matching row is read below, so extra rows with the same
                // feedback_id are ignored.
                val _stmt = _conn.prepare("SELECT * FROM feedbacks WHERE feedback_id = ?")
                try {
                    _stmt.bindLong(1, entityId.toLong())
                    // All four indices are resolved before step(). A missing column therefore
                    // throws even when no row matches.
                    val _idxfeedbackid = getColumnIndexOrThrow(_stmt, "feedback_id")
                    val _idxthumbsup = getColumnIndexOrThrow(_stmt, "thumbs_up")
                    val _idxreportreason = getColumnIndexOrThrow(_stmt, "report_reason")
                    val _idxotherreasondetails = getColumnIndexOrThrow(_stmt, "other_reason_details")
                    if (_stmt.step()) {
                        val _tmpfeedbackid: Int
                        _tmpfeedbackid = _stmt.getLong(_idxfeedbackid).toInt()
                        val _tmpthumbsup: Boolean
                        // thumbs_up is stored as an integer: any non-zero value maps to true and 0
                        // maps to false.
                        _tmpthumbsup = _stmt.getLong(_idxthumbsup).toInt() != 0
                        val _tmpreportreason: String?
                        if (_stmt.isNull(_idxreportreason)) {
                            _tmpreportreason = null
                        } else {
                            _tmpreportreason = _stmt.getText(_idxreportreason)
                        }
                        val _tmpotherreasondetails: String?
                        if (_stmt.isNull(_idxotherreasondetails)) {
                            _tmpotherreasondetails = null
                        } else {
                            _tmpotherreasondetails = _stmt.getText(_idxotherreasondetails)
                        }
                        // The arguments are passed as report reason, feedback id, other details,
                        // thumbs-up, not in column order.
                        Feedback(_tmpreportreason,_tmpfeedbackid,_tmpotherreasondetails,_tmpthumbsup)
                    } else {
                        // No matching feedback row yields null rather than an exception.
                        null
                    }
                } finally {
                    _stmt.close()
                }
            }
            // This branch touches no database: the result is whatever IabConsentImpl.a returns for
            // the id and the builder.
            5 -> IabConsentImpl.a(
                entityId,
                (p1 as JsonObjectBuilder)
                )
            6 -> {
                // Works as a predicate. It returns true only when the filter value's id equals
                // entityId, for example id 7 against entityId 7.
                val _entity = p1 as FilterValue
                (_entity.id == entityId)
            }
            7 -> {
                val _conn = p1 as SQLiteConnection
                // Returns every image row for the item. Without ORDER BY, the list order is
                // whatever SQLite produces.
                val _stmt = _conn.prepare("SELECT * FROM urlimage WHERE itemId=?")
                try {
                    _stmt.bindLong(1, entityId.toLong())
                    // The primary key column is named "_id", not "id".
                    val _idxid = getColumnIndexOrThrow(_stmt, "_id")
                    val _idxitemid = getColumnIndexOrThrow(_stmt, "itemId")
                    val _idxurlfull = getColumnIndexOrThrow(_stmt, "urlFull")
                    val _idxurlsmall = getColumnIndexOrThrow(_stmt, "urlSmall")
                    val _idxurldescription = getColumnIndexOrThrow(_stmt, "urlDescription")
                    val _result = mutableListOf<UrlImage>()
                    while (_stmt.step()) {
                        val _item: UrlImage
                        val _tmpid: Int
                        _tmpid = _stmt.getLong(_idxid).toInt()
                        val _tmpitemid: Int
                        _tmpitemid = _stmt.getLong(_idxitemid).toInt()
                        // The full URL, the small URL and the description are each nullable and
                        // checked separately before reading.
                        val _tmpurlfull: String?
                        if (_stmt.isNull(_idxurlfull)) {
                            _tmpurlfull = null
                        } else {
                            _tmpurlfull = _stmt.getText(_idxurlfull)
                        }
                        val _tmpurlsmall: String?
                        if (_stmt.isNull(_idxurlsmall)) {
                            _tmpurlsmall = null
                        } else {
                            _tmpurlsmall = _stmt.getText(_idxurlsmall)
                        }
                        val _tmpurldescription: String?
                        if (_stmt.isNull(_idxurldescription)) {
                            _tmpurldescription = null
                        } else {
                            _tmpurldescription = _stmt.getText(_idxurldescription)
                        }
                        _item =
                            UrlImage(_tmpid,_tmpitemid,_tmpurlfull,_tmpurlsmall,_tmpurldescription)
                        _result.add(_item)
                    }
                    // An item with no images yields an empty list.
                    _result
                } finally {
                    _stmt.close()
                }
            }
            8 -> {
                val _conn = p1 as SQLiteConnection
                // Looks up one row by primary key, so at most one row can match.
                val _stmt = _conn.prepare("SELECT * FROM linksInfo WHERE _id=?")
                try {
                    _stmt.bindLong(1, entityId.toLong())
                    val _idxid = getColumnIndexOrThrow(_stmt, "_id")
                    val _idxlinkUrl = getColumnIndexOrThrow(_stmt, "LinkUrl")
                    // The "Type" column is stored in the value named _tmpmFragment as a nullable
                    // Int.
                    val _idxmFragment = getColumnIndexOrThrow(_stmt, "Type")
                    val _idxmAbstract = getColumnIndexOrThrow(_stmt, "Abstract")
                    val _idxmainImage = getColumnIndexOrThrow(_stmt, "MainImage")
                    val _idxexternalUrl = getColumnIndexOrThrow(_stmt, "ExternalUrl")
                    if (_stmt.step()) {
                        val _tmpid: Int
                        // Only _id is read without a null check. Every other column of this row
                        // may be NULL.
                        _tmpid = _stmt.getLong(_idxid).toInt()
                        val _tmplinkUrl: String?
                        if (_stmt.isNull(_idxlinkUrl)) {
                            _tmplinkUrl = null
                        } else {
                            _tmplinkUrl = _stmt.getText(_idxlinkUrl)
                        }
                        val _tmpmFragment: Int?
                        if (_stmt.isNull(_idxmFragment)) {
                            _tmpmFragment = null
                        } else {
                            _tmpmFragment = _stmt.getLong(_idxmFragment).toInt()
                        }
                        val _tmpmAbstract: String?
                        if (_stmt.isNull(_idxmAbstract)) {
                            _tmpmAbstract = null
                        } else {
                            _tmpmAbstract = _stmt.getText(_idxmAbstract)
                        }
                        val _tmpmainImage: String?
                        if (_stmt.isNull(_idxmainImage)) {
                            _tmpmainImage = null
                        } else {
                            _tmpmainImage = _stmt.getText(_idxmainImage)
                        }
                        val _tmpexternalUrl: String?
                        if (_stmt.isNull(_idxexternalUrl)) {
                            _tmpexternalUrl = null
                        } else {
                            _tmpexternalUrl = _stmt.getText(_idxexternalUrl)
                        }
                        // The arguments are passed in column order: id, link URL, Type, abstract,
                        // main image, external URL.
                        LinksInfo(_tmpid,_tmplinkUrl,_tmpmFragment,_tmpmAbstract,_tmpmainImage,_tmpexternalUrl)
                    } else {
                        // An unknown _id yields null.
                        null
                    }
                } finally {
                    _stmt.close()
                }
            }
            9 -> {
                val _conn = p1 as SQLiteConnection
                // Looks up the dictionary row whose primary key equals entityId. EntityDataQuery
                // matches on the EntityId column instead.
                val _stmt = _conn.prepare("SELECT * FROM dictionary WHERE _id = ?")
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
                        // Lang, Name and Ref are read without null checks, so these columns are
                        // treated as non-null. Every other column is optional.
                        _tmplang = _stmt.getLong(_idxlang).toInt()
                        val _tmpurl: String?
                        if (_stmt.isNull(_idxurl)) {
                            _tmpurl = null
                        } else {
                            _tmpurl = _stmt.getText(_idxurl)
                        }
                        val _tmpname: String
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
                        // Ref is a non-null Long, while KwRef below is a nullable Long.
                        _tmpref = _stmt.getLong(_idxref)
                        val _tmpkwref: Long?
                        if (_stmt.isNull(_idxkwref)) {
                            _tmpkwref = null
                        } else {
                            _tmpkwref = _stmt.getLong(_idxkwref)
                        }
                        // The ten arguments are passed in the same order as the columns resolved
                        // above.
                        Dictionary(_tmpid,_tmplang,_tmpurl,_tmpname,_tmpext,_tmpsmallid,_tmpentityid,_tmpis_favorites,_tmpref,_tmpkwref)
                    } else {
                        null
                    }
                } finally {
                    _stmt.close()
                }
            }
            10 -> {
                val _conn = p1 as SQLiteConnection
                // Follows the videoToLink rows whose rowId equals entityId to their linksInfo
                // rows. It yields one LinksInfo per joined pair, so repeated linkIds produce
                // repeated entries.
                val _stmt =
                    _conn.prepare("SELECT l.*\n            FROM videoToLink v \n            INNER JOIN linksInfo l ON l._id=v.linkId \n            WHERE v.rowId=?")
                try {
                    _stmt.bindLong(1, entityId.toLong())
                    // l.* exposes the linksInfo columns, so this row mapping is the same as kind 8
                    // but collects every row.
                    val _idxid = getColumnIndexOrThrow(_stmt, "_id")
                    val _idxlinkUrl = getColumnIndexOrThrow(_stmt, "LinkUrl")
                    val _idxmFragment = getColumnIndexOrThrow(_stmt, "Type")
                    val _idxmAbstract = getColumnIndexOrThrow(_stmt, "Abstract")
                    val _idxmainImage = getColumnIndexOrThrow(_stmt, "MainImage")
                    val _idxexternalUrl = getColumnIndexOrThrow(_stmt, "ExternalUrl")
                    val _result = mutableListOf<LinksInfo>()
                    while (_stmt.step()) {
                        val _item: LinksInfo
                        val _tmpid: Int
                        _tmpid = _stmt.getLong(_idxid).toInt()
                        val _tmplinkUrl: String?
                        if (_stmt.isNull(_idxlinkUrl)) {
                            _tmplinkUrl = null
                        } else {
                            _tmplinkUrl = _stmt.getText(_idxlinkUrl)
                        }
                        val _tmpmFragment: Int?
                        if (_stmt.isNull(_idxmFragment)) {
                            _tmpmFragment = null
                        } else {
                            _tmpmFragment = _stmt.getLong(_idxmFragment).toInt()
                        }
                        val _tmpmAbstract: String?
                        if (_stmt.isNull(_idxmAbstract)) {
                            _tmpmAbstract = null
                        } else {
                            _tmpmAbstract = _stmt.getText(_idxmAbstract)
                        }
                        val _tmpmainImage: String?
                        if (_stmt.isNull(_idxmainImage)) {
                            _tmpmainImage = null
                        } else {
                            _tmpmainImage = _stmt.getText(_idxmainImage)
                        }
                        val _tmpexternalUrl: String?
                        if (_stmt.isNull(_idxexternalUrl)) {
                            _tmpexternalUrl = null
                        } else {
                            _tmpexternalUrl = _stmt.getText(_idxexternalUrl)
                        }
                        _item =
                            LinksInfo(_tmpid,_tmplinkUrl,_tmpmFragment,_tmpmAbstract,_tmpmainImage,_tmpexternalUrl)
                        _result.add(_item)
                    }
                    // No linked rows yield an empty list.
                    _result
                } finally {
                    _stmt.close()
                }
            }
            11 -> {
                val _conn = p1 as SQLiteConnection
                // Returns only the Content column of one blocks row, read as raw bytes.
                val _stmt = _conn.prepare("SELECT Content from blocks WHERE _id=?")
                try {
                    _stmt.bindLong(1, entityId.toLong())
                    val _result: ByteArray?
                    if (_stmt.step()) {
                        if (_stmt.isNull(0)) {
                            _result = null
                        } else {
                            _result = _stmt.getBlob(0)
                        }
                    } else {
                        _result = null
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
            else -> {
                // This branch handles every kind not listed above, including negative values and
                // values above 11.
                val _conn = p1 as SQLiteConnection
                // LIMIT 1 guarantees that at most one stats row is read for the entity.
                val _stmt = _conn.prepare("SELECT * FROM content_interaction_stats WHERE entityId = ? LIMIT 1")
                try {
                    _stmt.bindLong(1, entityId.toLong())
                    val _idxentityid = getColumnIndexOrThrow(_stmt, "entityId")
                    val _idxreadcount = getColumnIndexOrThrow(_stmt, "readCount")
                    val _idxavgreadingtime = getColumnIndexOrThrow(_stmt, "avgReadingTime")
                    val _idxavgreadpercentage = getColumnIndexOrThrow(_stmt, "avgReadPercentage")
                    val _idxinsertedat = getColumnIndexOrThrow(_stmt, "insertedAt")
                    val _result: ContentStats?
                    if (_stmt.step()) {
                        val _tmpentityid: Int
                        _tmpentityid = _stmt.getLong(_idxentityid).toInt()
                        val _tmpreadcount: Int
                        _tmpreadcount = _stmt.getLong(_idxreadcount).toInt()
                        val _tmpavgreadingtime: Double
                        // Both averages are kept as Double, with no narrowing.
                        _tmpavgreadingtime = _stmt.getDouble(_idxavgreadingtime)
                        val _tmpavgreadpercentage: Double
                        _tmpavgreadpercentage = _stmt.getDouble(_idxavgreadpercentage)
                        val _tmpinsertedat: Long
                        _tmpinsertedat = _stmt.getLong(_idxinsertedat)
                        _result =
                            ContentStats(_tmpentityid,_tmpreadcount,_tmpavgreadingtime,_tmpavgreadpercentage,_tmpinsertedat)
                    } else {
                        // An entity with no stats row yields null.
                        _result = null
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
        }
}
