/*
 * Lets Room insert fifteen kinds of entity through one adapter class, chosen by the integer
 * _index: createQuery hands Room the INSERT text from SQL, and bind fills that statement's
 * placeholders from the entity. Both dispatch on the same _index, so the table and column list in
 * SQL and the helper that binds it always match. Each helper casts the untyped entity to its
 * expected class and binds columns by 1-based position, in the order the SQL lists them. Nullable
 * fields become SQL NULL and booleans become 1 or 0. Id columns wrapped in nullif(?, 0) turn a
 * zero id into NULL.
 */
package app.content.db

import app.billing2.AugmentedSkuDetails
import app.billing2.PremiumInfo
import app.billing2.PurchaseWrapper
import app.collection.CollectionEntity
import app.collection.ItemEntity
import app.data.event.EventLog
import app.data.event.EventType
import app.data.photo.EntityClassification
import app.data.photo.DalriDex
import app.data.photo.UserFeedback
import app.data.question.Citation
import app.data.question.Feedback
import app.data.question.Question
import androidx.room.EntityInsertAdapter as CollectionPreconditions
import recommendation.ContentRecommendation
import recommendation.RecommendedItem
import recommendation.ShownRecommendation
import androidx.sqlite.SQLiteStatement as SQLiteStatement2

/**
 * Insert adapter shared by the app's entities; [_index] selects the entity type and its INSERT statement.
 */
class EntityInsertAdapter(val _index: Int) : CollectionPreconditions<Any?>() {

    // The first argument is not used.
    constructor(owner: Any?, index: Int) : this(index)

    /**
     * Indices 0 to 13 each pick one helper, and every other value, including negatives, falls
     * through to the event log. An entity whose runtime class does not match the index fails with
     * ClassCastException at the helper's cast, before anything is bound.
     */
    override fun bind(statement: SQLiteStatement2, entity: Any?) = when (_index) {
        0 -> bindRecommendedItem(statement, entity)
        1 -> bindContentRecommendation(statement, entity)
        2 -> bindShownRecommendation(statement, entity)
        3 -> bindCollectionEntity(statement, entity)
        4 -> bindItemEntity(statement, entity)
        5 -> bindDalriDex(statement, entity)
        6 -> bindEntityClassification(statement, entity)
        7 -> bindUserFeedback(statement, entity)
        8 -> bindQuestion(statement, entity)
        9 -> bindCitation(statement, entity)
        10 -> bindFeedback(statement, entity)
        11 -> bindAugmentedSkuDetails(statement, entity)
        12 -> bindPremiumInfo(statement, entity)
        13 -> bindPurchaseWrapper(statement, entity)

        else -> bindEventLog(statement, entity)
    }

    /**
     * The column order in each string fixes the placeholder numbers the matching helper uses. The
     * conflict clause decides what happens when a row with the same key already exists. REPLACE
     * (indices 0, 1, 3, 4, 8, 9, 10, 11, 12) overwrites the old row. IGNORE (index 2 and the event
     * log) keeps the old row and drops the new one. ABORT (5, 6, 7, 13) fails the statement.
     */
    val SQL: String
        get() = when (_index) {
            0 -> "INSERT OR REPLACE INTO `user_recommendations` (`recommendedEntityId`,`score`) VALUES (?,?)"
            1 -> "INSERT OR REPLACE INTO `content_recommendations` (`entityId`,`recommendedEntityId`,`score`,`updatedAt`) VALUES (?,?,?,?)"
            2 -> "INSERT OR IGNORE INTO `shown_recommendations` (`entity`,`shownAt`) VALUES (?,?)"
            // Worked case: a CollectionEntity with entityId 0 is inserted with id NULL, while one
            // with entityId 7 is inserted as id 7 and, under REPLACE, overwrites any row already
            // holding 7.
            3 -> "INSERT OR REPLACE INTO `collection` (`id`,`name`,`definition`,`image_name`) VALUES (nullif(?, 0),?,?,?)"
            4 -> "INSERT OR REPLACE INTO `collection_items` (`id`,`external_id`,`collection_id`,`type`,`name`,`short_description`,`image_path`,`created_at`,`last_viewed_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"
            5 -> "INSERT OR ABORT INTO `photo_recognition` (`id`,`image_path`,`state`,`task_id`,`error`,`message`,`improvement_suggestion`,`created_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"
            6 -> "INSERT OR ABORT INTO `entity_classification` (`id`,`photo_recognition_id`,`name`,`name_en`,`entity_id`,`confidence`,`description`) VALUES (nullif(?, 0),?,?,?,?,?,?)"
            7 -> "INSERT OR ABORT INTO `user_feedback` (`id`,`photo_recognition_id`,`thumbs_up`,`report_reason`,`other_reason_details`) VALUES (nullif(?, 0),?,?,?,?)"
            8 -> "INSERT OR REPLACE INTO `questions` (`id`,`date`,`question`,`lang_id`,`task_id`,`answer`) VALUES (nullif(?, 0),?,?,?,?,?)"
            9 -> "INSERT OR REPLACE INTO `citations` (`id`,`question_id`,`entity_id`,`answer`) VALUES (nullif(?, 0),?,?,?)"
            10 -> "INSERT OR REPLACE INTO `feedbacks` (`feedback_id`,`thumbs_up`,`report_reason`,`other_reason_details`) VALUES (?,?,?,?)"
            11 -> "INSERT OR REPLACE INTO `AugmentedSkuDetails` (`canPurchase`,`sku`,`type`,`price`,`title`,`description`,`originalJson`) VALUES (?,?,?,?,?,?,?)"
            12 -> "INSERT OR REPLACE INTO `premium_info` (`entitled`,`id`) VALUES (?,?)"
            // Here id is the second placeholder, not the first, so bindPurchaseWrapper binds id at
            // index 2 and the nullif applies to that position.
            13 -> "INSERT OR ABORT INTO `purchase_table` (`data`,`id`) VALUES (?,nullif(?, 0))"
            else -> "INSERT OR IGNORE INTO `event_log` (`id`,`entityId`,`eventType`,`timestamp`,`readingTimeMillis`,`readPercentage`) VALUES (nullif(?, 0),?,?,?,?,?)"
        }

