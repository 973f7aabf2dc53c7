/*
 * Suspension state for SearchResultCollector.emit, holding the resumed result and re-entering emit
 * with itself.
 */
package app.search.filter;

import db.Continuation2;

import kotlin.coroutines.Continuation;

public final class SharedFlowEmitContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final SearchResultCollector upstream;

    public SharedFlowEmitContinuation(SearchResultCollector upstream, Continuation continuation) {
        super(continuation);
        this.upstream = upstream;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this as a resumption, letting emit reuse this state rather than begin
        // anew.
        this.label |= Integer.MIN_VALUE;
        return upstream.emit(null, this);
    }
}
