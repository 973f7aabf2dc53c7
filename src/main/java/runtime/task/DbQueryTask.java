/*
 * Critical-section task that reads from the uploader's SqliteEventStore, with taskId picking the
 * query. Id 0 answers whether any stored event belongs to the given EventContext. Any other id
 * runs an IndexedFunction with selector 3 inside the store's own transaction and returns its
 * result as an Iterable.
 */
package runtime.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import events.EventContext;

import functions.IndexedFunction;

import guard.CriticalSection;

import store.SqliteEventStore;

public final class DbQueryTask implements CriticalSection {
    public final int taskId;
    public final Uploader owner;
    public final EventContext event;

    public DbQueryTask(Uploader uploader, EventContext eventContext, int taskId) {
        this.taskId = taskId;
        this.owner = uploader;
        this.event = eventContext;
    }

    @Override // guard.CriticalSection
    public final Object execute() {
        switch (this.taskId) {
            case 0:
                EventContext eventContext = this.event;
                SqliteEventStore eventStore = (SqliteEventStore) this.owner.eventStore;
                SQLiteDatabase database = eventStore.getDatabase();
                // The context lookup and the existence check run in one transaction, so both read
                // the same state.
                database.beginTransaction();
                Boolean bool;
                try {
                    Long contextId = SqliteEventStore.getContextId(database, eventContext);
                    // A context with no stored id has no events, so the answer is false and the
                    // events table is not queried.
                    if (contextId == null) {
                        bool = Boolean.FALSE;
                    } else {
                        Cursor rawQuery = eventStore.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()});
                        try {
                            // moveToNext is true only when the LIMIT 1 query returned a row.
                            bool = Boolean.valueOf(rawQuery.moveToNext());
                        } finally {
                            // The cursor is closed even if moveToNext throws.
                            rawQuery.close();
                        }
                    }
                    database.setTransactionSuccessful();
                } finally {
                    // If an exception escapes before setTransactionSuccessful, ending the
                    // transaction rolls it back.
                    database.endTransaction();
                }
                return bool;
            default:
                SqliteEventStore store = (SqliteEventStore) this.owner.eventStore;
                store.getClass();
                // The cast requires the function's result to be an Iterable; any other type throws
                // ClassCastException here.
                return (Iterable) store.inTransaction(new IndexedFunction(3, store, this.event));
        }
    }
}
