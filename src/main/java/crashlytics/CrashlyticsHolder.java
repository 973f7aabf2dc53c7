/*
 * Answers logger and status queries by asking the holder found in the delegate reference. While
 * that reference is null, getLogger returns a shared no-op logger and both checks return false.
 * The constructor registers a callback with the deferred component once the fields are set.
 */
package crashlytics;

import components.DeferredComponent;

import java.util.concurrent.atomic.AtomicReference;

import workers.DispatchCallback;

/**
 * Delegates to the instance held in {@code delegate}, if any, and otherwise answers with defaults.
 */
public final class CrashlyticsHolder {
    /**
     * Shared fallback logger that getLogger returns while no delegate is set.
     */
    public static final CrashlyticsLogger NOOP;
    public final DeferredComponent connector;
    /**
     * Read with get() on each query, so a value set from another thread is seen by later calls
     * without extra locking.
     */
    public final AtomicReference delegate;

    static {
        NOOP = new CrashlyticsLogger();
    }

    public CrashlyticsHolder(DeferredComponent deferredComponent0) {
        this.delegate = new AtomicReference(null);
        this.connector = deferredComponent0;
        // Registered last, after both fields are assigned, so the callback never runs with them
        // unset.
        deferredComponent0.whenAvailable(new DispatchCallback(this, 10));
    }

    public final CrashlyticsLogger getLogger(String s) {
        CrashlyticsHolder holder0 = (CrashlyticsHolder)this.delegate.get();
        return holder0 == null ? NOOP : holder0.getLogger(s);
    }

    public final boolean isCrashlyticsEnabled() {
        CrashlyticsHolder holder0 = (CrashlyticsHolder)this.delegate.get();
        return holder0 != null && holder0.isCrashlyticsEnabled();
    }

    public final boolean isLoggable(String s) {
        CrashlyticsHolder holder0 = (CrashlyticsHolder)this.delegate.get();
        return holder0 != null && holder0.isLoggable(s);
    }
}
