package collection

import app.collection.CollectionDao
import app.collection.ItemRepository
import com.core.database.collections.CollectionDatabase_Impl

/**
 * Builds the collection database's DAOs on first use: index 0 the collection DAO, any other the
 * collection-item DAO.
 */
class CollectionDaoFactory(val database: CollectionDatabase_Impl, val index: Int) : () -> Any {
    override fun invoke(): Any = when (index) {
        0 -> CollectionDao(database)
        else -> ItemRepository(database)
    }
}
