package app.pack;

import db.Continuation2;

/** Continuation state of the suspending preparePack call (the pack's download and unzip). */
public final class PackContinuation extends Continuation2 {
    public PremiumPackManager L$0;
    public Object L$1;
    public PremiumPackManager L$2;
    public int label;
    public Object result;
    public final PremiumPackManager packManager;

    public PackContinuation(PremiumPackManager pm, Continuation2 continuation) {
        super(continuation);
        this.packManager = pm;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Resumes through preparePack with null for both leading arguments.
        // The sign bit on label marks the resumption.
        return this.packManager.preparePack(null, null, this);
    }
}
