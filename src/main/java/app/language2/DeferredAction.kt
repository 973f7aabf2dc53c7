/*
 * Packs three unrelated deferred actions into one no-argument function, chosen by tag: tag 0
 * builds LangParams from what handle.b gives for current_lang_code, or an empty code when that is
 * null; tag 1 resumes a coroutine continuation with null and returns Unit; any other tag runs the
 * BuiltinsHolder's pending settings computation and returns its BuiltinsSettings.
 */
package app.language2

import androidx.lifecycle.f0
import builtins.BuiltinsHolder
import builtins.BuiltinsSettings
import concurrency.CoroutineContinuation
import kotlin.coroutines.resume
import settings.screens.LangParams

internal class DeferredAction(
    val `this$0`: Any?,
    val tag: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (tag) {
            0 -> {
                val handle = `this$0` as f0
                val langCode = handle.b<String>("current_lang_code") ?: ""

                return LangParams(langCode)
            }

            1 -> {
                val continuation =
                    `this$0` as CoroutineContinuation<Unit?>

                continuation.resume(null)

                return Unit
            }

            else -> {
                val jvmBuiltins =
                    `this$0` as BuiltinsHolder

                val initializer =
                    jvmBuiltins.settingsComputation
                        ?: throw AssertionError("JvmBuiltins instance has not been initialized properly")

                return (initializer.invoke() as BuiltinsSettings).also {
                    // Clearing the computation makes it one-shot: a second call on the same holder
                    // throws the AssertionError above.
                    jvmBuiltins.settingsComputation = null
                }
            }
        }
    }
}
