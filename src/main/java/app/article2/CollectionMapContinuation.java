/*
 * Holds the suspended state of SpellcheckHolder.collectSpellcheckTerms between resumptions. The
 * request, handler, collection and iterator fields keep that method's locals, so a loop over the
 * collection can carry on after a suspension. invokeSuspend stores the resume value and re-enters
 * the method with this object.
 */
package app.article2;

import java.util.Collection;
import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.data.pair.ArticleRequest;
import app.spellcheck.TermHandler;

public final class CollectionMapContinuation extends ContinuationImpl {

    public final SpellcheckHolder outerThis;
    public Object result;
    public int label;
    public SpellcheckHolder holder;
    public ArticleRequest request;
    public TermHandler handler;
    public Collection collection;
    public Iterator iterator;

    public CollectionMapContinuation(SpellcheckHolder spellcheckHolder, ContinuationImpl continuation) {
        super(continuation);
        this.outerThis = spellcheckHolder;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of label is the Kotlin coroutine convention for marking a resumed
        // call. The other arguments are passed as null, so the method's state has to come from the
        // fields above.
        this.label |= Integer.MIN_VALUE;
        return this.outerThis.collectSpellcheckTerms(null, null, null, this);
    }
}
