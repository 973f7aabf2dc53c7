/*
 * This coroutine block writes list through D_2.v with database and then returns Unit. invoke
 * builds a fresh copy with create and starts it, so each call runs on its own state. label records
 * progress: 0 before D_2.v is called, and 1 once it has been called.
 */
package app.data.query

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.D_2

// Suspend block that hands the list to D_2.v inside a transaction.
class ListTransactionBlock(
    @JvmField val database: ArticleDataDao,
    @JvmField val list: List<*>,
    continuation: Continuation<Any?>?
) : db.i_2(1, continuation), (Any?) -> Any? {
    @JvmField
    var label: Int = 0

    override fun create(continuation: Continuation<Any?>): Continuation<Any?> {
        return ListTransactionBlock(database, list, continuation)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        return (create(o as Continuation<Any?>) as ListTransactionBlock).invokeSuspend(Unit)
    }

    override fun invokeSuspend(o: Any?): Any? {
        val suspended = cb.a_2.COROUTINE_SUSPENDED
        val label = this.label
        // Any label other than 0 or 1 means the block was resumed without being started.
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            com.bumptech.glide.e_2.K(o)
        } else {
            com.bumptech.glide.e_2.K(o)
            this.label = 1
            // If D_2.v suspends, the marker is returned. The block resumes later with label 1 and
            // then returns Unit.
            if (D_2.v(database, list, this) === suspended) {
                return suspended
            }
        }
        return Unit
    }
}
