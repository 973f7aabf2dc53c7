/*
 * Continuation frame for a suspending MultiFlowCollector.emit call. It keeps the state saved
 * across a suspension: the label, the collector, the receiver and the current
 * ArticleWithPictograms item. On resume it stores the result, sets the sign bit of label, and
 * calls emit again with a null item and this frame.
 */
package app.article;

import app.data.pair.ArticleWithPictograms;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.flow.FlowCollector;

public final class EmitContinuation extends ContinuationImpl {
    public final MultiFlowCollector this$0;

    public int label;

    public Object result;

    public FlowCollector savedCollector;

    public MultiFlowCollector savedThis;

    public ArticleWithPictograms savedItem;

    public EmitContinuation(MultiFlowCollector multiFlowCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = multiFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit((Object) null, this);
    }
}
