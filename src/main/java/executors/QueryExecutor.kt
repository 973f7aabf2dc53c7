package executors

import java.util.concurrent.Executor

/**
 * The collection database's query executor: runs each command at once on the calling thread.
 * [kind] is the variant the component asks for.
 */
class QueryExecutor(val kind: Int) : Executor {
    override fun execute(command: Runnable) = command.run()
}
