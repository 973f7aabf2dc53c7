/*
 * Accepts each emitted value as a List and discards it, returning Unit at once.
 */
package app.article.db;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

// Collects list emissions and ignores them.
public final class NoOpListCollector implements FlowCollector {
    /**
     * A single shared instance; it keeps no state.
     */
    public static final NoOpListCollector INSTANCE = new NoOpListCollector();

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // A non-null value that is not a List throws ClassCastException here; null passes.
        List list = (List) value;
        return Unit.INSTANCE;
    }
}
