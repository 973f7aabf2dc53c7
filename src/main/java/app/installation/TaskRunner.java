/*
 * A single Runnable whose constructor fixes its job: mode 0 with a task or mode 1 with an
 * executor. run picks its branch from that mode alone.
 */
package app.installation;

import android.util.Log;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

// Either runs a wrapped runnable or shuts down a wrapped executor, at background thread priority.
public final class TaskRunner implements Runnable {
    public final Object target;
    public final int mode;

    public TaskRunner(Runnable runnable) {
        this.mode = 0;
        this.target = runnable;
    }

    public TaskRunner(ExecutorService executorService) {
        this.mode = 1;
        TimeUnit unit = TimeUnit.SECONDS;
        this.target = executorService;
    }

    @Override
    public final void run() {
        // Priority 10 is applied to whichever thread calls run and is not restored afterwards.
        android.os.Process.setThreadPriority(10);
        switch (this.mode) {
            case 0:
                ((Runnable)this.target).run();
                break;
            default:
                ExecutorService executor = (ExecutorService)this.target;

                try {
                    Log.isLoggable("FirebaseCrashlytics", 3);
                    executor.shutdown();
                    // Queued work gets up to two seconds to finish after shutdown. If it has not
                    // finished, or the wait is interrupted, shutdownNow tries to stop the tasks
                    // still running.
                    if (!executor.awaitTermination(2L, TimeUnit.SECONDS)) {
                        Log.isLoggable("FirebaseCrashlytics", 3);
                        executor.shutdownNow();
                    }
                } catch (InterruptedException e) {
                    Locale locale = Locale.US;
                    Log.isLoggable("FirebaseCrashlytics", 3);
                    executor.shutdownNow();
                }
        }

    }
}
