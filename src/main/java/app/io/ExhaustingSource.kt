/*
 * Calls onExhausted when the delegate first returns -1, or on close if that end was never reached,
 * so the hook fires once either way; reads after the end return -1 without touching the delegate.
 */
package app.io

import buffers.Buffer
import streams.Source

class ExhaustingSource(delegate: Source) : ForwardingSource(delegate) {
    private var exhausted = false

    override fun read(sink: Buffer, byteCount: Long): Long {
        require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
        check(!closed) { "closed" }

        if (exhausted) return -1L
        val read = super.read(sink, byteCount)
        if (read == -1L) {
            exhausted = true
            onExhausted()
            return -1L
        }
        return read
    }

    override fun close() {
        if (!closed) {
            if (!exhausted) {
                onExhausted()
            }
            closed = true
        }
    }
}