    /**
     * RecommendedItem has no id column, so only two placeholders are bound.
     */
    private fun bindRecommendedItem(statement: SQLiteStatement2, entity: Any?) {
        val _stmt = statement
        val _item = entity as RecommendedItem
        _stmt.bindLong(1, _item.recommendedEntityId)
        _stmt.bindDouble(2, _item.score)
    }

    private fun bindContentRecommendation(statement: SQLiteStatement2, entity: Any?) {
        val _stmt = statement
        val _item = entity as ContentRecommendation
        _stmt.bindLong(1, _item.entityId)
        _stmt.bindLong(2, _item.recommendedEntityId)
        _stmt.bindDouble(3, _item.score)
        _stmt.bindLong(4, _item.updatedAt)
    }

    /**
     * Under INSERT OR IGNORE a conflicting insert leaves the stored shownAt unchanged.
     */
    private fun bindShownRecommendation(statement: SQLiteStatement2, entity: Any?) {
        val _stmt = statement
        val _item = entity as ShownRecommendation
        _stmt.bindLong(1, _item.entity)
        _stmt.bindLong(2, _item.shownAt)
    }

    private fun bindCollectionEntity(statement: SQLiteStatement2, entity: Any?) {
        val _stmt = statement
        val _item = entity as CollectionEntity
        _stmt.bindLong(1, _item.entityId)
        _stmt.bindString(2, _item.entityName)
        _stmt.bindString(3, _item.entityDefinition)
        _stmt.bindString(4, _item.entityImageName)
    }

    /**
     * Nine placeholders in total; index 1 is the id that nullif maps from 0 to NULL.
     */
    private fun bindItemEntity(statement: SQLiteStatement2, entity: Any?) {
        val _stmt = statement
        val _item = entity as ItemEntity
        _stmt.bindLong(1, _item.id)
        _stmt.bindString(2, _item.externalId)
        _stmt.bindLong(3, _item.collectionId)
        _stmt.bindLong(4, _item.type)
        _stmt.bindString(5, _item.name)
        _stmt.bindString(6, _item.shortDescription)
        // The imageSource property fills the image_path column. It is read once into a local so
        // the null check and the bind see the same value.
        val _tmpImageSource = _item.imageSource
        if (_tmpImageSource == null) {
            _stmt.bindNull(7)
        } else {
            _stmt.bindString(7, _tmpImageSource)
        }
        _stmt.bindLong(8, _item.createdAt)
        // A null lastViewedAt is stored as NULL, not as 0.
        val _tmpLastViewedAt = _item.lastViewedAt
        if (_tmpLastViewedAt == null) {
            _stmt.bindNull(9)
        } else {
            _stmt.bindLong(9, _tmpLastViewedAt)
        }
    }

