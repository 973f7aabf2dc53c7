package app.cache

import android.os.Bundle
import android.text.TextUtils
import com.appodeal.ads.regulator.usecases.b_2
import com.google.android.gms.internal.play_billing.zzco
import disk.DiskLruCache
import disk.EditorSink
import disk.Entry
import io.sentry.hints.i_2
import io.sentry.n1_2
import jobs.ClosedHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import params.ErrorInfo
import params.ParamReader
import request.RequestParams
import streams.CallFuture
import streams.EmptySink
import util.CollectionUtils
import java.io.FileNotFoundException

/**
 * Edits the values for an entry.
 */
open class CacheEditor {
    /**
     * These four fields hold different types depending on the constructor, and each method casts
     * them to the type it expects, so only call methods that match how the instance was built.
     */
    @JvmField var entry: Any? = null
    @JvmField var written: Any? = null
    @JvmField var done = false
    @JvmField var cache: Any? = null

    constructor(variant: Int) {
        when (variant) {
            3 -> {
                // AdPosition and updateSongIndexOnly cast cache to this list, so they need this
                // variant.
                cache = ArrayList<Any?>()
                done = true
            }
            else -> {
                entry = null
                written = n1_2.AUTO
                done = false
                cache = "manual"
            }
        }
    }

    constructor(cache: DiskLruCache, entry: Entry) {
        this.cache = cache
        this.entry = entry
        // For an entry that is not yet readable, written records which of its two values received
        // a sink, so index must be 0 or 1.
        written = if (entry.readable) {
            null
        } else {
            BooleanArray(2)
        }
    }

    constructor()

    /**
     * Stores the error info and collects the value read for each parameter name.
     */
    fun AdPosition(strings: RequestParams, eventType: ErrorInfo) {
        written = eventType
        val view = Bundle()
        view.putInt("params_error_code", eventType.errorCode)
        val output = strings.paramNames
        // A null or empty name list adds nothing.
        if (output != null && !output.isEmpty()) {
            for (item in output) {
                val event = ParamReader.read(view, item as String)
                // Names whose read value is null or empty are skipped.
                if (!TextUtils.isEmpty(event)) {
                    @Suppress("UNCHECKED_CAST")
                    (cache as ArrayList<Any?>).add(event)
                }
            }
        }
    }

    /**
     * Aborts this edit.
     */
    fun abort() {
        val connection = cache as DiskLruCache
        synchronized(connection) {
            // Both abort and commit set done even when this editor is no longer current, so a
            // second call throws.
            if (done) throw IllegalStateException("Check failed.")
            if ((entry as Entry).currentEditor == this) connection.completeEdit(this, false)
            done = true
        }
    }

    /**
     * Commits this edit.
     */
    fun commit() {
        val connection = cache as DiskLruCache
        synchronized(connection) {
            if (done) throw IllegalStateException("Check failed.")
            if ((entry as Entry).currentEditor == this) connection.completeEdit(this, true)
            done = true
        }
    }

    /**
     * Detaches this editor from its entry; if the cache is already closed the edit is
     * completed as aborted instead.
     */
    fun getHorizontalCenter(): Unit {
        val entry = entry as Entry
        if (entry.currentEditor == this) {
            val connection = cache as DiskLruCache
            // Once the cache is closed nothing else will finish this edit, so it is aborted here
            // instead of being marked detached.
            if (connection.closed) connection.completeEdit(this, false) else entry.detached = true
        }
    }

    /**
     * Returns a new unbuffered sink to write the value at [index]. An empty sink is
     * returned when this editor is no longer the entry's editor or the file can't be opened.
     */
    fun newSink(index: Int): CallFuture {
        val connection = cache as DiskLruCache
        synchronized(connection) {
            if (done) throw IllegalStateException("Check failed.")
            val entry = entry as Entry
            if (entry.currentEditor == this) {
                // The index is marked as written before the file is opened.
                if (!entry.readable) {
                    (written as BooleanArray?)!![index] = true
                }
                val file = entry.dirtyFiles[index]
                val fileSink = try {
                    try {
                        CollectionUtils.sink(file)
                    } catch (e: FileNotFoundException) {
                        // The parent directory may be missing; create it and retry once.
                        file.parentFile.mkdirs()
                        CollectionUtils.sink(file)
                    }
                } catch (e: FileNotFoundException) {
                    // If the retry also fails, writes go to a sink that discards them.
                    return EmptySink()
                }
                // The close callback runs after this block has released the lock, so it takes the
                // cache lock again itself.
                return EditorSink(fileSink) { synchronized(connection) { getHorizontalCenter() } }
            }
            return EmptySink()
        }
    }

    /**
     * Forgets [job] if it is still the current one.
     */
    suspend fun clearJob(job: Job) {
        val lock = written as Mutex
        lock.lock()
        try {
            // The check uses identity, so only the exact current job is cleared.
            if (job === cache) {
                cache = null
            }
        } finally {
            lock.unlock(null)
        }
    }

    /**
     * Makes [job] the current one. Returns false while the previous job is still active,
     * unless [done] allows replacing it; a replaced job is joined first.
     */
    suspend fun replaceJob(job: Job): Boolean {
        val lock = written as Mutex
        lock.lock()
        try {
            val current = cache as Job?
            if (current != null && (current.isActive && !done)) {
                return false
            }
            if (current != null) {
                current.invokeOnCompletion(ClosedHandler(entry as b_2))
            }
            if (current != null) {
                // The join suspends while the mutex is held, so clearJob and other replaceJob
                // calls wait until the old job finishes.
                current.join()
            }
            cache = job
            return true
        } finally {
            lock.unlock(null)
        }
    }

    fun getStatus(): Int {
        entry as i_2
        return 0
    }

    fun getFilter(): Filter {
        val items = written as zzco<*>
        if (items.isEmpty()) {
            return Filters.EMPTY
        }
        if (items[0] != null) {
            throw ClassCastException()
        }
        if (1 < items.size) {
            items[1]!!
            throw ClassCastException()
        }
        throw NullPointerException()
    }

    fun getButtonText(): String? {
        entry as i_2
        return null
    }

    fun getDescriptionText(): String? {
        entry as i_2
        return null
    }

    /**
     * Returns a copy of the collected values.
     */
    fun updateSongIndexOnly(): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        // Returning a copy means later AdPosition calls do not change a list that was already
        // returned.
        list.addAll(cache as ArrayList<*>)
        return list
    }

    fun getItems(): zzco<*> {
        return written as zzco<*>
    }

    fun hasMatch(): Boolean {
        entry as i_2
        return (written as zzco<*>).stream().anyMatch(MatchPredicate()) || done
    }
}
