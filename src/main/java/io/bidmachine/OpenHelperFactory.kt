/*
 * Either builds an X0.h_2 from a configuration's name and callback, rejecting a null or empty
 * name, or, when run, calls H_2.a on the context for mode 0 and H_2.d for any other mode.
 */
package io.bidmachine

import android.content.Context
import io.bidmachine.utils.ThrowableRunnable

class OpenHelperFactory(
    @JvmField val context: Context,
    @JvmField val mode: Int
) : ThrowableRunnable, W0.d_2 {

    override fun create(configuration: W0.c_2): W0.e_2 {
        val name = configuration.b
        val callback = configuration.c
        return if (name == null || name.isEmpty()) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        } else {
            X0.h_2(context, name, callback, true, true)
        }
    }

    override fun run() {
        when (mode) {
            0 -> H_2.a(context)
            else -> H_2.d(context)
        }
    }
}
