/*
 * Suspension state for SearchViewModel.buildResultsLabel: it stores the resumed result and calls
 * that method again with itself.
 */
package app.search.filter;

import db.Continuation2;

public final class FilterPanelContinuation extends Continuation2 {
    public SearchViewModel panel;
    public final SearchViewModel owner;
    public Object result;
    public int label;
    public int flags;

    public FilterPanelContinuation(SearchViewModel owner, Continuation2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resumption, so buildResultsLabel reuses this state instead
        // of starting fresh.
        this.label |= Integer.MIN_VALUE;
        return this.owner.buildResultsLabel(0, this);
    }
}
