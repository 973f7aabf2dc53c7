/*
 * Holds the state D_2.v keeps across a suspension: the database, rows, resume result and label. On
 * resume, invokeSuspend stores the result and re-enters D_2.v with null arguments, so D_2.v reads
 * its state from this object.
 */
package app.data.query

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.D_2

// Continuation state of the suspending list write in D_2.v.
class TransactionContinuation(completion: Continuation<Any?>?) : db.c_2(completion) {
    @JvmField
    var database: ArticleDataDao? = null

    @JvmField
    var rows: List<*>? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var labelBits: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // This sets the sign bit of labelBits before re-entering D_2.v.
        this.labelBits = this.labelBits or Int.MIN_VALUE
        return D_2.v(null, null, this)
    }
}
