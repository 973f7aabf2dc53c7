package app.pack;

import db.Continuation2;

/** Continuation state of the suspending downloadAndExtractZip call. */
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
        // Resumes through the static downloadAndExtractZip with null for both leading arguments.
        // The sign bit on label marks the resumption.
        return PremiumPackManager.downloadAndExtractZip(this.packManager, null, null, this);
    }
}
