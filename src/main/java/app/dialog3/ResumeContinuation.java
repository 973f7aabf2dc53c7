/*
 * Holds the suspended state of OfflineImagesViewModel.enqueueDownload; on resumption it saves the
 * result and calls enqueueDownload again with itself.
 */
package app.dialog3;

import db.Continuation2;

/**
 * Continuation that resumes {@link OfflineImagesViewModel#enqueueDownload} after suspension.
 */
public final class ResumeContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final OfflineImagesViewModel viewModel;

    public ResumeContinuation(OfflineImagesViewModel v, Continuation2 continuation1) {
        super(continuation1);
        this.viewModel = v;
    }

    @Override  // db.Continuation2
    public final Object invokeSuspend(Object object0) {
        this.result = object0;
        // The top bit marks a resumption; the null argument is used because the state needed to
        // continue is kept here.
        this.label |= 0x80000000;
        return this.viewModel.enqueueDownload(null, this);
    }
}
