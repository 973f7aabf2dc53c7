package unnamed

import com.core.database.agents.AgentsDatabase_Impl

/**
 * Makes AgentsDatabase's DAO number [index]: 0 sessions, 1 tasks, 2 chat messages, else agents.
 */
class IndexedDaoSupplier(private val database: AgentsDatabase_Impl, private val index: Int) : () -> Any {
    override fun invoke(): Any = when (index) {
        0 -> SessionDao(database)
        1 -> TaskDao(database)
        2 -> ChatMessageDao(database)
        else -> AgentDao(database)
    }
}
