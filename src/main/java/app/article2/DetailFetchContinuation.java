/*
 * Keeps the suspended state of SpellcheckHolder.buildSearchQuery: the context, request, list, text
 * and query fields hold that method's locals across a suspension. invokeSuspend records the resume
 * value and calls the method again with this object.
 */
package app.article2;

import android.content.Context;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.data.pair.ArticleRequest;

public final class DetailFetchContinuation extends ContinuationImpl {

    public final SpellcheckHolder outerThis;
    public Object result;
    public int label;
    public SpellcheckHolder holder;
    public Context context;
    public ArticleRequest request;
    public List list;
    public String text;
    public String query;

    public DetailFetchContinuation(SpellcheckHolder spellcheckHolder, ContinuationImpl continuation) {
        super(continuation);
        this.outerThis = spellcheckHolder;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label marks a resumption under the Kotlin coroutine convention. The five
        // null arguments leave the saved fields as the only source of state.
        this.label |= Integer.MIN_VALUE;
        return this.outerThis.buildSearchQuery(null, null, null, null, null, this);
    }
}
