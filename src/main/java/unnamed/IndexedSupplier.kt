package unnamed

import com.core.database.agents.AgentsDatabase_Impl

/**
 * Makes the DAO number [index] of [database]; 3 is AgentsDatabase's vehicles DAO.
 */
class IndexedSupplier(private val index: Int, private val database: Any) : () -> Any {
    override fun invoke(): Any = when (index) {
        3 -> VehicleDao(database as AgentsDatabase_Impl)
        else -> throw IllegalArgumentException("No DAO number $index")
    }
}
