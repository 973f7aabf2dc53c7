/*
 * Runs one of several jobs on target, chosen by kind, so a single Runnable type can be posted for
 * each. Kinds 0 and 1 adjust split-install state and log failures. Kind 4 drains a TaskRunner
 * until it has no next task. Kind 5 requests features according to flag bits and then clears them.
 * Kind 6 blocks on a reference queue until interrupted. Every job casts target to the type it
 * expects, so kind and target must be paired to match.
 */
package app.tasks2

import android.content.Context
import android.util.Log
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import app.animation.AnimationHolder
import app.cache.ReferenceTracker
import app.click.LoadingState
import app.logging.TaskLog
import app.refs.TrackedReference
import app.splitcompat.ListenerRegistry
import app.tasks.TaskRunner
import com.bumptech.glide.s_2
import java.lang.ref.ReferenceQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.Level

class TaskRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val context = target as Context
                val reference: AtomicReference<*> = SplitCompatHolder.instanceRef
                try {
                    val shared = ListenerRegistry.getInstance(context)
                    // The registry is locked while alwaysOn is set and the receiver is updated, so
                    // other holders of that lock never see one change without the other.
                    synchronized(shared) {
                        shared.alwaysOn = true
                        shared.updateReceiver()
                    }
                } catch (e: SecurityException) {
                    Log.e("SplitCompat", "Failed to set broadcast receiver to always on.")
                }
            }

            1 -> {
                try {
                    (target as SplitCompatHolder).storage.cleanup()
                } catch (e: Exception) {
                    // Any cleanup failure is logged and swallowed.
                    Log.e("SplitCompat", "Failed to cleanup splitcompat storage", e)
                }
            }

            2 -> {
                val adapter = target as s_2
                adapter.c.e(adapter)
            }

            // Kind 3 resets the holder's progress to 0.
            3 -> (target as AnimationHolder).setProgress(0)
            4 -> {
                while (true) {
                    val runner = target as TaskRunner
                    // The next task is fetched under the runner's lock; the task itself runs
                    // outside it.
                    val task = synchronized(runner) {
                        runner.nextTask()
                    }
                    if (task == null) {
                        // The loop ends, and the thread is released, once the runner has nothing
                        // left to hand out.
                        return
                    }
                    val queue = task.queue!!
                    val logger = TaskRunner.logger
                    // Timing and logging happen only when FINE is loggable; nanoTime otherwise
                    // stays -1 and is never used.
                    val isLoggable = logger.isLoggable(Level.FINE)
                    var nanoTime = -1L
                    if (isLoggable) {
                        nanoTime = System.nanoTime()
                        TaskLog.log(task, queue, "starting")
                    }
                    try {
                        TaskRunner.runTask(runner, task)
                    } catch (th: Throwable) {
                        try {
                            (runner.backend.executor as ThreadPoolExecutor).execute(this)
                            throw th
                        } finally {
                            if (isLoggable) {
                                // Logged in finally, so the failure entry is written even though
                                // the throw leaves the loop.
                                TaskLog.log(task, queue, "failed a run in " + TaskLog.formatDuration(System.nanoTime() - nanoTime))
                            }
                        }
                    }
                    if (isLoggable) {
                        TaskLog.log(task, queue, "finished run in " + TaskLog.formatDuration(System.nanoTime() - nanoTime))
                    }
                }
            }

            5 -> {
                val attacher = target as LoadingState
                // Bit 0x1 requests feature 0 and bit 0x1000 requests feature 108; both may fire in
                // the same run.
                if ((1 and attacher.flags) != 0) {
                    attacher.requestFeature(0)
                }
                if ((attacher.flags and 0x1000) != 0) {
                    attacher.requestFeature(108)
                }
                // Clearing the flags and pending after the requests means each flag is acted on
                // only once.
                attacher.pending = false
                attacher.flags = 0
            }

            6 -> {
                val tracker = target as ReferenceTracker
                // Returns only when interrupted; blocks on the queue and releases each reference
                // as it is enqueued.
                while (true) {
                    try {
                        val clearedReference = (tracker.queue as ReferenceQueue<*>).remove()
                        tracker.release(clearedReference as TrackedReference)
                    } catch (e: InterruptedException) {
                        // Restores the interrupt flag and exits the loop.
                        Thread.currentThread().interrupt()
                        return
                    }
                }
            }

            else -> {
                // Any kind outside 0 to 6 lands here and requires target to be a Toolbar.
                val menuView: ActionMenuView? = (target as Toolbar).a
                menuView?.q()
            }
        }
    }
}
