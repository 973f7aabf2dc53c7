/*
 * Saves the suspended state of SwitchingFlowCollector.emit. The downstream FlowCollector and a
 * Collection are kept in fields so emit can continue after a suspension. invokeSuspend stores the
 * resume value and calls emit again with this object.
 */
package app.article2;

import java.util.Collection;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.flow.FlowCollector;

import app.flow.SwitchingFlowCollector;

public final class FlowCollectContinuation extends ContinuationImpl {

    public final SwitchingFlowCollector outerThis;
    public Object result;
    public int label;
    public FlowCollector collector;
    public Collection collection;

    public FlowCollectContinuation(SwitchingFlowCollector switchingFlowCollector, Continuation continuation) {
        super(continuation);
        this.outerThis = switchingFlowCollector;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label marks this call as a resumption. The value argument is null, so
        // emit has to rely on the saved fields.
        this.label |= Integer.MIN_VALUE;
        return this.outerThis.emit(null, this);
    }
}
