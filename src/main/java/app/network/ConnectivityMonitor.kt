/*
 * Packs several unrelated roles into one class, using three untyped fields whose meaning depends
 * on the constructor used. The roles are a Glide registry builder, a default-network watcher, an
 * LRU buffer holder, a per-table reference counter and a disk-cache entry editor. Each method
 * casts the fields to the types its own constructor stored, so calling it on an instance built by
 * another constructor throws ClassCastException. The network role hands NetworkCallbackImpl type 0
 * to the system, which posts changes to the main thread. The counter guards its arrays with a
 * ReentrantLock, while the disk-cache role synchronises on the DiskCache itself.
 */
package app.network

import android.net.ConnectivityManager
import android.os.Trace
import android.util.Log
import app.diskcache.DiskCache
import app.diskcache.DiskCacheEntry
import app.helpers.CollectionPreconditions
import app.metadata.TaskLauncherFactory
import app.rollout.LruBuffer
import app.util.ConnectivityListener
import app.util.ConnectivityManagerProvider
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock

class ConnectivityMonitor : AdBanner, ConnectivityListener {

    // Connection state, table invalidation flag or re-entrancy guard, depending on the constructor used
    var bannerVisible: Boolean = false

    // Module list, ConnectivityManagerProvider, AtomicReference, LongArray or BooleanArray
    val state: Any?

    // App module, NetworkCallbackImpl, TaskLauncherFactory, BooleanArray or DiskCache
    val owner: Any?

    // Glide instance, ConnectivityChangeListener, AtomicMarkableReference, ReentrantLock or DiskCacheEntry
    val lock: Any?

    constructor(glide: com.bumptech.glide.c_2, modules: List<*>, appModule: kotlin.jvm.internal.m_2) {
        this.lock = glide
        this.state = modules
        this.owner = appModule
    }

    constructor(provider: ConnectivityManagerProvider, listener: ConnectivityChangeListener) {
        // Type 0 makes the callback post a NetworkChangeRunnable to the main handler for each
        // change, with this monitor as its target.
        owner = NetworkCallbackImpl(this, 0)
        state = provider
        lock = listener
    }

    constructor(factory: TaskLauncherFactory, isInternal: Boolean) {
        owner = factory
        state = AtomicReference<Any?>(null)
        bannerVisible = isInternal

        // Internal instances start the buffer at 8192 and others at 1024; the reference's mark
        // starts as false.
        val start = if (isInternal) 8192 else 1024
        val adUnitConfig = LruBuffer(start)

        val raw = AtomicMarkableReference(adUnitConfig, false)
        lock = raw
    }

    constructor(initialCapacity: Int) {
        this.lock = ReentrantLock()
        this.state = LongArray(initialCapacity)
        this.owner = BooleanArray(initialCapacity)
    }

    constructor(diskCache: DiskCache, entry: DiskCacheEntry) {
        this.owner = diskCache
        this.lock = entry
        // Readable entries need no per-value "written" flags
        this.state = if (entry.readable) null else BooleanArray(diskCache.valueCount)
    }

    override fun register(): Boolean {
        val manager = state as ConnectivityManagerProvider
        // Records whether a network is active at registration time, so bannerVisible holds a value
        // before any callback arrives.
        this.bannerVisible = (manager.get() as ConnectivityManager).activeNetwork != null

        return try {
            (manager.get() as ConnectivityManager).registerDefaultNetworkCallback(
                owner as NetworkCallbackImpl
            )
            true
        } catch (e: RuntimeException) {
            if (Log.isLoggable("ConnectivityMonitor", 5)) {
                Log.w("ConnectivityMonitor", "Failed to register callback", e)
            }
            false
        }
    }

    /**
     * Unregisters the same NetworkCallbackImpl instance that register passed to the system, which
     * is kept in owner.
     */
    override fun unregister() {
        val manager = state as ConnectivityManagerProvider
        (manager.get() as ConnectivityManager).unregisterNetworkCallback(
            owner as NetworkCallbackImpl
        )
    }

    @Throws(IOException::class)
    fun commitFile() {
        val diskCache = owner as DiskCache
        DiskCache.commit(diskCache, this, false)
    }

    fun getFile(): File {
        val diskCache = owner as DiskCache
        synchronized(diskCache) {
            val entry = lock as DiskCacheEntry
            // Only the entry's current editor may obtain its file; any other editor gets
            // IllegalStateException.
            if (entry.currentEditor != this) {
                throw IllegalStateException()
            }
            // For an entry that is not yet readable, records that value 0 has been written, using
            // the flags array the disk-cache constructor created.
            if (!entry.readable) {
                val editedArray = state as BooleanArray
                editedArray[0] = true
            }
            val file = entry.dirtyFiles[0]
            // Makes sure the cache directory exists before the caller writes to the returned dirty
            // file; the result of mkdirs is ignored.
            diskCache.directory.mkdirs()
            return file
        }
    }

    // Function: Mark tables as used (increment ref count)
    // Returns true if any count went from 0 to 1
    fun incrementTables(tableIds: IntArray): Boolean {
        val lock = this.lock as ReentrantLock
        lock.lock()
        var result = false
        try {
            for (id in tableIds) {
                val array = state as LongArray
                // Post-increment yields the old count, so only a count of 0 becoming 1 sets result
                // and the flag; 1 becoming 2 changes neither.
                val count = array[id]++
                if (count == 0L) {
                    result = true
                    bannerVisible = true
                }
            }
        } finally {
            lock.unlock()
        }
        return result
    }

    // Function: Mark tables as no longer used (decrement ref count)
    // Returns true if any count went from 1 to 0
    fun decrementTables(tableIds: IntArray): Boolean {
        val lock = this.lock as ReentrantLock
        lock.lock()
        var result = false
        try {
            for (id in tableIds) {
                val array = state as LongArray
                // Post-decrement yields the old count: for example, 2 becoming 1 reports nothing,
                // while 1 becoming 0 sets result and the flag.
                val count = array[id]--
                if (count == 1L) {
                    result = true
                    bannerVisible = true
                }
            }
        } finally {
            lock.unlock()
        }
        return result
    }

    // Builds the Glide registry, rejecting re-entrant initialization
    override fun get(): Any {
        // Here bannerVisible marks a build in progress. It is set before createRegistry and
        // cleared in finally, so a nested get during module registration throws, while a later
        // call made after it returns succeeds.
        if (bannerVisible) {
            throw IllegalStateException("Recursive Registry initialization! In your AppGlideModule and LibraryGlideModules, Make sure you're using the provided Registry rather calling glide.getRegistry()!")
        }
        Trace.beginSection(CollectionPreconditions.traceSectionName("Glide registry"))
        this.bannerVisible = true
        try {
            return CollectionPreconditions.createRegistry(
                this.lock as com.bumptech.glide.c_2,
                this.state as List<*>,
                this.owner as kotlin.jvm.internal.m_2
            )
        } finally {
            this.bannerVisible = false
            Trace.endSection()
        }
    }
}
