/*
 * Holds the saved locals of a suspended bindContent call and re-enters it on resume. On resume it
 * stores the result, sets the sign bit of labelBits and calls bindContent again with null and this
 * continuation.
 */
package app.article;

import bindings.DetailBinding;
import continuations.Continuation2;
import model.DetailData;
import reflect.PropertyRef;

import kotlin.coroutines.Continuation;

/** Continuation state for {@link DetailInfoFragment#bindContent}. */
public final class DetailContinuation extends Continuation2 {

    public DetailInfoFragment L$0;
    public DetailBinding L$1;
    public DetailData L$2;
    public Object result;
    public int labelBits;
    public final DetailInfoFragment host;

    public DetailContinuation(DetailInfoFragment host, Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Integer.MIN_VALUE sets only bit 31 and leaves the lower bits untouched.
        this.labelBits |= Integer.MIN_VALUE;
        PropertyRef[] properties = DetailInfoFragment.properties;
        return this.host.bindContent(null, this);
    }
}
