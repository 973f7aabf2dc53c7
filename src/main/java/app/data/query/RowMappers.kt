/*
 * Maps Room statement rows to CategoryEntity and Dictionary, and loads one entity by id. The
 * companion mappers take the current statement, look up columns by name on each call and read the
 * current row only, so the caller must already have stepped onto a row. A missing integer column
 * falls back to 0, a missing nullable column falls back to null, and a missing Name column throws.
 * queryById runs EntityDataQuery through performSuspending on the database this object holds.
 */
package app.data.query

import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import app.content.db.EntityDataQuery
import app.data.value.CategoryEntity
import app.data.value.Dictionary
import androidx.room.util.performSuspending
import androidx.room.util.getColumnIndex

// Row mappers for category and dictionary queries.
class RowMappers(@JvmField val database: RoomDatabase) {
    /**
     * Runs EntityDataQuery for id as a read on database. The result comes back untyped.
     */
    suspend fun queryById(id: Int): Any? {
        val query = EntityDataQuery(id, 1)
        // The arguments mark the work as read-only and not in a transaction.
        return performSuspending(database, true, false, query)
    }

    /**
     * The dictionary row of the article with this entity id, or null when there is none.
     */
    suspend fun observeRows(entityId: Int): Dictionary? = queryById(entityId) as Dictionary?

    companion object {
        @JvmStatic
        fun readCategory(mappers: RowMappers, statement: SQLiteStatement): CategoryEntity {
            val idIndex = getColumnIndex(statement, "Id")
            val parentIdIndex = getColumnIndex(statement, "ParentId")
            val nameIndex = getColumnIndex(statement, "Name")
            val orderNumIndex = getColumnIndex(statement, "OrderNum")
            // getColumnIndex returns -1 for an absent column, and that is what selects the
            // default.
            val id = if (idIndex == -1) 0 else statement.getLong(idIndex).toInt()
            val parentId = if (parentIdIndex == -1) 0 else statement.getLong(parentIdIndex).toInt()
            val name = if (nameIndex != -1) statement.getText(nameIndex) else error("Missing value for a NON-NULL column 'Name', found NULL value instead.")
            // A missing OrderNum gives 0, just as a missing Id or ParentId does.
            val orderNum = if (orderNumIndex != -1) statement.getLong(orderNumIndex).toInt() else 0
            return CategoryEntity(id, parentId, name, orderNum)
        }

        @JvmStatic
        fun readDictionary(mappers: RowMappers, statement: SQLiteStatement): Dictionary {
            val idIndex = getColumnIndex(statement, "_id")
            val langIndex = getColumnIndex(statement, "Lang")
            val urlIndex = getColumnIndex(statement, "Url")
            val nameIndex = getColumnIndex(statement, "Name")
            val extIndex = getColumnIndex(statement, "Ext")
            val smallIdIndex = getColumnIndex(statement, "SmallId")
            val entityIdIndex = getColumnIndex(statement, "EntityId")
            val isFavoritesIndex = getColumnIndex(statement, "is_favorites")
            val refIndex = getColumnIndex(statement, "Ref")
            val kwRefIndex = getColumnIndex(statement, "KwRef")
            val id = if (idIndex == -1) 0 else statement.getLong(idIndex).toInt()
            val lang = if (langIndex == -1) 0 else statement.getLong(langIndex).toInt()
            // Here a NULL value is treated the same as an absent column, and both give null.
            val url = if (urlIndex == -1 || statement.isNull(urlIndex)) null else statement.getText(urlIndex)
            val name = if (nameIndex != -1) statement.getText(nameIndex) else error("Missing value for a NON-NULL column 'Name', found NULL value instead.")
            val ext = if (extIndex == -1 || statement.isNull(extIndex)) null else statement.getText(extIndex)
            val smallId = if (smallIdIndex == -1 || statement.isNull(smallIdIndex)) null else statement.getLong(smallIdIndex).toInt()
            val entityId = if (entityIdIndex == -1 || statement.isNull(entityIdIndex)) null else statement.getLong(entityIdIndex).toInt()
            val isFavorites = if (isFavoritesIndex == -1 || statement.isNull(isFavoritesIndex)) null else statement.getLong(isFavoritesIndex).toInt()
            // Ref is the only long that defaults to 0L instead of null. It is read without a NULL
            // check.
            val ref = if (refIndex == -1) 0L else statement.getLong(refIndex)
            val kwRef = if (kwRefIndex == -1 || statement.isNull(kwRefIndex)) null else statement.getLong(kwRefIndex)
            // For example, a row with only _id 7 and Name set gives Dictionary(7, 0, null, name,
            // null, null, null, null, 0, null).
            return Dictionary(id, lang, url, name, ext, smallId, entityId, isFavorites, ref, kwRef)
        }
    }
}
