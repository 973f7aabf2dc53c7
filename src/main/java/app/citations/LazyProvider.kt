/*
 * Acts as a zero-argument function whose result depends on the integer kind fixed at construction.
 * Some kinds return the captured target, some call it as a nested LazyProvider or plain function,
 * and others run a fixed sequence of calls on it. Nothing is cached, so each call repeats the
 * work.
 */
package app.citations

import M.d_2
import io.bidmachine.rendering.internal.adform.video.c_2
import y0.P_2
import y0.S_2
import y0.X_2
import y0.Z
import y0.e_2
import y0.z_2

// Zero-argument function whose result is chosen by [kind]; [target] is the captured value it works on.
class LazyProvider(val target: Any?, val kind: Int) : () -> Any? {

    /**
     * A plain function wrapped this way becomes kind 6, so calling it runs the function but
     * returns Unit, not the function's result.
     */
    constructor(function: () -> Any?) : this(function, 6)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (kind) {
            0 -> target
            // Delegates to the nested provider, so chains resolve recursively; a target of any
            // other type throws ClassCastException.
            1 -> (target as LazyProvider).invoke()
            2 -> target
            3 -> (target as LazyProvider).invoke()
            4 -> target
            5 -> (target as LazyProvider).invoke()
            6 -> {
                (target as () -> Any?).invoke()
                Unit
            }
            7 -> (target as () -> Any?).invoke()
            8 -> (target as () -> Any?).invoke()
            9 -> {
                val workManager = target as m1.p_2
                val workDatabase = workManager.c
                val task = c_2(29, workDatabase, workManager)
                workDatabase.u(Bc.p_2(task, 1))
                m1.h_2.b(workManager.b, workManager.c, workManager.e)
                Unit
            }
            10 -> target
            11 -> (target as LazyProvider).invoke()
            12 -> target
            13 -> (target as LazyProvider).invoke()
            14 -> target
            15 -> (target as LazyProvider).invoke()
            16 -> {
                val entries = (((target as S_2).b.a as d_2).c as z_2).b()
                val entry = Xa.m_2.x0(entries) as Z?
                // Only a refresh entry is returned.
                if (entry is X_2 && entry.a == P_2.REFRESH) entry else null
            }
            else -> {
                // Any kind outside 0 through 16 reaches this branch and passes Unit to a on the
                // target's l field.
                val signal = (target as e_2).l
                signal.a(Unit)
                Unit
            }
        }
    }
}
