/*
 * Wraps a StateFlow together with a Job and forwards collect, getValue and getReplayCache to the
 * wrapped flow unchanged. Only fuse adds logic: it decides whether a requested buffer setting can
 * be met by this flow as it is or must be built by FlowFactory.fuse.
 */
package app.flow;

import kotlinx.coroutines.channels.BufferOverflow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

public final class JobBoundStateFlow implements StateFlow, Flow, kotlinx.coroutines.flow.internal.FusibleFlow {

    public final StateFlow stateFlow;
    public final Job job;

    public JobBoundStateFlow(MutableStateFlow stateFlow, Job job) {
        this.stateFlow = stateFlow;
        this.job = job;
    }

    @Override
    public final Flow fuse(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        // Capacities 0, 1 and -2 fall through to the next check. Every other value, such as 64 or
        // -1, always goes to FlowFactory.fuse.
        if ((capacity < 0 || capacity >= 2) && capacity != -2) {
            return FlowFactory.fuse(this, context, capacity, onBufferOverflow);
        }
        // For those capacities only DROP_OLDEST returns this flow unchanged, and the requested
        // context is ignored. For example, capacity 0 with SUSPEND still goes to FlowFactory.fuse.
        return onBufferOverflow == BufferOverflow.DROP_OLDEST ? this : FlowFactory.fuse(this, context, capacity, onBufferOverflow);
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        return this.stateFlow.collect(flowCollector, continuation);
    }

    @Override
    public final Object getValue() {
        return this.stateFlow.getValue();
    }

    @Override
    public final java.util.List getReplayCache() {
        return this.stateFlow.getReplayCache();
    }
}
