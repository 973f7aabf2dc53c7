/*
 * Task object with two uses, selected by its constructor. Built from an Uploader, it runs as a
 * critical section that counts a failed attempt for a batch of events, drops events that reached
 * 16 attempts, and records the context's next time. Built from a DelegatingScheduler, it schedules
 * a Runnable (taskId 1) or a Callable (any other id) on the scheduler's executor with the stored
 * delay and TimeUnit. The fields are typed Object because each constructor stores different types
 * in them.
 */
package runtime.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import drops.DropReason;

import events.EventContext;

import guard.CriticalSection;

import io.sentry.F1_2;

import scheduling.DelegatingScheduler;
import scheduling.ScheduledRunnable;
import scheduling.ScheduledTask;

import store.SqliteEventStore;
import store.TimedUpdate;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import com.appodeal.ads.regulator.usecases.b_2;

public final class DbUpdateTask implements CriticalSection, ScheduledTask {
    public final int taskId;
    public final Object owner;
    public final Object events;
    public final Object unit;
    public final long delayMillis;

    /**
     * Stores the EventContext in the unit field, which execute casts back.
     */
    public DbUpdateTask(Uploader uploader, Iterable iterable, EventContext eventContext, long delay) {
        this.taskId = 0;
        this.owner = uploader;
        this.events = iterable;
        this.unit = eventContext;
        this.delayMillis = delay;
    }

    @Override // scheduling.ScheduledTask
    public final ScheduledFuture schedule(b_2 regulator) {
        switch (this.taskId) {
            case 1:
                DelegatingScheduler scheduler = (DelegatingScheduler) this.owner;
                Runnable runnable = (Runnable) this.events;
                TimeUnit timeUnit = (TimeUnit) this.unit;
                // The runnable is wrapped with the scheduler and regulator, and the executor runs
                // the wrapper after delayMillis in the given unit.
                return scheduler.executor.schedule(new ScheduledRunnable(scheduler, runnable, regulator, 1), this.delayMillis, timeUnit);
            default:
                DelegatingScheduler scheduler2 = (DelegatingScheduler) this.owner;
                Callable callable = (Callable) this.events;
                TimeUnit timeUnit2 = (TimeUnit) this.unit;
                // The Callable is wrapped with the scheduler and regulator in an F1_2 before it is
                // scheduled in the same way.
                return scheduler2.executor.schedule(new F1_2(scheduler2, callable, regulator, 1), this.delayMillis, timeUnit2);
        }
    }

    @Override // guard.CriticalSection
    public final Object execute() {
        Uploader uploader = (Uploader) this.owner;
        Iterable iterable = (Iterable) this.events;
        EventContext eventContext = (EventContext) this.unit;
        SqliteEventStore eventStore = (SqliteEventStore) uploader.eventStore;
        eventStore.getClass();
        // An empty batch skips the attempt update, but the next time below is still written.
        if (iterable.iterator().hasNext()) {
            // Adds one to num_attempts for each event id in the batch.
            String str = "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in " + SqliteEventStore.toInClause(iterable);
            SQLiteDatabase database = eventStore.getDatabase();
            database.beginTransaction();
            try {
                database.compileStatement(str).execute();
                // Counts, per transport name, the events at 16 or more attempts before they are
                // deleted, so each drop is recorded as MAX_RETRIES_REACHED against its transport.
                Cursor rawQuery = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", null);
                try {
                    while (rawQuery.moveToNext()) {
                        eventStore.recordDroppedEvents(rawQuery.getInt(0), DropReason.MAX_RETRIES_REACHED, rawQuery.getString(1));
                    }
                } finally {
                    rawQuery.close();
                }
                // Deletes exactly the rows just counted, in the same transaction, so the recorded
                // counts match the deleted rows.
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        // Records now plus delayMillis as the context's next time. For example, clock 1000 and
        // delay 500 give 1500.
        eventStore.inTransaction(new TimedUpdate(uploader.clock.getTime() + this.delayMillis, eventContext, 0));
        return null;
    }

    /**
     * Generic form in which obj is the Runnable or Callable and taskId decides which cast schedule
     * uses.
     */
    public DbUpdateTask(DelegatingScheduler scheduler, Object obj, long delay, TimeUnit timeUnit, int taskId) {
        this.taskId = taskId;
        this.owner = scheduler;
        this.events = obj;
        this.delayMillis = delay;
        this.unit = timeUnit;
    }
}
