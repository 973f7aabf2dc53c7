/*
 * Saved state for CollectionUtils.loadPages across suspension. invokeSuspend stores the resumed
 * result, sets the sign bit of stateFlags, and re-enters loadPages with this object.
 */
package app.content.db;

import app.content.CollectionUtils;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class PageLoadState extends db.c_2 {
    public TaskGroup pageState;
    public List pages;
    public Object result;
    public int stateFlags;

    public PageLoadState(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return CollectionUtils.loadPages(null, null, this);
    }
}
