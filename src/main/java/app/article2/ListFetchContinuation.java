/*
 * Carries the suspended state of the static Repository.loadArticle, which receives the owning
 * Repository as its first argument. The dictionary, saved values and lists hold locals between
 * suspensions. invokeSuspend re-enters loadArticle with this object.
 */
package app.article2;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.data.value.Dictionary;

public final class ListFetchContinuation extends ContinuationImpl {

    public final Repository outerThis;
    public Object result;
    public int label;
    public Repository repository;
    public Dictionary dictionary;
    public Object savedValue;
    public String savedString;
    public Object savedItem;
    public List savedList;
    public List mappedList;

    public ListFetchContinuation(Repository repository, ContinuationImpl continuation) {
        super(continuation);
        this.outerThis = repository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label marks a resumption. The nulls leave the saved fields as the source
        // of the arguments.
        this.label |= Integer.MIN_VALUE;
        return Repository.loadArticle(this.outerThis, null, null, this);
    }
}
