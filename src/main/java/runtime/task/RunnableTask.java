/*
 * Runnable with two unrelated jobs, chosen by its constructor. Built from an Uploader, it makes
 * one upload attempt for an event context under the uploader's synchronization guard. It first
 * runs a store callback, then uploads if the device reports a connected network, or otherwise
 * hands off to AnalyticsEvent to reschedule. It always runs onDone at the end. Built from a b0_2
 * instance, it forwards the sensor listener, sensor and rate to b0_2.b.
 */
package runtime.task;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.billing.DelegatingCallback;

import events.EventContext;

import guard.SynchronizationException;
import guard.SynchronizationGuard;

import store.EventStore;
import store.SqliteEventStore;

import com.applovin.impl.b0_2;

public final class RunnableTask implements Runnable {
    public final int taskId;
    public final Object owner;
    public final Object payload;
    public final int retryCount;
    public final Object onDone;

    public RunnableTask(Uploader uploader, EventContext eventContext, int attempt, Runnable runnable) {
        this.taskId = 0;
        this.owner = uploader;
        this.payload = eventContext;
        this.retryCount = attempt;
        this.onDone = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskId) {
            case 0:
                Uploader uploader = (Uploader) this.owner;
                EventContext eventContext = (EventContext) this.payload;
                int attempt = this.retryCount;
                Runnable runnable = (Runnable) this.onDone;
                // The guard is later cast to SqliteEventStore, so any other guard type throws
                // ClassCastException inside the try.
                SynchronizationGuard syncGuard = uploader.guard;
                try {
                    EventStore eventStore = uploader.eventStore;
                    eventStore.getClass();
                    ((SqliteEventStore) syncGuard).runCriticalSection(new DelegatingCallback(eventStore, 7));
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) uploader.context.getSystemService("connectivity")).getActiveNetworkInfo();
                    // A missing network, or one that is not connected, counts as offline. In that
                    // case the attempt is rescheduled as attempt + 1 inside a critical section
                    // instead of uploading.
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                        ((SqliteEventStore) syncGuard).runCriticalSection(new AnalyticsEvent(attempt, uploader, eventContext));
                    } else {
                        // The upload itself runs outside any critical section and keeps the same
                        // attempt number.
                        uploader.upload(eventContext, attempt);
                    }
                } catch (SynchronizationException e) {
                    // If the guard cannot be entered, the attempt is rescheduled directly, so
                    // attempt 2 becomes 3.
                    uploader.scheduler.schedule(eventContext, attempt + 1, false);
                    return;
                } finally {
                    // onDone runs on every path, including the early return and any other
                    // exception, so the caller always learns that the attempt has ended.
                    runnable.run();
                }
                return;
            default:
                b0_2.b((b0_2) this.owner, (SensorEventListener) this.payload, (Sensor) this.onDone, this.retryCount);
                return;
        }
    }

    public RunnableTask(b0_2 b0_2Instance, SensorEventListener sensorEventListener, Sensor sensor, int rate) {
        this.taskId = 1;
        this.owner = b0_2Instance;
        this.payload = sensorEventListener;
        this.onDone = sensor;
        // In this form the retryCount field holds the sensor rate.
        this.retryCount = rate;
    }
}
