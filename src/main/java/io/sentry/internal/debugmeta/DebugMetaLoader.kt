/*
 * One class plays many unrelated roles, picked by the constructor and recorded in kind, and keeps
 * all its state in the two untyped slots first and second. Each method casts those slots to the
 * types its own role expects, so a method called on an instance built for another role fails on
 * the cast. The roles are loading debug-meta property files, streaming protobuf extension fields,
 * escaping JSON option names, caching serializers, opening database connections, merging window
 * insets, clearing pending tasks, forwarding interstitial events, handling the report-send
 * decision, and builders. For the builder roles, the setters must fill the slots before the
 * matching build method reads them.
 */
package io.sentry.internal.debugmeta

import adevents.AdShowListener
import ads.Interstitial
import rewards.AdFormat
import adtypes.AdNetwork

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.core.view.WindowInsetsCompat
import androidx.viewpager.widget.ViewPager

import batching.EventBatch
import binding.BindingServiceClient
import buffers.GrowableBuffer
import bytes.ByteString
import bytes.Utf8Buffer
import callbacks.DismissCallback

import com.appodeal.ads.InterstitialCallbacks
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks

import app.json.ConsentController
import continuations.ReportSendContinuation
import crashlytics.CrashlyticsController
import crashlytics.StringConcat
import descriptors.SignatureHandle
import enhancement.FunctionEnhancementBuilder
import enhancement.PredefinedFunctionEnhancementInfo
import enhancement.TypeEnhancementInfo
import handlers.HandlerTarget
import holder.DataHolder
import insets.OnApplyWindowInsetsListener
import insets.ViewCompat

import io.sentry.ILogger
import io.sentry.SentryLevel

import json.JsonEscapes
import loaders.ClassLoaderUtils
import locks.ExclusiveLock
import names.Name
import omsdk.CreativeType
import omsdk.Owner
import output.CodedOutput
import persistence.CrashlyticsReportPersistence
import persistence.FileStore
import playcore.ByteStringOptions
import playcore.SplitInstallRequestBuilder
import protobuf.ExtendableMessage
import protobuf.FieldDescriptor
import protobuf.FieldSet
import protobuf.FieldType
import protobuf.MessageLite
import protobuf.SortedEntrySet
import queue.ElementInputStream
import queue.ElementReader
import remote.RemoteServiceClient
import reports.FilesPayload
import room.ConnectionManager
import room.DatabaseConfiguration
import room.JournalMode
import room.RoomOpenDelegate
import serialcache.ClassValueCache
import serialcache.KTypeWrapper
import serialcache.ParametrizedCacheEntry
import serialcache.SoftReferenceHolder
import serialization.KSerializer
import signatures.ClassNameEscaper
import app.reflect.MemberSignature
import sqlite.SQLiteConnection
import sqlite.SQLiteDriver
import sqlite.execSQL
import storage.KeyedStore
import transport.AndroidClientInfo
import transport.ClientInfo
import transport.ClientType
import transport.ExperimentIds
import types.KType

import java.io.File
import java.io.IOException
import java.lang.ref.SoftReference
import java.nio.channels.FileChannel
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap

import kotlin.reflect.KClass

/**
 * kind only steers get, onComplete and toString. Every other method ignores it and depends only on
 * what the slots hold.
 */
