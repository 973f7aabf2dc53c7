/*
 * Immutable holder pairing a flow with its coroutine context, buffer capacity and overflow policy.
 * The constructor takes the flow last, which differs from the field order.
 */
package app.flow;

import kotlinx.coroutines.channels.BufferOverflow;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.flow.Flow;

public final class FlowConfig {

    public final CoroutineContext context;
    public final Flow flow;
    public final int capacity;
    public final BufferOverflow onBufferOverflow;

    public FlowConfig(int capacity, BufferOverflow onBufferOverflow, CoroutineContext context, Flow flow) {
        this.flow = flow;
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
        this.context = context;
    }
}
