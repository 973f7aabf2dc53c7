/*
 * A two-argument function whose behaviour depends on kind. With kind 0 it returns the Boolean from
 * Cc.q_2.b0, given the second argument, the stored value and true. With any other kind it takes
 * two y0.I_2 objects and returns Unit.
 */
package app.search.filter

import kotlin.jvm.internal.Lambda

internal class PagingHintUpdater(private val value: Any?, private val kind: Int) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                return matchesOption((first as Number).toInt(), second as String)
            }
            else -> {
                updateHints(first as y0.I_2, second as y0.I_2)
                return Unit
            }
        }
    }

    private fun updateHints(prependHint: y0.I_2, appendHint: y0.I_2) {
        val newHint = value as y0.u1_2
        // The first argument is checked with PREPEND and the second with APPEND, each on its own.
        // Both, one or neither may get the stored value in a and pass it on through b.a.
        if (y0.G_2.d(newHint, prependHint.a, y0.P_2.PREPEND)) {
            prependHint.a = newHint
            prependHint.b.a(newHint)
        }
        if (y0.G_2.d(newHint, appendHint.a, y0.P_2.APPEND)) {
            appendHint.a = newHint
            appendHint.b.a(newHint)
        }
    }

    private fun matchesOption(index: Int, option: String): Boolean {
        return Cc.q_2.b0(option, value as String, true)
    }
}
