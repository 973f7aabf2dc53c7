/*
 * Saved state for CollectionUtils.loadItems across suspension, holding the page state, the item
 * list and the resumed result. invokeSuspend records the result, sets the sign bit of stateFlags,
 * and re-enters loadItems with this object.
 */
package app.content.db;

import app.content.CollectionUtils;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

public final class ListLoadState extends db.c_2 {
    public TaskGroup pageState;
    public ArrayList items;
    public Object result;
    public int stateFlags;

    public ListLoadState(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return CollectionUtils.loadItems(null, null, this);
    }
}
