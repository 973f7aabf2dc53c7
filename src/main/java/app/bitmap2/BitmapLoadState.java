/*
 * Holds the paused state of RecommendationNotificationManager.loadContent between suspensions and,
 * when resumed, hands the incoming result back to loadContent with itself as the continuation.
 */
package app.bitmap2;

import android.graphics.Bitmap;

import db.Continuation2;

/** Continuation state of the suspending loadContent call. */
public final class BitmapLoadState extends Continuation2 {
    public Object L$0;
    public Object L$1;

    public Bitmap _bitmap;
    public String key;
    public RecommendationNotificationManager manager;
    public final RecommendationNotificationManager this$0;
    public int label;
    public Object result;

    public BitmapLoadState(RecommendationNotificationManager outer, Continuation2 continuation) {
        super(continuation);
        this$0 = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit set on label marks this object as a resumption while keeping the low bits
        // intact; loadContent is re-entered with null as its first argument.
        this.label |= Integer.MIN_VALUE;
        return this$0.loadContent(null, this);
    }
}
