/*
 * Holds the paused state of showRecommendations and, on resumption, stores the result and
 * re-enters showRecommendations with itself as the continuation.
 */
package app.bitmap2;

import db.Continuation2;

/** Continuation state of the suspending showRecommendations call. */
public final class ProcessStateContinuation extends Continuation2 {
    public int label;
    public Object result;
    public final RecommendationNotificationManager this$0;

    public ProcessStateContinuation(RecommendationNotificationManager outer, Continuation2 continuation) {
        super(continuation);
        this.this$0 = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit set on label marks the object as resumed without losing its low bits.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.showRecommendations(this);
    }
}
