/*
 * Keeps the paused state of postRecommendationNotification and, on resumption, stores the incoming
 * result in value and re-enters that method with itself.
 */
package app.bitmap2;

import db.Continuation2;

/** Continuation state of the suspending postRecommendationNotification call. */
public final class NameLookupContinuation extends Continuation2 {
    public Object L$0;
    public String name;
    public int label;
    public Object value;
    public final RecommendationNotificationManager this$0;

    public NameLookupContinuation(RecommendationNotificationManager outer, Continuation2 continuation) {
        super(continuation);
        this$0 = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // Setting the sign bit keeps the low bits of label and marks the object as resumed.
        this.label |= Integer.MIN_VALUE;
        return this$0.postRecommendationNotification(this);
    }
}