@Suppress("UNCHECKED_CAST")
class DebugMetaLoader : IDebugMetaLoader,
  InterstitialCallbacks,
  SuccessContinuation<Any?, Any?>,
  ElementReader,
  SQLiteDriver,
  OnCompleteListener<Any?>,
  OnApplyWindowInsetsListener {

    @JvmField val kind: Int
    /**
     * Both slots are public and mutable. The setters and writeUntil replace them after
     * construction.
     */
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null

    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    // Note the swapped order: the first object goes to [second].
    constructor(kind: Int, second: Any?, first: Any?, flag: Boolean) {
        this.kind = kind
        this.second = second
        this.first = first
    }

    /**
     * Both slots start null, so a build method called before its setters sees nulls and throws
     * where it checks for missing values.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(second: Any?, kind: Int) {
        this.kind = kind
        this.second = second
    }

    /**
     * Stores a main-looper Handler in second and the target in first, for kind 11.
     */
    constructor(target: HandlerTarget) {
        this.kind = 11
        second = Handler(Looper.getMainLooper())
        first = target
    }

    constructor(builder: SplitInstallRequestBuilder) {
        this.kind = 14
        // Copies both lists so that later changes to the builder do not reach this instance.
        // toString prints these copies.
        first = ArrayList(builder.moduleNames)
        second = ArrayList(builder.languages)
    }

    constructor(logger: ILogger) {
        this.kind = 0
        val classLoader = DebugMetaLoader::class.java.classLoader
        first = logger
        // second becomes the class loader that loadDebugMeta searches, obtained through
        // classLoaderOrDefault from the loader of this class.
        second = ClassLoaderUtils.classLoaderOrDefault(classLoader)
    }

    constructor(manager: ConnectionManager, actual: SQLiteDriver) {
        this.kind = 10
        // open() delegates real opening to actual, held in first. It uses manager, held in second,
        // for the path, configuration and lock state.
        second = manager
        first = actual
    }

    constructor(controller: ConsentController, values: HashMap<*, *>, extra: HashMap<*, *>) {
        this.kind = 19
        first = controller
        second = values
    }

    /**
     * Kind 22 caches per class in a ConcurrentHashMap, and any other kind, 21 in get, uses a
     * ClassValueCache. In both cases compute is the factory that get calls on a miss.
     */
    constructor(compute: Function2<Any?, Any?, Any?>, kind: Int) {
        this.kind = kind
        when (kind) {
            22 -> {
                first = compute
                second = ConcurrentHashMap<Any?, Any?>()
            }
            else -> {
                first = compute
                second = ClassValueCache()
            }
        }
    }

    constructor(message: ExtendableMessage) {
        this.kind = 27
        // Primes second with the first entry as a look-ahead for writeUntil. With no extensions,
        // second stays null and writeUntil returns at once.
        val iterator = (message.extensions.fields.entries as SortedEntrySet).iterator()
        first = iterator
        if (iterator.hasNext()) {
            second = iterator.next() as Map.Entry<*, *>
        }
    }

    constructor(store: KeyedStore, className: String) {
        this.kind = 18
        // Kind 18 holds the signature map store and the class name that function() prefixes to
        // every descriptor.
        second = store
        first = className
    }

    constructor(pager: ViewPager) {
        this.kind = 29
        second = pager
        // The Rect is scratch space that onApplyWindowInsets reuses on every call.
        first = Rect()
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            25 -> {
                val buffer = GrowableBuffer(1)
                first = buffer
                // Kind 25 wraps a growable buffer in a KeyedStore sized 20, and both are kept.
                second = KeyedStore(buffer, 20)
            }
            else -> {
                first = Rect()
                second = Rect()
            }
        }
    }

    companion object {
        @JvmStatic
        fun forCreativeType(creativeType: CreativeType, owner: Owner): DebugMetaLoader {
            // The creative type may be DEFINED_BY_JAVASCRIPT only when the owner is JAVASCRIPT.
            // Every other combination passes.
            if (creativeType == CreativeType.DEFINED_BY_JAVASCRIPT && owner != Owner.JAVASCRIPT) {
                throw IllegalArgumentException("ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript")
            }
            // Uses the four-argument constructor, so creativeType lands in second and owner in
            // first.
            return DebugMetaLoader(23, creativeType, owner, false)
        }

        @JvmStatic
        fun newBuilder(): SplitInstallRequestBuilder = SplitInstallRequestBuilder(0)

        /**
         * Encodes every name as a quoted, escaped JSON string and collects the results as byte strings.
         */
        @JvmStatic
        fun of(vararg names: String): DebugMetaLoader {
            try {
                val byteStrings = arrayOfNulls<ByteString>(names.size)
                val buffer = Utf8Buffer()
                // All names share one buffer. Each name is quoted, escaped and then read back out
                // before the next name is written.
                for (index in names.indices) {
                    val name = names[index]
                    val replacements = JsonEscapes.REPLACEMENT_CHARS
                    buffer.writeByte(34)
                    val length = name.length
                    var last = 0
                    for (pos in 0 until length) {
                        val ch = name[pos]
                        val replacement: String
                        if (ch < '\u0080') {
                            replacement = replacements[ch.code] ?: continue
                        } else if (ch == '\u2028') {
                            replacement = "\\u2028"
                        } else {
                            if (ch != '\u2029') {
                                continue
                            }
                            replacement = "\\u2029"
                        }
                        // Flushes the unescaped run [last, pos) before the replacement, so plain
                        // text is copied in chunks rather than character by character.
                        if (last < pos) {
                            buffer.writeUtf8(last, pos, name)
                        }
                        buffer.writeUtf8(replacement)
                        last = pos + 1
                    }
                    if (last < length) {
                        buffer.writeUtf8(last, length, name)
                    }
                    buffer.writeByte(34)
                    // Takes the opening quote back off the front, so each stored byte string holds
                    // the escaped name followed by its closing quote.
                    buffer.readByte()
                    byteStrings[index] = buffer.readByteString(buffer.size)
                }
                // The cloned names keep the same index as their encoded byte strings.
                return DebugMetaLoader(20, names.clone(), ByteStringOptions.of(byteStrings))
            } catch (e: IOException) {
                // An IOException is not expected from an in-memory buffer, so one is turned into
                // an AssertionError instead of being declared.
                throw AssertionError(e)
            }
        }
    }

    private fun removeTaskCompletion(task: Task<Any?>) {
        // Used by onComplete for kind 12. Removal happens under the client's lock, so it is
        // serialized with other code that takes the same lock on pendingTasks.
        val client = first as RemoteServiceClient
        val inProgressTask = second as TaskCompletionSource<*>?
        synchronized(client.lock) {
            client.pendingTasks.remove(inProgressTask)
        }
    }

    fun name(name: Name, descriptor: String): SignatureHandle {
        val nameString: String = name.asString()
        // Joins the name and descriptor with no separator: "foo" with "(I)V" gives "foo(I)V".
        val signature = nameString + descriptor
        val memberSignature = MemberSignature(signature)
        return SignatureHandle(this, memberSignature)
    }

    /**
     * Writes the extension fields whose numbers are below end, in the iterator's sorted order. The
     * first entry at or above end stays in second for the next call. With fields 5, 9 and 20,
     * writeUntil(10) writes 5 and 9, and a later writeUntil(30) writes 20 and leaves second null.
     */
    fun writeUntil(end: Int, output: CodedOutput) {
        val iterator = first as Iterator<*>
        while (true) {
            val entry = second as Map.Entry<*, *>?
            if (entry == null || (entry.key as FieldDescriptor).number >= end) {
                return
            }
            val key = (second as Map.Entry<*, *>).key as FieldDescriptor
            val value = (second as Map.Entry<*, *>).value
            val defaultFieldSet = FieldSet.DEFAULT_INSTANCE
            val type = key.type
            val number = key.number
            if (key.isRepeated) {
                for (element in value as List<*>) {
                    // Groups have no length prefix. They are framed by a start-group tag (wire
                    // type 3) and an end-group tag (wire type 4) around the message body.
                    if (type == FieldType.GROUP) {
                        val message = element as MessageLite
                        output.writeTag(number, 3)
                        message.writeTo(output)
                        output.writeTag(number, 4)
                        continue
                    }
                    output.writeTag(number, type.wireType)
                    FieldSet.writeElement(output, type, element)
                }
            } else if (type == FieldType.GROUP) {
                val message = value as MessageLite
                output.writeTag(number, 3)
                message.writeTo(output)
                output.writeTag(number, 4)
            } else {
                output.writeTag(number, type.wireType)
                FieldSet.writeElement(output, type, value)
            }
            // Advances the look-ahead. Once the iterator is exhausted, second becomes null and the
            // next check returns.
            if (iterator.hasNext()) {
                second = iterator.next() as Map.Entry<*, *>
                continue
            }
            second = null
        }
    }

    @Throws(IOException::class)
    override fun readInto(
        stream: ElementInputStream,
        length: Int
    ) {
        // second is a one-element cursor shared across calls. With offset 0 and length 8, bytes
        // land in [0, 8) of first and the cursor becomes 8. The stream is closed even if the read
        // fails.
        val offset = second as IntArray
        try {
            stream.read(first as ByteArray, offset[0], length)
            offset[0] += length
        } finally {
            stream.close()
        }

    }

    fun finishBatch(): ClientInfo {
        // Built from the values set by setAndroidFirebase and setAndroidClientInfo, and either may
        // be null.
        return ClientInfo(first as ClientType?, second as AndroidClientInfo?)
    }

    fun build(): ExperimentIds {
        // Pairs the arrays set by destScreenType (first) and sourceNodeName (second).
        return ExperimentIds(first as ByteArray?, second as ByteArray?)
    }

    fun buildEventBatch(): EventBatch {
        var missing = ""
        if (first as ArrayList<*>? == null) {
            missing += " events"
        }
        // Only the events list is required. Leaving it unset throws IllegalStateException with
        // "Missing required properties: events", while the extras array may stay null.
        check(missing.isEmpty()) { "Missing required properties:$missing" }
        return EventBatch(first as ArrayList<*>, second as ByteArray?)
    }

    fun buildFilesPayload(): FilesPayload {
        // The files list from destScreen is required, and the string from setlocalField is
        // optional.
        val files = first as List<*>?
            ?: throw IllegalStateException("Missing required properties: files")
        return FilesPayload(files, second as String?)
    }

    fun buildParams(): DataHolder {
        // Both the type from setTypeInApp and the list from setList are required. Each missing
        // value raises its own IllegalArgumentException, checked in that order.
        val skuType = first as String?
            ?: throw IllegalArgumentException("SKU type must be set")
        val skus = second as ArrayList<*>?
            ?: throw IllegalArgumentException("SKU list must be set")
        val params = DataHolder(0, false)
        params.primary = skuType
        params.secondary = skus
        return params
    }

    /**
     * Loads every sentry-debug-meta.properties resource visible to the class loader, one
     * Properties object per resource, in enumeration order.
     */
    override fun loadDebugMeta(): List<Properties>? {
        val logger = first as ILogger
        val debugMetaEntityList = ArrayList<Properties>()
        try {
            val fileResources = (second as ClassLoader).getResources("sentry-debug-meta.properties")
            while (fileResources.hasMoreElements()) {
                val url = fileResources.nextElement()
                try {
                    url.openStream().use { inputStream ->
                        val properties = Properties()
                        properties.load(inputStream)
                        debugMetaEntityList.add(properties)
                        logger.log(SentryLevel.INFO, "Debug Meta Data Properties loaded from %s", url)
                    }
                } catch (e: RuntimeException) {
                    logger.log(SentryLevel.ERROR, e, "%s file is malformed.", url)
                }
            }
        } catch (e: IOException) {
            logger.log(SentryLevel.ERROR, e, "Failed to load %s", "sentry-debug-meta.properties")
        }

        // Returns null rather than an empty list when nothing loaded, whether no file exists or
        // every file failed.
        if (debugMetaEntityList.isEmpty()) {
            logger.log(SentryLevel.INFO, "No %s file was found.", "sentry-debug-meta.properties")
            return null
        }
        return debugMetaEntityList

    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val pager: ViewGroup = second as ViewPager
        // The pager's own handling runs first. If it consumes the insets, the children get
        // nothing.
        val applied = ViewCompat.onApplyWindowInsets(view, insets)
        if (applied.isConsumed) {
            return applied
        }
        val rect = first as Rect
        rect.left = applied.systemWindowInsetLeft
        rect.top = applied.systemWindowInsetTop
        rect.right = applied.systemWindowInsetRight
        rect.bottom = applied.systemWindowInsetBottom
        val childCount = pager.childCount
        // Each child receives the same applied insets, not what an earlier child left. With a top
        // inset of 48 and children returning 0 and 48, the pager reports 0.
        for (index in 0 until childCount) {
            // Keep the smallest inset consumed by any child.
            val childInsets = ViewCompat.dispatchApplyWindowInsets(pager.getChildAt(index), applied)
            rect.left = Math.min(childInsets.systemWindowInsetLeft, rect.left)
            rect.top = Math.min(childInsets.systemWindowInsetTop, rect.top)
            rect.right = Math.min(childInsets.systemWindowInsetRight, rect.right)
            rect.bottom = Math.min(childInsets.systemWindowInsetBottom, rect.bottom)
        }
        // Returns the original insets with each side lowered to the merged minimum.
        return applied.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom)
    }

    /**
     * Records one function signature into the store's map.
     */
    fun function(name: String, qualifier: String, block: Function1<Any?, Any?>) {
        val signatures = (second as KeyedStore).map as LinkedHashMap<Any?, Any?>
        val builder = FunctionEnhancementBuilder(this, name, qualifier)
        // block must run before the parameters and return type are read, because it fills them in
        // on the builder.
        block.invoke(builder)
        val className = first as String
        val parameters = builder.parameters as ArrayList<Pair<*, *>>
        val parameterTypes = parameters.map { it.first as String }
        val returnType = builder.returnType.first as String
        // With no parameters and the return type "V", the name "get" becomes "get()V". Return
        // types longer than one character go through StringConcat.enclose with "L" and ';'.
        val descriptor = StringBuilder().append(name).append('(')
            .append(parameterTypes.joinToString("", transform = ClassNameEscaper.INSTANCE))
            .append(')').append(if (returnType.length > 1) StringConcat.enclose(';', "L", returnType) else returnType)
            .toString()
        val signature = className + "." + descriptor
        val returnInfo = builder.returnType.second as TypeEnhancementInfo?
        val parameterInfos = parameters.map { it.second as TypeEnhancementInfo? }
        // The key is "className.descriptor". Registering the same signature again replaces the
        // earlier info.
        signatures.put(signature, PredefinedFunctionEnhancementInfo(returnInfo, parameterInfos, builder.extraInfo))
    }

    /**
     * Caches one Result per class and per list of type arguments. A failure from compute, or a
     * failed cast of its output, is stored too, so it is returned again without recomputing.
     */
    fun get(key: KClass<*>, types: ArrayList<*>): Result<KSerializer<*>?> {
        when (this.kind) {
            21 -> {
                val holder = (second as ClassValueCache).get(key.java) as SoftReferenceHolder
                var entry: Any? = holder.reference.get()
                // The holder's soft reference can be cleared by the collector. The second check
                // under the holder's lock ensures only one new entry is installed when threads
                // race.
                if (entry == null) {
                    synchronized(holder) {
                        entry = holder.reference.get()
                        if (entry == null) {
                            entry = ParametrizedCacheEntry()
                            holder.reference = SoftReference(entry)
                        }
                    }
                }
                val cacheEntry = entry as ParametrizedCacheEntry
                val wrappedTypes = types.map { KTypeWrapper(it as KType) }
                val serializers = cacheEntry.serializers
                var stored = serializers.get(wrappedTypes)
                if (stored == null) {
                    val result = runCatching {
                        (first as Function2<Any?, Any?, Any?>).invoke(key, types) as KSerializer<*>?
                    }
                    // If two threads compute at once, putIfAbsent keeps the first stored Result,
                    // and both return that value.
                    stored = serializers.putIfAbsent(wrappedTypes, result) ?: result
                }
                return stored as Result<KSerializer<*>?>
            }
            else -> {
                // Kind 22 keeps entries strongly in a ConcurrentHashMap. putIfAbsent picks one
                // winner when two threads create an entry for the same class.
                val cache = second as ConcurrentHashMap<Any?, Any?>
                val javaClass = key.java
                var entry = cache.get(javaClass)
                if (entry == null) {
                    entry = ParametrizedCacheEntry()
                    val existing = cache.putIfAbsent(javaClass, entry)
                    if (existing != null) {
                        entry = existing
                    }
                }
                val cacheEntry = entry as ParametrizedCacheEntry
                val wrappedTypes = types.map { KTypeWrapper(it as KType) }
                val serializers = cacheEntry.serializers
                var stored = serializers.get(wrappedTypes)
                if (stored == null) {
                    val result = runCatching {
                        (first as Function2<Any?, Any?, Any?>).invoke(key, types) as KSerializer<*>?
                    }
                    stored = serializers.putIfAbsent(wrappedTypes, result) ?: result
                }
                return stored as Result<KSerializer<*>?>
            }
        }
    }

    /**
     * Returns second and first unchanged. For kind 14 these are the copied language and module
     * lists, and any other content fails the cast.
     */
    fun getList(): ArrayList<*> {
        return second as ArrayList<*>
    }

    fun getItems(): ArrayList<*> {
        return first as ArrayList<*>
    }

    override fun onComplete(task: Task<Any?>) {

        // Kind 12 clears a pending task on a RemoteServiceClient, and every other kind does so on
        // a BindingServiceClient. Both remove the completion source held in second under the
        // client's lock, whatever the task's outcome.
        when (kind) {
            12 -> {
                this.removeTaskCompletion(task)
            }

            else -> {
                val client = first as BindingServiceClient
                val inProgressTask = second as TaskCompletionSource<*>?
                synchronized(client.lock) { client.pendingTasks.remove(inProgressTask) }
            }
        }


    }

    override fun onInterstitialClicked() {
        // Clicks, load failures and show failures are forwarded to the interstitial's show
        // listener with fixed source and format labels.
        val listener: AdShowListener = (first as Interstitial).interstitialShowListener
        val network = AdNetwork.ADMOB
        val format = AdFormat.BANNER
        listener.onAdClicked("appodeal", "interstitial")
    }

    override fun onInterstitialClosed() {
        (second as DismissCallback).invoke()
    }

    override fun onInterstitialExpired() {

    }

    override fun onInterstitialFailedToLoad() {
        val listener: AdShowListener = (first as Interstitial).interstitialShowListener
        val network = AdNetwork.ADMOB
        val format = AdFormat.BANNER
        listener.onAdLoadFailed("appodeal", "interstitial", "no fil")
    }

    override fun onInterstitialLoaded(isPrecache: Boolean) {


    }

    override fun onInterstitialShowFailed() {
        val listener: AdShowListener = (first as Interstitial).interstitialShowListener
        val network = AdNetwork.ADMOB
        val format = AdFormat.BANNER
        listener.onAdShowFailed("appodeal", "interstitial", "unknown")
    }

    override fun onInterstitialShown() {

    }

    /**
     * Opens a connection through the wrapped driver. The thread lock is held for the whole open,
     * and the file lock is held only while the database is being prepared.
     */
    override fun open(fileName: String): SQLiteConnection {
        var path = fileName
        val manager = second as ConnectionManager
        // ":memory:" is passed through as is, and any other name is resolved to an absolute path
        // under the app's database directory.
        if (path != ":memory:") {
            path = (manager.configuration as DatabaseConfiguration).context.getDatabasePath(path).absolutePath
        }
        // A file lock is requested only for the first open of a file-backed database, when the
        // database is neither configured nor being initialized.
        val exclusiveLock = ExclusiveLock(path, !manager.isConfigured && !manager.isInitializing && path != ":memory:")
        val threadLock = exclusiveLock.threadLock
        threadLock.lock()
        try {
            val fileLock = exclusiveLock.fileLock
            if (fileLock != null) {
                try {
                    // Any failure to take the file lock is rethrown as IllegalStateException that
                    // names the path, with the original cause kept.
                    fileLock.acquireLock()
                } catch (e: Throwable) {
                    throw IllegalStateException(
                        "Unable to open database '" + path +
                            "'. Was a proper path / name used in Room's database builder?", e
                    )
                }
            }
            val connection = try {
                // An open attempted while configureDatabase is running fails here instead of
                // re-entering configuration.
                check(!manager.isInitializing) { "Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?" }

                val opened = (first as SQLiteDriver).open(path)
                // The first open configures the database. isInitializing is reset in finally, so a
                // failed configuration does not block later opens.
                if (!manager.isConfigured) {
                    try {
                        manager.isInitializing = true
                        ConnectionManager.configureDatabase(manager, opened)
                    } finally {
                        manager.isInitializing = false
                    }
                } else {
                    // Later opens use synchronous NORMAL under write-ahead logging and FULL
                    // otherwise. After that, the settings are applied and onOpen is called.
                    if ((manager.configuration as DatabaseConfiguration).journalMode == JournalMode.WRITE_AHEAD_LOGGING) {
                        opened.execSQL("PRAGMA synchronous = NORMAL")
                    } else {
                        opened.execSQL("PRAGMA synchronous = FULL")
                    }
                    ConnectionManager.applyConnectionSettings(opened)
                    (manager.openDelegate as RoomOpenDelegate).onOpen(opened)
                }
                opened
            } finally {
                // Release the file lock by closing its channel.
                if (fileLock != null) {
                    val channel = fileLock.secondary as FileChannel?
                    if (channel != null) {
                        try {
                            channel.close()
                        } finally {
                            // Clears the channel even if close throws, so the lock is not closed
                            // twice.
                            fileLock.secondary = null
                        }
                    }
                }
            }
            return connection
        } finally {
            threadLock.unlock()
        }
    }

    /**
     * The setters below only store a value in one slot. Each pairs with a build method that reads
     * both slots.
     */
    fun setAndroidClientInfo(value: AndroidClientInfo?) {
        second = value
    }

    fun destScreenType(value: ByteArray?) {
        first = value
    }

    fun setAndroidFirebase() {
        first = ClientType.ANDROID_FIREBASE
    }

    fun sourceNodeName(value: ByteArray?) {
        second = value
    }

    /**
     * result says whether stored reports should be sent. On false, the filtered files in filesDir
     * and every file in the reports, priority and native directories are deleted, and the
     * unsent-reports task is completed with null.
     */
    override fun then(result: Any?): Task<Any?> {
        val send = result as Boolean
        val controller = second as CrashlyticsController
        if (!send) {
            // Sending was declined: delete the stored reports.
            Log.isLoggable("FirebaseCrashlytics", 2)
            val fileStore = controller.fileStore
            val filter = CrashlyticsController.REPORT_FILE_FILTER
            for (file in FileStore.safeList((fileStore.filesDir as File).listFiles(filter)) as List<File>) {
                file.delete()
            }
            val persistenceStore = (controller.reportingCoordinator.reportPersistence as CrashlyticsReportPersistence).fileStore
            CrashlyticsReportPersistence.deleteFiles(FileStore.safeList((persistenceStore.reportsDir as File).listFiles()))
            CrashlyticsReportPersistence.deleteFiles(FileStore.safeList((persistenceStore.priorityReportsDir as File).listFiles()))
            CrashlyticsReportPersistence.deleteFiles(FileStore.safeList((persistenceStore.nativeReportsDir as File).listFiles()))
            controller.unsentReportsHandled.trySetResult(null)
            // The continuation finishes here with a completed null task, so nothing further is
            // chained.
            return Tasks.forResult(null)
        }
        Log.isLoggable("FirebaseCrashlytics", 3)
        val booleanValue: Boolean = send
        val arbiter = controller.dataCollectionArbiter
        if (!booleanValue) {
            throw IllegalStateException("An invalid data collection token was used.")
        }
        // Marks data collection as explicitly approved before chaining the send step onto the task
        // in first, which runs on the background executor.
        arbiter.dataCollectionExplicitlyApproved.trySetResult(null)
        return (first as Task<Any?>).onSuccessTask(controller.backgroundWorker.executor, ReportSendContinuation(this, 2))
    }

    override fun toString(): String {
        // Only kind 14 has a custom form, printing the module and language lists. Every other kind
        // uses the default object string.
        if (kind == 14) return String.format("SplitInstallRequest{modulesNames=%s,languages=%s}", first as ArrayList<*>?, second as ArrayList<*>?)
        return super.toString()
    }

    fun setEvents(value: ArrayList<*>?) {
        first = value
    }

    fun setExtras(value: ByteArray?) {
        second = value
    }

    /**
     * Unlike the other setters, this one rejects null at once with a NullPointerException.
     */
    fun destScreen(list: List<*>?) {
        if (list == null) {
            throw NullPointerException("Null files")
        }
        first = list
    }

    fun setlocalField(orgID: String?) {
        second = orgID
    }

    fun setList(skusList: List<*>) {
        // Stores a copy, so later changes to the caller's list do not reach buildParams.
        second = ArrayList(skusList)
    }

    fun setTypeInApp() {
        // Fixes the type that buildParams requires to "inapp".
        first = "inapp"
    }

}
