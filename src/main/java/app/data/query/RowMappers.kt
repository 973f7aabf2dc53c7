package app.data.query

import I0.D_2
import V0.c_2
import app.content.db.EntityDataQuery
import app.data.value.CategoryEntity
import app.data.value.Dictionary
import kotlin.jvm.internal.m_2
import app.refresh.r_2

// Row mappers for category and dictionary queries.
class RowMappers(@JvmField val database: D_2) {
    /**
     * Runs EntityDataQuery for id through m_2.d0 on database. The result comes back untyped.
     */
    fun queryById(id: Int, continuation: db.c_2): Any? {
        val query = EntityDataQuery(id, 1)
        return m_2.d0(database, continuation, query, true, false)
    }

    companion object {
        @JvmStatic
        fun readCategory(mappers: RowMappers, statement: c_2): CategoryEntity {
            // Column indexes are looked up again on every row. An index of -1 means the column is
            // absent.
            val idIndex = r_2.u(statement, "Id")
            val parentIdIndex = r_2.u(statement, "ParentId")
            val nameIndex = r_2.u(statement, "Name")
            val orderNumIndex = r_2.u(statement, "OrderNum")
            // An absent Id, ParentId or OrderNum column reads as 0. Only a missing Name column
            // throws.
            val id = if (idIndex == -1) 0 else statement.getLong(idIndex).toInt()
            val parentId = if (parentIdIndex == -1) 0 else statement.getLong(parentIdIndex).toInt()
            val name = if (nameIndex != -1) statement.M(nameIndex) else error("Missing value for a NON-NULL column 'Name', found NULL value instead.")
            val orderNum = if (orderNumIndex != -1) statement.getLong(orderNumIndex).toInt() else 0
            return CategoryEntity(id, parentId, name, orderNum)
        }

        @JvmStatic
        fun readDictionary(mappers: RowMappers, statement: c_2): Dictionary {
            // Indexes of -1 mark absent columns; they are looked up on every row.
            val idIndex = r_2.u(statement, "_id")
            val langIndex = r_2.u(statement, "Lang")
            val urlIndex = r_2.u(statement, "Url")
            val nameIndex = r_2.u(statement, "Name")
            val extIndex = r_2.u(statement, "Ext")
            val smallIdIndex = r_2.u(statement, "SmallId")
            val entityIdIndex = r_2.u(statement, "EntityId")
            val isFavoritesIndex = r_2.u(statement, "is_favorites")
            val refIndex = r_2.u(statement, "Ref")
            val kwRefIndex = r_2.u(statement, "KwRef")
            // _id, Lang and Ref default to 0 when their column is absent. Url, Ext, SmallId,
            // EntityId, is_favorites and KwRef become null when absent or NULL. Name must exist.
            val id = if (idIndex == -1) 0 else statement.getLong(idIndex).toInt()
            val lang = if (langIndex == -1) 0 else statement.getLong(langIndex).toInt()
            val url = if (urlIndex == -1 || statement.isNull(urlIndex)) null else statement.M(urlIndex)
            val name = if (nameIndex != -1) statement.M(nameIndex) else error("Missing value for a NON-NULL column 'Name', found NULL value instead.")
            val ext = if (extIndex == -1 || statement.isNull(extIndex)) null else statement.M(extIndex)
            val smallId = if (smallIdIndex == -1 || statement.isNull(smallIdIndex)) null else statement.getLong(smallIdIndex).toInt()
            val entityId = if (entityIdIndex == -1 || statement.isNull(entityIdIndex)) null else statement.getLong(entityIdIndex).toInt()
            val isFavorites = if (isFavoritesIndex == -1 || statement.isNull(isFavoritesIndex)) null else statement.getLong(isFavoritesIndex).toInt()
            // Ref and KwRef keep the full Long, while the other numeric columns are narrowed to
            // Int.
            val ref = if (refIndex == -1) 0L else statement.getLong(refIndex)
            val kwRef = if (kwRefIndex == -1 || statement.isNull(kwRefIndex)) null else statement.getLong(kwRefIndex)
            return Dictionary(id, lang, url, name, ext, smallId, entityId, isFavorites, ref, kwRef)
        }
    }
}
