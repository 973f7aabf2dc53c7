/*
 * Gives every instance created with the same name the same ReentrantLock, kept in a static map
 * guarded by locksMutex. It can also attach a FilterParameterType built from that name.
 */
package util.lock;

import cache.FilterParameterType;

import io.sentry.hints.i_2;

import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class NamedLock {
    public static final i_2 locksMutex = new i_2(10);
    public static final LinkedHashMap locksByName = new LinkedHashMap<>();
    public final FilterParameterType fileLock;
    public final ReentrantLock lock;

    public NamedLock(String str, boolean z) {
        ReentrantLock reentrantLock;
        // The lookup and insert happen under one monitor, so two threads asking for a new name
        // cannot create two different locks.
        synchronized (locksMutex) {
            LinkedHashMap map = locksByName;
            Object existing = map.get(str);
            if (existing == null) {
                existing = new ReentrantLock();
                map.put(str, existing);
            }
            reentrantLock = (ReentrantLock) existing;
        }
        this.lock = reentrantLock;
        // When z is false there is no file lock, and fileLock is null.
        this.fileLock = z ? new FilterParameterType(str) : null;
    }
}