    /**
     * The photo_recognition row has six optional text columns bound as NULL when absent. Only id,
     * error and createdAt are always non-null.
     */
    private fun bindDalriDex(statement: SQLiteStatement2, entity: Any?) {
        val _stmt = statement
        val _item = entity as DalriDex
        _stmt.bindLong(1, _item.id)
        val _tmpImagePath = _item.imagePath
        if (_tmpImagePath == null) {
            _stmt.bindNull(2)
        } else {
            _stmt.bindString(2, _tmpImagePath)
        }
        val _tmpState = _item.state
        if (_tmpState == null) {
            _stmt.bindNull(3)
        } else {
            _stmt.bindString(3, _tmpState)
        }
        val _tmpTaskId = _item.taskId
        if (_tmpTaskId == null) {
            _stmt.bindNull(4)
        } else {
            _stmt.bindString(4, _tmpTaskId)
        }
        // The Boolean error flag is stored as 1 for true and 0 for false.
        _stmt.bindLong(5, (if (_item.error) 1L else 0L))
        val _tmpMessage = _item.message
        if (_tmpMessage == null) {
            _stmt.bindNull(6)
        } else {
            _stmt.bindString(6, _tmpMessage)
        }
        val _tmpImprovementSuggestion = _item.improvementSuggestion
        if (_tmpImprovementSuggestion == null) {
            _stmt.bindNull(7)
        } else {
            _stmt.bindString(7, _tmpImprovementSuggestion)
        }
        _stmt.bindLong(8, _item.createdAt)
    }

    /**
     * dalriDexId fills the photo_recognition_id column. All seven values are non-null, so no NULL
     * branches are needed.
     */
    private fun bindEntityClassification(statement: SQLiteStatement2, entity: Any?) {
        val _stmt = statement
        val _item = entity as EntityClassification
        _stmt.bindLong(1, _item.id)
        _stmt.bindLong(2, _item.dalriDexId)
        _stmt.bindString(3, _item.name)
        _stmt.bindString(4, _item.nameEn)
        _stmt.bindLong(5, _item.entityId)
        _stmt.bindDouble(6, _item.confidence)
        _stmt.bindString(7, _item.description)
    }

    /**
     * thumbsUp is stored as 1 or 0, and the two reason fields may be NULL.
     */
    private fun bindUserFeedback(statement: SQLiteStatement2, entity: Any?) {
        val _stmt = statement
        val _item = entity as UserFeedback
        _stmt.bindLong(1, _item.id)
        _stmt.bindLong(2, _item.dalriDexId)
        _stmt.bindLong(3, (if (_item.thumbsUp) 1L else 0L))
        val _tmpReportReason = _item.reportReason
        if (_tmpReportReason == null) {
            _stmt.bindNull(4)
        } else {
            _stmt.bindString(4, _tmpReportReason)
        }
        val _tmpOtherReasonDetails = _item.otherReasonDetails
        if (_tmpOtherReasonDetails == null) {
            _stmt.bindNull(5)
        } else {
            _stmt.bindString(5, _tmpOtherReasonDetails)
        }
    }

    private fun bindQuestion(statement: SQLiteStatement2, entity: Any?) {
        val _stmt = statement
        val _item = entity as Question
        _stmt.bindLong(1, _item.id)
        // The date's time value is stored as a Long. A null date makes the safe call yield null,
        // which binds NULL at index 2.
        val _tmp = _item.date
        val _tmp_1 = _tmp?.time
        if (_tmp_1 == null) {
            _stmt.bindNull(2)
        } else {
            _stmt.bindLong(2, _tmp_1)
        }
        _stmt.bindString(3, _item.question)
        _stmt.bindLong(4, _item.langId)
        val _tmpTaskId = _item.taskId
        if (_tmpTaskId == null) {
            _stmt.bindNull(5)
        } else {
            _stmt.bindString(5, _tmpTaskId)
        }
        val _tmpAnswer = _item.answer
        if (_tmpAnswer == null) {
            _stmt.bindNull(6)
        } else {
            _stmt.bindString(6, _tmpAnswer)
        }
    }

    /**
     * All four Citation values are non-null. A zero id becomes NULL through nullif, and REPLACE
     * overwrites a citation whose id already exists.
     */
    private fun bindCitation(statement: SQLiteStatement2, entity: Any?) {
        val _stmt = statement
        val _item = entity as Citation
        _stmt.bindLong(1, _item.id)
        _stmt.bindLong(2, _item.questionId)
        _stmt.bindLong(3, _item.entityId)
        _stmt.bindString(4, _item.answer)
    }

    private fun bindFeedback(statement: SQLiteStatement2, entity: Any?) {
        val _stmt = statement
        val _item = entity as Feedback
        // feedback_id has no nullif wrapper, so a feedbackId of 0 is stored as 0, and REPLACE
        // overwrites an existing row with that id.
        _stmt.bindLong(1, _item.feedbackId)
        _stmt.bindLong(2, (if (_item.thumbsUp) 1L else 0L))
        val _tmpReportReason = _item.reportReason
        if (_tmpReportReason == null) {
            _stmt.bindNull(3)
        } else {
            _stmt.bindString(3, _tmpReportReason)
        }
        val _tmpOtherReasonDetails = _item.otherReasonDetails
        if (_tmpOtherReasonDetails == null) {
            _stmt.bindNull(4)
        } else {
            _stmt.bindString(4, _tmpOtherReasonDetails)
        }
    }

