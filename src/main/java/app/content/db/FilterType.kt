/*
 * Runs single-key reads and deletes against the collection, collection_items, photo_recognition,
 * entity_classification, user_feedback, notification and recommendation tables, and maps rows that
 * are read into Room entities. Each nested data class holds the one long it binds. A caller passes
 * a SQLiteConnection to the object as a function, and invoke does the work in order: prepare the
 * SQL, bind the long at parameter 1, step, copy the columns into an entity, and close the
 * statement in a finally block, so no statement outlives the call. Single-row lookups return the
 * first matching row or null, the classification query returns a list, and deletes return Unit,
 * except the recommendations delete, which returns its changed-row count. Nothing is cached
 * between calls, so an object can be invoked again on any connection.
 */
package app.content.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.collection.CollectionEntity
import app.collection.ItemEntity
import app.data.photo.EntityClassification
import app.data.photo.PhotoEntity
import app.data.photo.DalriDex
import app.data.photo.UserFeedback

/** A single Room statement run on a connection, keyed by one bound long argument. */
interface FilterType : Function1<SQLiteConnection, Any?> {

    /**
     * Looks up one collection row by primary key; as a data class, two lookups with the same id
     * compare equal and hash alike, so they can serve as map or set keys.
     */
    data class CollectionById(val id: Long)
        : FilterType
    {
        // Resolves all four column positions by name before stepping, so a missing column throws
        // even when no row matches; a match builds a CollectionEntity, and an empty result returns
        // null.
        override fun invoke(_connection: SQLiteConnection): CollectionEntity? {
            val _sql: String = "SELECT * FROM collection WHERE id = ?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // SQLite parameters are numbered from 1, so the single ? in the SQL takes index 1;
                // every statement in this interface binds its one long at this index.
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, id)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfDefinition: Int = getColumnIndexOrThrow(_stmt, "definition")
                val _columnIndexOfImageName: Int = getColumnIndexOrThrow(_stmt, "image_name")
                val _result: CollectionEntity?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpName: String
                    // name, definition and image_name are read with getText and no isNull check,
                    // so this mapping treats them as columns that always hold text.
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpDefinition: String
                    _tmpDefinition = _stmt.getText(_columnIndexOfDefinition)
                    val _tmpImageName: String
                    _tmpImageName = _stmt.getText(_columnIndexOfImageName)
                    // All values are copied out of the statement before it is closed, so the
                    // returned entity does not depend on the statement staying open.
                    _result = CollectionEntity(
                        id = _tmpId,
                        name = _tmpName,
                        definition = _tmpDefinition,
                        imageName = _tmpImageName,
                    )
                } else {
                    _result = null
                }
                return _result
            } finally {
                // Runs on the normal return and also on any throw during binding or mapping, so
                // the prepared statement is released in every case.
                _stmt.close()
            }
        }
    }

    /**
     * Removes the collection row with this id; an id that matches nothing deletes zero rows and
     * raises no error.
     */
    data class DeleteCollectionById(val id: Long)
        : FilterType
    {
        override fun invoke(_connection: SQLiteConnection): Unit {
            val _sql: String = "DELETE FROM collection WHERE id = ?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, id)
                // A DELETE yields no result rows, so the Boolean from step is not used; this
                // single step is what carries out the delete.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Reads one collection_items row by its id into an ItemEntity, or returns null when no row has
     * that id.
     */
    data class CollectionEntityById(val id: Long)
        : FilterType
    {
        override fun invoke(_connection: SQLiteConnection): ItemEntity? {
            val _sql: String = "SELECT * FROM collection_items WHERE id = ?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, id)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                // external_id, collection_id, type, name, short_description and created_at are
                // read without a null check, while image_path and last_viewed_at are null-checked
                // further down.
                val _columnIndexOfExternalId: Int = getColumnIndexOrThrow(_stmt, "external_id")
                val _columnIndexOfCollectionId: Int = getColumnIndexOrThrow(_stmt, "collection_id")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfShortDescription: Int = getColumnIndexOrThrow(_stmt,
                    "short_description")
                val _columnIndexOfImagePath: Int = getColumnIndexOrThrow(_stmt, "image_path")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
                val _columnIndexOfLastViewedAt: Int = getColumnIndexOrThrow(_stmt,
                    "last_viewed_at")
                val _result: ItemEntity?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpExternalId: String
                    _tmpExternalId = _stmt.getText(_columnIndexOfExternalId)
                    val _tmpCollectionId: Long
                    _tmpCollectionId = _stmt.getLong(_columnIndexOfCollectionId)
                    val _tmpType: Int
                    // The type column comes back as a long and ItemEntity takes an Int, so the
                    // value is narrowed with toInt.
                    _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpShortDescription: String
                    _tmpShortDescription = _stmt.getText(_columnIndexOfShortDescription)
                    // image_path and last_viewed_at may be NULL, so isNull is checked first and
                    // they map to Kotlin null rather than to a default value.
                    val _tmpImagePath: String?
                    if (_stmt.isNull(_columnIndexOfImagePath)) {
                        _tmpImagePath = null
                    } else {
                        _tmpImagePath = _stmt.getText(_columnIndexOfImagePath)
                    }
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    val _tmpLastViewedAt: Long?
                    if (_stmt.isNull(_columnIndexOfLastViewedAt)) {
                        _tmpLastViewedAt = null
                    } else {
                        _tmpLastViewedAt = _stmt.getLong(_columnIndexOfLastViewedAt)
                    }
                    // The image_path column fills the imageSource property; because the column and
                    // property names differ, renaming either means changing this mapping.
                    _result = ItemEntity(
                        id = _tmpId,
                        externalId = _tmpExternalId,
                        collectionId = _tmpCollectionId,
                        type = _tmpType,
                        name = _tmpName,
                        shortDescription = _tmpShortDescription,
                        imageSource = _tmpImagePath,
                        createdAt = _tmpCreatedAt,
                        lastViewedAt = _tmpLastViewedAt,
                    )
                } else {
                    _result = null
                }
                return _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Loads one photo_recognition row joined to at most one classification, giving a PhotoEntity
     * with the best-scoring entity name and confidence, or null if no photo has this id.
     */
    data class PhotoEntityById(val id: Long)
        : FilterType
    {
        override fun invoke(_connection: SQLiteConnection): PhotoEntity? {
            // For each photo, the correlated subquery picks the classification with the highest
            // confidence and breaks ties by the lowest id; for (id 7, 0.8), (id 5, 0.9) and (id 3,
            // 0.9) it picks id 3. Because the subquery sits in the ON clause, the join stays at
            // one row, and a photo with no classifications still returns, with name and confidence
            // NULL.
            val _sql: String =
                "\nSELECT pr.id AS id,\n   pr.image_path AS imagePath,\n   pr.state AS state,\n   pr.created_at AS createdAt,\n   c.name AS name,\n   c.confidence AS confidence\nFROM photo_recognition pr\nLEFT JOIN entity_classification c\n    ON pr.id = c.photo_recognition_id and  c.id = (\n    SELECT c2.id\n    FROM entity_classification c2\n    WHERE c2.photo_recognition_id = pr.id\n    ORDER BY c2.confidence DESC, c2.id\n    LIMIT 1\n)\nWHERE pr.id=?\nORDER BY created_at desc\n"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, id)
                // These positions are fixed, not looked up by name, because they follow the order
                // of the aliased SELECT list: id 0, imagePath 1, state 2, createdAt 3, name 4,
                // confidence 5. Reordering that list means changing these numbers too.
                val _columnIndexOfId: Int = 0
                val _columnIndexOfImagePath: Int = 1
                val _columnIndexOfState: Int = 2
                val _columnIndexOfCreatedAt: Int = 3
                val _columnIndexOfName: Int = 4
                val _columnIndexOfConfidence: Int = 5
                val _result: PhotoEntity?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpImagePath: String?
                    if (_stmt.isNull(_columnIndexOfImagePath)) {
                        _tmpImagePath = null
                    } else {
                        _tmpImagePath = _stmt.getText(_columnIndexOfImagePath)
                    }
                    val _tmpState: String?
                    if (_stmt.isNull(_columnIndexOfState)) {
                        _tmpState = null
                    } else {
                        _tmpState = _stmt.getText(_columnIndexOfState)
                    }
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    // name and confidence come from the LEFT JOIN side, so both are NULL when the
                    // photo has no classification and must be checked before they are read.
                    val _tmpName: String?
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = _stmt.getText(_columnIndexOfName)
                    }
                    val _tmpConfidence: Float?
                    if (_stmt.isNull(_columnIndexOfConfidence)) {
                        _tmpConfidence = null
                    } else {
                        // SQLite returns REAL values as doubles; narrowing to Float drops
                        // precision, so 0.123456789 becomes about 0.12345679.
                        _tmpConfidence = _stmt.getDouble(_columnIndexOfConfidence).toFloat()
                    }
                    // The joined classification name fills entityName; only the six selected
                    // columns reach PhotoEntity.
                    _result = PhotoEntity(
                        id = _tmpId,
                        imagePath = _tmpImagePath,
                        state = _tmpState,
                        entityName = _tmpName,
                        confidence = _tmpConfidence,
                        createdAt = _tmpCreatedAt,
                    )
                } else {
                    _result = null
                }
                return _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * This statement touches only photo_recognition; classification rows for the same photo have
     * their own delete in DeleteEntityClassificationsByDalriDexId.
     */
    data class DeleteDalriDexById(val dalriDexId: Long)
        : FilterType
    {
        override fun invoke(_connection: SQLiteConnection): Unit {
            val _sql: String = "DELETE FROM photo_recognition WHERE id = ?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, dalriDexId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Reads one photo_recognition row by id into a DalriDex using eight columns, or returns null
     * when the id is absent.
     */
    data class DalriDexById(val id: Long)
        : FilterType
    {
        override fun invoke(_connection: SQLiteConnection): DalriDex? {
            // Maps the same columns as the joined query in DalriDexInteractionById, so a
            // schema change to photo_recognition must update both.
            val _sql: String = "SELECT * FROM photo_recognition WHERE id = ?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, id)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfImagePath: Int = getColumnIndexOrThrow(_stmt, "image_path")
                val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
                // task_id, message and improvement_suggestion, along with image_path and state,
                // are null-checked below; id, error and created_at are read directly.
                val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
                val _columnIndexOfError: Int = getColumnIndexOrThrow(_stmt, "error")
                val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
                val _columnIndexOfImprovementSuggestion: Int =
                    getColumnIndexOrThrow(_stmt, "improvement_suggestion")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
                val _result: DalriDex?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpImagePath: String?
                    if (_stmt.isNull(_columnIndexOfImagePath)) {
                        _tmpImagePath = null
                    } else {
                        _tmpImagePath = _stmt.getText(_columnIndexOfImagePath)
                    }
                    val _tmpState: String?
                    if (_stmt.isNull(_columnIndexOfState)) {
                        _tmpState = null
                    } else {
                        _tmpState = _stmt.getText(_columnIndexOfState)
                    }
                    val _tmpTaskId: String?
                    if (_stmt.isNull(_columnIndexOfTaskId)) {
                        _tmpTaskId = null
                    } else {
                        _tmpTaskId = _stmt.getText(_columnIndexOfTaskId)
                    }
                    val _tmpError: Boolean
                    // error is stored as an integer flag: 0 maps to false, and any other value,
                    // such as 1, maps to true.
                    _tmpError = _stmt.getLong(_columnIndexOfError).toInt() != 0
                    val _tmpMessage: String?
                    if (_stmt.isNull(_columnIndexOfMessage)) {
                        _tmpMessage = null
                    } else {
                        _tmpMessage = _stmt.getText(_columnIndexOfMessage)
                    }
                    val _tmpImprovementSuggestion: String?
                    if (_stmt.isNull(_columnIndexOfImprovementSuggestion)) {
                        _tmpImprovementSuggestion = null
                    } else {
                        _tmpImprovementSuggestion =
                            _stmt.getText(_columnIndexOfImprovementSuggestion)
                    }
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    _result = DalriDex(
                        id = _tmpId,
                        imagePath = _tmpImagePath,
                        state = _tmpState,
                        taskId = _tmpTaskId,
                        error = _tmpError,
                        message = _tmpMessage,
                        improvementSuggestion = _tmpImprovementSuggestion,
                        createdAt = _tmpCreatedAt,
                    )
                } else {
                    _result = null
                }
                return _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Fetches feedback for a photo by its photo_recognition_id, not by the feedback row's own id.
     */
    data class UserFeedbackByDalriDexId(val dalriDexId: Long)
        : FilterType
    {
        override fun invoke(_connection: SQLiteConnection): UserFeedback? {
            val _sql: String = "SELECT * FROM user_feedback WHERE photo_recognition_id = ?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, dalriDexId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfDalriDexId: Int = getColumnIndexOrThrow(_stmt,
                    "photo_recognition_id")
                val _columnIndexOfThumbsUp: Int = getColumnIndexOrThrow(_stmt, "thumbs_up")
                val _columnIndexOfReportReason: Int = getColumnIndexOrThrow(_stmt,
                    "report_reason")
                val _columnIndexOfOtherReasonDetails: Int = getColumnIndexOrThrow(_stmt,
                    "other_reason_details")
                // Only the first row is read; the SQL has no ORDER BY, so if several feedback rows
                // share this photo id, SQLite decides which one comes first.
                val _result: UserFeedback?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpDalriDexId: Long
                    _tmpDalriDexId = _stmt.getLong(_columnIndexOfDalriDexId)
                    val _tmpThumbsUp: Boolean
                    // thumbs_up follows the same decoding as the error flag: 0 is false, and any
                    // nonzero value is true.
                    _tmpThumbsUp = _stmt.getLong(_columnIndexOfThumbsUp).toInt() != 0
                    val _tmpReportReason: String?
                    if (_stmt.isNull(_columnIndexOfReportReason)) {
                        _tmpReportReason = null
                    } else {
                        _tmpReportReason = _stmt.getText(_columnIndexOfReportReason)
                    }
                    val _tmpOtherReasonDetails: String?
                    if (_stmt.isNull(_columnIndexOfOtherReasonDetails)) {
                        _tmpOtherReasonDetails = null
                    } else {
                        _tmpOtherReasonDetails = _stmt.getText(_columnIndexOfOtherReasonDetails)
                    }
                    _result = UserFeedback(
                        id = _tmpId,
                        dalriDexId = _tmpDalriDexId,
                        thumbsUp = _tmpThumbsUp,
                        reportReason = _tmpReportReason,
                        otherReasonDetails = _tmpOtherReasonDetails,
                    )
                } else {
                    _result = null
                }
                return _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Reads a photo_recognition row through a LEFT JOIN with user_feedback but maps only the photo
     * columns, so it yields the same DalriDex shape as DalriDexById.
     */
    data class DalriDexInteractionById(val dalriDexId: Long)
        : FilterType
    {
        override fun invoke(_connection: SQLiteConnection): DalriDex? {
            // Selecting photo_recognition.* keeps only the photo's unprefixed column names, so the
            // by-name lookups below find them. A photo with several feedback rows produces one
            // joined row per feedback and only the first is mapped, while a photo with no feedback
            // still produces one row.
            val _sql: String =
                "\n    SELECT photo_recognition.* FROM photo_recognition\n    LEFT JOIN user_feedback ON photo_recognition.id = user_feedback.photo_recognition_id\n    WHERE photo_recognition.id = ?\n"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, dalriDexId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfImagePath: Int = getColumnIndexOrThrow(_stmt, "image_path")
                val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
                val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
                val _columnIndexOfError: Int = getColumnIndexOrThrow(_stmt, "error")
                val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
                val _columnIndexOfImprovementSuggestion: Int =
                    getColumnIndexOrThrow(_stmt, "improvement_suggestion")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
                val _result: DalriDex?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpImagePath: String?
                    if (_stmt.isNull(_columnIndexOfImagePath)) {
                        _tmpImagePath = null
                    } else {
                        _tmpImagePath = _stmt.getText(_columnIndexOfImagePath)
                    }
                    val _tmpState: String?
                    if (_stmt.isNull(_columnIndexOfState)) {
                        _tmpState = null
                    } else {
                        _tmpState = _stmt.getText(_columnIndexOfState)
                    }
                    val _tmpTaskId: String?
                    if (_stmt.isNull(_columnIndexOfTaskId)) {
                        _tmpTaskId = null
                    } else {
                        _tmpTaskId = _stmt.getText(_columnIndexOfTaskId)
                    }
                    val _tmpError: Boolean
                    _tmpError = _stmt.getLong(_columnIndexOfError).toInt() != 0
                    val _tmpMessage: String?
                    if (_stmt.isNull(_columnIndexOfMessage)) {
                        _tmpMessage = null
                    } else {
                        _tmpMessage = _stmt.getText(_columnIndexOfMessage)
                    }
                    val _tmpImprovementSuggestion: String?
                    if (_stmt.isNull(_columnIndexOfImprovementSuggestion)) {
                        _tmpImprovementSuggestion = null
                    } else {
                        _tmpImprovementSuggestion =
                            _stmt.getText(_columnIndexOfImprovementSuggestion)
                    }
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    _result = DalriDex(
                        id = _tmpId,
                        imagePath = _tmpImagePath,
                        state = _tmpState,
                        taskId = _tmpTaskId,
                        error = _tmpError,
                        message = _tmpMessage,
                        improvementSuggestion = _tmpImprovementSuggestion,
                        createdAt = _tmpCreatedAt,
                    )
                } else {
                    _result = null
                }
                return _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Removes every classification linked to one photo; a single step may delete zero, one or many
     * rows.
     */
    data class DeleteEntityClassificationsByDalriDexId(
        val dalriDexId: Long,
    ) : FilterType {
        override fun invoke(_connection: SQLiteConnection): Unit {
            val _sql: String = "DELETE FROM entity_classification WHERE photo_recognition_id = ?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, dalriDexId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Collects all classifications of one photo into a list; unlike the single-row lookups, no
     * match gives an empty list rather than null.
     */
    data class EntityClassificationsByDalriDexId(
        val dalriDexId: Long,
    ) : FilterType {
        override fun invoke(_connection: SQLiteConnection): List<EntityClassification> {
            val _sql: String =
                "SELECT * FROM entity_classification WHERE photo_recognition_id = ?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, dalriDexId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfDalriDexId: Int = getColumnIndexOrThrow(_stmt,
                    "photo_recognition_id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfNameEn: Int = getColumnIndexOrThrow(_stmt, "name_en")
                val _columnIndexOfEntityId: Int = getColumnIndexOrThrow(_stmt, "entity_id")
                val _columnIndexOfConfidence: Int = getColumnIndexOrThrow(_stmt, "confidence")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _result: MutableList<EntityClassification> = mutableListOf()
                // Each step advances by one row until it returns false; with no ORDER BY in the
                // SQL, rows arrive in whatever order SQLite yields them.
                while (_stmt.step()) {
                    val _item: EntityClassification
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpDalriDexId: Long
                    _tmpDalriDexId = _stmt.getLong(_columnIndexOfDalriDexId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpNameEn: String
                    _tmpNameEn = _stmt.getText(_columnIndexOfNameEn)
                    val _tmpEntityId: Int
                    // entity_id is read as a long and narrowed to Int to fit EntityClassification.
                    _tmpEntityId = _stmt.getLong(_columnIndexOfEntityId).toInt()
                    val _tmpConfidence: Float
                    // Confidence is narrowed from double to Float here as well, with the same loss
                    // of precision as in PhotoEntityById.
                    _tmpConfidence = _stmt.getDouble(_columnIndexOfConfidence).toFloat()
                    val _tmpDescription: String
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    _item = EntityClassification(
                        id = _tmpId,
                        dalriDexId = _tmpDalriDexId,
                        name = _tmpName,
                        nameEn = _tmpNameEn,
                        entityId = _tmpEntityId,
                        confidence = _tmpConfidence,
                        description = _tmpDescription,
                    )
                    _result.add(_item)
                }
                return _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Prunes notification_attempts rows whose timestamp is strictly below the bound: with a bound
     * of 1000, a row at 999 is deleted and a row at 1000 stays.
     */
    data class DeleteNotificationAttemptsOlderThan(val timestamp: Long)
        : FilterType
    {
        override fun invoke(_connection: SQLiteConnection): Unit {
            val _sql: String = "DELETE FROM notification_attempts WHERE timestamp < ?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, timestamp)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Applies the same strict less-than pruning to notification_shown, so rows whose timestamp
     * equals the bound are kept.
     */
    data class DeleteNotificationShownOlderThan(val timestamp: Long)
        : FilterType
    {
        override fun invoke(_connection: SQLiteConnection): Unit {
            val _sql: String = "DELETE FROM notification_shown WHERE timestamp < ?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, timestamp)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Prunes shown_recommendations by its shownAt column, also strict less-than, and reports how
     * many rows were removed.
     */
    data class DeleteShownRecommendationsOlderThanWithCount(val timestamp: Long)
        : FilterType
    {
        // Returns Int, where the other deletes return Unit, which narrows the Any? result of the
        // Function1 interface.
        override fun invoke(_connection: SQLiteConnection): Int {
            val _sql: String = "DELETE FROM shown_recommendations WHERE shownAt < ?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, timestamp)
                // The count is read only after step completes the delete; reading it before step,
                // or after another write on the same connection, would report a different
                // statement's changes.
                _stmt.step()
                // Number of rows removed by the delete above
                val _result: Int = getTotalChangedRows(_connection)
                return _result
            } finally {
                _stmt.close()
            }
        }
    }
}
