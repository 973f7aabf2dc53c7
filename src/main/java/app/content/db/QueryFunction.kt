/*
 * Dispatches on kind to one of many small operations behind a single (Any?) -> Any? function. Most
 * kinds cast the argument to a SQLiteConnection, prepare a fixed SQL statement, then either run a
 * delete or map each row to a model object, and close the statement in a finally block. The other
 * kinds act on a supplied SQLiteStatement, a coroutine context element, list items, an injected
 * component, a byte or a JSON builder. Each branch casts its argument unconditionally, so callers
 * must pass the type their kind expects or get a ClassCastException; any kind outside 0 to 22 runs
 * the event_log query.
 */
package app.content.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.billing2.AugmentedSkuDetails
import app.billing2.PremiumInfo
import app.billing2.PurchaseWrapper
import app.data.event.ContentStats
import app.data.event.EventLog
import app.data.value.CategoryEntity
import app.data.value.Dictionary
import app.data.value.LinksInfo
import com.android.billingclient.api.Purchase
import converter.EventTypeParser
import inject.InjectedComponent
import items.ListEntry
import items.ListItem
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.serialization.json.JsonBuilder
import dispatchers.DispatcherProvider
import provider.InjectedEvent
import recommendation.RecommendedItem

/**
 * Holds only the branch selector and keeps no other state, so one instance can be invoked
 * repeatedly with fresh arguments.
 */
