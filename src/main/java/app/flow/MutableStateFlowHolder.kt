package app.flow

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A MutableStateFlow that also offers updateState: with a null expected value the new value is
 * set unconditionally, otherwise only if the current value still equals expected.
 */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class MutableStateFlowHolder private constructor(
    private val state: MutableStateFlow<Any?>
) : MutableStateFlow<Any?> by state {

    constructor(initialValue: Any?) : this(MutableStateFlow(initialValue))

    fun updateState(expected: Any?, newValue: Any?): Boolean {
        if (expected == null) {
            state.value = newValue
            return true
        }
        return state.compareAndSet(expected, newValue)
    }
}
