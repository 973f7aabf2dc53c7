/*
 * Carries the suspended state of shareDocument, a fragment and an Intent. On resume it stores the
 * result, sets the sign bit of labelBits and calls the static shareDocument again with the host
 * and itself.
 */
package app.article;

import android.content.Intent;

import continuations.Continuation2;

/** Continuation state for {@link DetailInfoFragment#shareDocument}. */
public final class IntentContinuation extends Continuation2 {

    public DetailInfoFragment L$0;
    public Intent L$1;
    public Object result;
    public int labelBits;
    public final DetailInfoFragment host;

    public IntentContinuation(DetailInfoFragment host, Continuation2 continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.labelBits |= Integer.MIN_VALUE;
        return DetailInfoFragment.shareDocument(this.host, this);
    }
}
