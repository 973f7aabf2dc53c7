package unnamed

import com.core.database.dream_interpretation.DreamDatabase_Impl

/**
 * Makes the DAO number [index] of [database]; 4 is DreamDatabase's dreams DAO.
 */
class IndexedProvider(private val index: Int, private val database: Any) : () -> Any {
    override fun invoke(): Any = when (index) {
        4 -> DreamDao(database as DreamDatabase_Impl)
        else -> throw IllegalArgumentException("No DAO number $index")
    }
}