class QueryFunction(
    val kind: Int
) : (Any?) -> Any? {

    /**
     * Accepts an owner but discards it, so the instance behaves exactly like QueryFunction(kind).
     */
    constructor(owner: Any?, kind: Int) : this(kind)

    /**
     * The result type depends on kind: Unit for the delete and configuration kinds, and a list,
     * count, Boolean, blob, model or null for the others, so callers must cast it to what their
     * kind produces.
     */
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val connection = arg as SQLiteConnection
                val statement = connection.prepare("DELETE FROM user_recommendations")
                // A single step executes the DELETE and removes every row; its Boolean result is
                // ignored, and the finally closes the statement even if step throws.
                try {
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            1 -> {
                val connection = arg as SQLiteConnection
                val statement = connection.prepare("SELECT * FROM user_recommendations ORDER BY score DESC")
                try {
                    // Each column index is resolved by name once, before the loop;
                    // getColumnIndexOrThrow throws if the result set lacks the column, and that
                    // path still reaches the finally close.
                    val entityIdIndex = getColumnIndexOrThrow(statement, "recommendedEntityId")
                    val scoreIndex = getColumnIndexOrThrow(statement, "score")
                    val list = ArrayList<RecommendedItem>()
                    while (statement.step()) {
                        // The id is read as a 64-bit value and narrowed with toInt, so values
                        // outside the Int range wrap; the score likewise narrows from Double to
                        // Float.
                        val entityId = statement.getLong(entityIdIndex).toInt()
                        val score = statement.getDouble(scoreIndex).toFloat()
                        list.add(RecommendedItem(entityId, score))
                    }
                    // Rows keep the score DESC order, so the highest-scoring recommendation comes
                    // first; an empty table gives an empty list.
                    list
                } finally {
                    statement.close()
                }
            }
            2 -> {
                val connection = arg as SQLiteConnection
                val statement = connection.prepare("SELECT COUNT(*) FROM collection")
                try {
                    // COUNT(*) yields one row even for an empty table, so the result is then 0;
                    // the else 0 covers only the case where step reports no row.
                    if (statement.step()) statement.getLong(0).toInt() else 0
                } finally {
                    statement.close()
                }
            }
            3 -> {
                // The safe cast returns the element when it is a CoroutineDispatcher and null for
                // any other element, such as a Job.
                val element = arg as CoroutineContext.Element
                element as? CoroutineDispatcher
            }
            4 -> {
                // The caller owns this statement: it is stepped once and not closed here, and the
                // result is true when a row is available and false when the statement is done.
                val statement = arg as SQLiteStatement
                statement.step()
            }
            5 -> {
                val statement = arg as SQLiteStatement
                // Collects the first column of each remaining row as an Int until step returns
                // false; the statement is left open for its owner, and an exhausted one gives an
                // empty list.
                buildList {
                    while (statement.step()) {
                        add(statement.getLong(0).toInt())
                    }
                }
            }
            // The argument is returned unchanged, including null.
            6 -> arg
            7 -> {
                val connection = arg as SQLiteConnection
                // The SQL filter keeps only rows whose type is the literal inapp.
                val statement = connection.prepare("SELECT * FROM AugmentedSkuDetails WHERE type = 'inapp'")
                try {
                    val canPurchaseIndex = getColumnIndexOrThrow(statement, "canPurchase")
                    val skuIndex = getColumnIndexOrThrow(statement, "sku")
                    val typeIndex = getColumnIndexOrThrow(statement, "type")
                    val priceIndex = getColumnIndexOrThrow(statement, "price")
                    val titleIndex = getColumnIndexOrThrow(statement, "title")
                    val descriptionIndex = getColumnIndexOrThrow(statement, "description")
                    val originalJsonIndex = getColumnIndexOrThrow(statement, "originalJson")
                    val list = ArrayList<AugmentedSkuDetails>()
                    while (statement.step()) {
                        // canPurchase is stored as an integer: 0 maps to false, and any other
                        // value, for example 1 or -1, maps to true.
                        val canPurchase = statement.getLong(canPurchaseIndex).toInt() != 0
                        val sku = statement.getText(skuIndex)
                        // Nullable columns are checked with isNull before getText so that a SQL
                        // NULL becomes a Kotlin null; sku is read without that check.
                        val type = if (statement.isNull(typeIndex)) null else statement.getText(typeIndex)
                        val price = if (statement.isNull(priceIndex)) null else statement.getText(priceIndex)
                        val title = if (statement.isNull(titleIndex)) null else statement.getText(titleIndex)
                        val description = if (statement.isNull(descriptionIndex)) null else statement.getText(descriptionIndex)
                        val originalJson = if (statement.isNull(originalJsonIndex)) null else statement.getText(originalJsonIndex)
                        list.add(AugmentedSkuDetails(canPurchase, sku, type, price, title, description, originalJson))
                    }
                    list
                } finally {
                    statement.close()
                }
            }
            8 -> {
                val connection = arg as SQLiteConnection
                val statement = connection.prepare("SELECT * FROM premium_info LIMIT 1")
                try {
                    val entitledIndex = getColumnIndexOrThrow(statement, "entitled")
                    val idIndex = getColumnIndexOrThrow(statement, "id")
                    // Only one step is taken, so at most the first row is read; an empty table
                    // leaves result null.
                    var result: PremiumInfo? = null
                    if (statement.step()) {
                        val entitled = statement.getLong(entitledIndex).toInt() != 0
                        val premiumInfo = PremiumInfo(entitled)
                        // id is set on the instance after construction, from the same row.
                        premiumInfo.id = statement.getLong(idIndex).toInt()
                        result = premiumInfo
                    }
                    result
                } finally {
                    statement.close()
                }
            }
            9 -> {
                val connection = arg as SQLiteConnection
                val statement = connection.prepare("SELECT * FROM purchase_table")
                try {
                    val dataIndex = getColumnIndexOrThrow(statement, "data")
                    val idIndex = getColumnIndexOrThrow(statement, "id")
                    val list = ArrayList<PurchaseWrapper>()
                    while (statement.step()) {
                        val data = statement.getText(dataIndex)
                        // Stored as "<originalJson>|<signature>"
                        val parts = data.split('|')
                        // A data value with no '|' makes parts[1] throw IndexOutOfBoundsException
                        // and ends the whole query; with more than one '|', everything past the
                        // second piece is dropped.
                        val purchase = Purchase(parts[0], parts[1])
                        val wrapper = PurchaseWrapper(purchase)
                        wrapper.id = statement.getLong(idIndex).toInt()
                        list.add(wrapper)
                    }
                    list
                } finally {
                    statement.close()
                }
            }
            // Kinds 10 and 11 read key from a ListItem and a ListEntry respectively; passing the
            // other type throws ClassCastException.
            10 -> {
                val item = arg as ListItem
                item.key
            }
            11 -> {
                val item = arg as ListEntry
                item.key
            }
            12 -> {
                val component = arg as InjectedComponent
                // Returns whatever the component's provide yields.
                component.provide()
            }
            13 -> {
                // The cast only checks that the argument is an InjectedEvent; the event is
                // otherwise unused, and the result is always DispatcherProvider's IO dispatcher.
                arg as InjectedEvent
                DispatcherProvider.ioDispatcher()
            }
            14 -> {
                val value = arg as Byte
                // Formats the byte as two lowercase hex digits: 10 gives 0a, and -1 gives ff
                // because the formatter treats a negative Byte as unsigned.
                String.format("%02x", value)
            }
            15 -> {
                val connection = arg as SQLiteConnection
                // As with kind 0, one step deletes every row of article_data and the branch
                // returns Unit.
                val statement = connection.prepare("DELETE FROM article_data")
                try {
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            16 -> {
                val connection = arg as SQLiteConnection
                // distinct collapses repeated history entries for the same dictionary row, so an
                // item present three times in history appears once; history rows with no matching
                // dictionary _id are dropped by the inner join.
                val statement = connection.prepare("\n        SELECT distinct d.* \n        FROM history h\n        INNER JOIN dictionary d ON d._id=h.itemId\n    ")
                try {
                    // The columns and row mapping match kind 19, so a change to Dictionary's
                    // columns has to be made in both branches.
                    val idIndex = getColumnIndexOrThrow(statement, "_id")
                    val langIndex = getColumnIndexOrThrow(statement, "Lang")
                    val urlIndex = getColumnIndexOrThrow(statement, "Url")
                    val nameIndex = getColumnIndexOrThrow(statement, "Name")
                    val extIndex = getColumnIndexOrThrow(statement, "Ext")
                    val smallIdIndex = getColumnIndexOrThrow(statement, "SmallId")
                    val entityIdIndex = getColumnIndexOrThrow(statement, "EntityId")
                    val favoritesIndex = getColumnIndexOrThrow(statement, "is_favorites")
                    val refIndex = getColumnIndexOrThrow(statement, "Ref")
                    val kwRefIndex = getColumnIndexOrThrow(statement, "KwRef")
                    val list = ArrayList<Dictionary>()
                    while (statement.step()) {
                        val id = statement.getLong(idIndex).toInt()
                        val lang = statement.getLong(langIndex).toInt()
                        val url = if (statement.isNull(urlIndex)) null else statement.getText(urlIndex)
                        // Name and Ref are read without isNull checks, while the other optional
                        // columns map SQL NULL to null.
                        val name = statement.getText(nameIndex)
                        val ext = if (statement.isNull(extIndex)) null else statement.getText(extIndex)
                        val smallId = if (statement.isNull(smallIdIndex)) null else statement.getLong(smallIdIndex).toInt()
                        val entityId = if (statement.isNull(entityIdIndex)) null else statement.getLong(entityIdIndex).toInt()
                        val favorites = if (statement.isNull(favoritesIndex)) null else statement.getLong(favoritesIndex).toInt()
                        // Ref stays a Long, unlike the id columns, which are narrowed to Int.
                        val ref = statement.getLong(refIndex)
                        val kwRef = if (statement.isNull(kwRefIndex)) null else statement.getLong(kwRefIndex)
                        list.add(Dictionary(id, lang, url, name, ext, smallId, entityId, favorites, ref, kwRef))
                    }
                    list
                } finally {
                    statement.close()
                }
            }
            17 -> {
                val connection = arg as SQLiteConnection
                val statement = connection.prepare("SELECT * FROM categories WHERE ParentId=?")
                val parentId = 0L
                try {
                    // The one-based placeholder 1 is bound to the fixed value 0 before stepping,
                    // so only categories whose ParentId equals 0 are returned.
                    statement.bindLong(1, parentId)
                    val idIndex = getColumnIndexOrThrow(statement, "Id")
                    val parentIdIndex = getColumnIndexOrThrow(statement, "ParentId")
                    val nameIndex = getColumnIndexOrThrow(statement, "Name")
                    val orderNumIndex = getColumnIndexOrThrow(statement, "OrderNum")
                    val list = ArrayList<CategoryEntity>()
                    while (statement.step()) {
                        val id = statement.getLong(idIndex).toInt()
                        val parent = statement.getLong(parentIdIndex).toInt()
                        val name = statement.getText(nameIndex)
                        val orderNum = statement.getLong(orderNumIndex).toInt()
                        list.add(CategoryEntity(id, parent, name, orderNum))
                    }
                    list
                } finally {
                    statement.close()
                }
            }
            18 -> {
                val connection = arg as SQLiteConnection
                // Returns the linksInfo rows whose _id appears in watchLater; watchLater ids with
                // no linksInfo row are skipped by the inner join, and no ORDER BY is given.
                val statement = connection.prepare("\n            SELECT l.* \n            FROM watchLater w\n            INNER JOIN linksInfo l on l._id=w.id\n        ")
                try {
                    val idIndex = getColumnIndexOrThrow(statement, "_id")
                    val linkUrlIndex = getColumnIndexOrThrow(statement, "LinkUrl")
                    val typeIndex = getColumnIndexOrThrow(statement, "Type")
                    val abstractIndex = getColumnIndexOrThrow(statement, "Abstract")
                    val mainImageIndex = getColumnIndexOrThrow(statement, "MainImage")
                    val externalUrlIndex = getColumnIndexOrThrow(statement, "ExternalUrl")
                    val list = ArrayList<LinksInfo>()
                    while (statement.step()) {
                        val id = statement.getLong(idIndex).toInt()
                        val linkUrl = if (statement.isNull(linkUrlIndex)) null else statement.getText(linkUrlIndex)
                        // Type is nullable here, so a NULL column gives null rather than 0.
                        val type = if (statement.isNull(typeIndex)) null else statement.getLong(typeIndex).toInt()
                        val abstractText = if (statement.isNull(abstractIndex)) null else statement.getText(abstractIndex)
                        val mainImage = if (statement.isNull(mainImageIndex)) null else statement.getText(mainImageIndex)
                        val externalUrl = if (statement.isNull(externalUrlIndex)) null else statement.getText(externalUrlIndex)
                        list.add(LinksInfo(id, linkUrl, type, abstractText, mainImage, externalUrl))
                    }
                    list
                } finally {
                    statement.close()
                }
            }
            19 -> {
                val connection = arg as SQLiteConnection
                // is_favorites>0 excludes 0, negative values and NULL, because a comparison with
                // NULL is never true in SQL.
                val statement = connection.prepare("SELECT * FROM dictionary WHERE is_favorites>0")
                try {
                    val idIndex = getColumnIndexOrThrow(statement, "_id")
                    val langIndex = getColumnIndexOrThrow(statement, "Lang")
                    val urlIndex = getColumnIndexOrThrow(statement, "Url")
                    val nameIndex = getColumnIndexOrThrow(statement, "Name")
                    val extIndex = getColumnIndexOrThrow(statement, "Ext")
                    val smallIdIndex = getColumnIndexOrThrow(statement, "SmallId")
                    val entityIdIndex = getColumnIndexOrThrow(statement, "EntityId")
                    val favoritesIndex = getColumnIndexOrThrow(statement, "is_favorites")
                    val refIndex = getColumnIndexOrThrow(statement, "Ref")
                    val kwRefIndex = getColumnIndexOrThrow(statement, "KwRef")
                    val list = ArrayList<Dictionary>()
                    while (statement.step()) {
                        val id = statement.getLong(idIndex).toInt()
                        val lang = statement.getLong(langIndex).toInt()
                        val url = if (statement.isNull(urlIndex)) null else statement.getText(urlIndex)
                        val name = statement.getText(nameIndex)
                        val ext = if (statement.isNull(extIndex)) null else statement.getText(extIndex)
                        val smallId = if (statement.isNull(smallIdIndex)) null else statement.getLong(smallIdIndex).toInt()
                        val entityId = if (statement.isNull(entityIdIndex)) null else statement.getLong(entityIdIndex).toInt()
                        val favorites = if (statement.isNull(favoritesIndex)) null else statement.getLong(favoritesIndex).toInt()
                        val ref = statement.getLong(refIndex)
                        val kwRef = if (statement.isNull(kwRefIndex)) null else statement.getLong(kwRefIndex)
                        list.add(Dictionary(id, lang, url, name, ext, smallId, entityId, favorites, ref, kwRef))
                    }
                    list
                } finally {
                    statement.close()
                }
            }
            20 -> {
                val connection = arg as SQLiteConnection
                val statement = connection.prepare("SELECT data FROM dictionary_compression WHERE _id=0")
                try {
                    // Returns the blob in the row with _id 0, or null when that row is missing or
                    // its data column is NULL.
                    if (statement.step() && !statement.isNull(0)) statement.getBlob(0) else null
                } finally {
                    statement.close()
                }
            }
            21 -> {
                val builder = arg as JsonBuilder
                // With these settings the Json instance writes properties even when they equal
                // their defaults, and skips input keys that have no matching property instead of
                // failing.
                builder.encodeDefaults = true
                builder.ignoreUnknownKeys = true
                Unit
            }
            22 -> {
                val connection = arg as SQLiteConnection
                // Reads every row with no ORDER BY; an empty table gives an empty list.
                val statement = connection.prepare("SELECT * FROM content_interaction_stats")
                try {
                    val entityIdIndex = getColumnIndexOrThrow(statement, "entityId")
                    val readCountIndex = getColumnIndexOrThrow(statement, "readCount")
                    val avgReadingTimeIndex = getColumnIndexOrThrow(statement, "avgReadingTime")
                    val avgReadPercentageIndex = getColumnIndexOrThrow(statement, "avgReadPercentage")
                    val insertedAtIndex = getColumnIndexOrThrow(statement, "insertedAt")
                    val list = ArrayList<ContentStats>()
                    while (statement.step()) {
                        val entityId = statement.getLong(entityIdIndex).toInt()
                        val readCount = statement.getLong(readCountIndex).toInt()
                        // The averages stay Double, while entityId and readCount are narrowed to
                        // Int.
                        val avgReadingTime = statement.getDouble(avgReadingTimeIndex)
                        val avgReadPercentage = statement.getDouble(avgReadPercentageIndex)
                        val insertedAt = statement.getLong(insertedAtIndex)
                        list.add(ContentStats(entityId, readCount, avgReadingTime, avgReadPercentage, insertedAt))
                    }
                    list
                } finally {
                    statement.close()
                }
            }
            else -> {
                // Every kind not matched above ends here, including negative values and values
                // above 22.
                val connection = arg as SQLiteConnection
                val statement = connection.prepare("SELECT * FROM event_log ORDER BY timestamp DESC LIMIT ?")
                try {
                    // LIMIT is bound to 1, so the list holds at most one event, the newest by
                    // timestamp; SQL leaves the choice among equal timestamps unspecified.
                    statement.bindLong(1, 1L)
                    val idIndex = getColumnIndexOrThrow(statement, "id")
                    val entityIdIndex = getColumnIndexOrThrow(statement, "entityId")
                    val eventTypeIndex = getColumnIndexOrThrow(statement, "eventType")
                    val timestampIndex = getColumnIndexOrThrow(statement, "timestamp")
                    val readingTimeIndex = getColumnIndexOrThrow(statement, "readingTimeMillis")
                    val readPercentageIndex = getColumnIndexOrThrow(statement, "readPercentage")
                    val list = ArrayList<EventLog>()
                    while (statement.step()) {
                        val id = statement.getLong(idIndex)
                        val entityId = statement.getLong(entityIdIndex).toInt()
                        // The eventType text is converted to a typed value by EventTypeParser, so
                        // any text it cannot parse is handled by that parser.
                        val eventType = EventTypeParser.parse(statement.getText(eventTypeIndex))
                        val timestamp = statement.getLong(timestampIndex)
                        // readingTimeMillis and readPercentage may be NULL and then map to null;
                        // readPercentage is also narrowed from Double to Float.
                        val readingTime = if (statement.isNull(readingTimeIndex)) null else statement.getLong(readingTimeIndex)
                        val readPercentage = if (statement.isNull(readPercentageIndex)) null else statement.getDouble(readPercentageIndex).toFloat()
                        list.add(EventLog(id, entityId, eventType, timestamp, readingTime, readPercentage))
                    }
                    list
                } finally {
                    statement.close()
                }
            }
        }
    }
}
