/*
 * Disposing clears this emitter's entry from its FlowSource's slot array, holding the buffer's
 * lock while it checks, clears and cleans up.
 */
package app.flow

import app.coroutines.Disposable
import app.coroutines.ResumableContinuation

class BufferSlotHandle(
    val buffer: FlowSource,
    val index: Long,
    val item: Any?,
    val continuation: ResumableContinuation
) : Disposable {

    override fun dispose() {
        val buffer = this.buffer
        synchronized(buffer) {
            if (index < buffer.minIndex()) return
            // Masking with size - 1 wraps the index into the array, e.g. index 9 with 8 slots maps
            // to position 1.
            val slots = buffer.slots!!
            // The slot may already have been taken by another emitter
            if (slots[index.toInt() and (slots.size - 1)] !== this) return
            setSlot(slots, index, EMPTY)
            buffer.cleanup()
        }
    }
}