    /**
     * sku is the only text value bound without a null check. type, price, title, description and
     * originalJson may each be NULL.
     */
    private fun bindAugmentedSkuDetails(statement: SQLiteStatement2, entity: Any?) {
        val _stmt = statement
        val _item = entity as AugmentedSkuDetails
        // canPurchase goes first, matching the column order in the SQL for index 11.
        _stmt.bindLong(1, (if (_item.canPurchase) 1L else 0L))
        _stmt.bindString(2, _item.sku)
        val _tmpType = _item.type
        if (_tmpType == null) {
            _stmt.bindNull(3)
        } else {
            _stmt.bindString(3, _tmpType)
        }
        val _tmpPrice = _item.price
        if (_tmpPrice == null) {
            _stmt.bindNull(4)
        } else {
            _stmt.bindString(4, _tmpPrice)
        }
        val _tmpTitle = _item.title
        if (_tmpTitle == null) {
            _stmt.bindNull(5)
        } else {
            _stmt.bindString(5, _tmpTitle)
        }
        val _tmpDescription = _item.description
        if (_tmpDescription == null) {
            _stmt.bindNull(6)
        } else {
            _stmt.bindString(6, _tmpDescription)
        }
        val _tmpOriginalJson = _item.originalJson
        if (_tmpOriginalJson == null) {
            _stmt.bindNull(7)
        } else {
            _stmt.bindString(7, _tmpOriginalJson)
        }
    }

    /**
     * id is bound as given with no nullif, so two PremiumInfo inserts with the same id leave only
     * the later row under REPLACE.
     */
    private fun bindPremiumInfo(statement: SQLiteStatement2, entity: Any?) {
        val _stmt = statement
        val _item = entity as PremiumInfo
        _stmt.bindLong(1, (if (_item.entitled) 1L else 0L))
        _stmt.bindLong(2, _item.id)
    }

    private fun bindPurchaseWrapper(statement: SQLiteStatement2, entity: Any?) {
        val _stmt = statement
        val _item = entity as PurchaseWrapper
        // A purchase is stored as "<original JSON>|<signature>".
        val _tmpPurchase = _item.purchase
        _stmt.bindString(1, "${_tmpPurchase.originalJson}|${_tmpPurchase.signature}")
        // This binds placeholder 2, the nullif-wrapped id, so an id of 0 is stored as NULL.
        _stmt.bindLong(2, _item.id)
    }

    /**
     * Also handles every index outside 0 to 13, not only an explicit event-log index.
     */
    private fun bindEventLog(statement: SQLiteStatement2, entity: Any?) {
        val _stmt = statement
        val _item = entity as EventLog
        _stmt.bindLong(1, _item.id)
        _stmt.bindLong(2, _item.entityId)
        // The event type is stored as the constant's name in text. The when has no else branch and
        // covers IMPRESSION, CLICK and READ, so adding an EventType constant stops this compiling
        // until it gets a branch here.
        _stmt.bindString(
            3,
            when (_item.eventType) {
                EventType.IMPRESSION -> "IMPRESSION"
                EventType.CLICK -> "CLICK"
                EventType.READ -> "READ"
            },
        )
        // timestamp is always bound, while the reading-time and read-percentage values may be
        // NULL.
        _stmt.bindLong(4, _item.timestamp)
        val _tmpReadingTimeMillis = _item.readingTimeMillis
        if (_tmpReadingTimeMillis == null) {
            _stmt.bindNull(5)
        } else {
            _stmt.bindLong(5, _tmpReadingTimeMillis)
        }
        val _tmpReadPercentage = _item.readPercentage
        if (_tmpReadPercentage == null) {
            _stmt.bindNull(6)
        } else {
            // readPercentage is widened to Double for bindDouble, so it can gain float noise in
            // the stored value (see the Float overload below).
            _stmt.bindDouble(6, _tmpReadPercentage.toDouble())
        }
    }

    /**
     * SQL is recomputed from _index on each call, so this returns the statement that matches what
     * bind fills.
     */
    override fun createQuery(): String = SQL

    // Room's statement binds text with bindText and takes Long and Double values; these keep the
    // binding helpers above in the form they were written in.
    private fun SQLiteStatement2.bindString(index: Int, value: String) = bindText(index, value)

    /**
     * An Int such as langId 3 is widened to 3L, so it stores exactly the same number.
     */
    private fun SQLiteStatement2.bindLong(index: Int, value: Int) = bindLong(index, value.toLong())

    /**
     * Widening a Float keeps its binary value, not its decimal text. For example, a confidence of
     * 0.1f is stored as 0.10000000149011612.
     */
    private fun SQLiteStatement2.bindDouble(index: Int, value: Float) = bindDouble(index, value.toDouble())
}
