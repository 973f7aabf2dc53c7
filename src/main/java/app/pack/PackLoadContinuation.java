/*
 * Holds the paused state of loadPackUrl and, on resumption, stores the result and re-enters
 * loadPackUrl with itself as the continuation.
 */
package app.pack;

import db.Continuation2;

/** Continuation state of the suspending loadPackUrl call. */
public final class PackLoadContinuation extends Continuation2 {
    public PremiumPackManager L$0;
    public final PremiumPackManager packManager;
    public int label;
    public Object result;

    public PackLoadContinuation(PremiumPackManager pm, Continuation2 continuation) {
        super(continuation);
        this.packManager = pm;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the object as resumed while keeping the low bits of label.
        this.label |= Integer.MIN_VALUE;
        return this.packManager.loadPackUrl(this);
    }
}
