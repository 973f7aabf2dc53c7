/*
 * Wraps one untyped target object and implements many unrelated callback and adapter interfaces.
 * Each method casts target to the type it needs, so which methods work depends on what the chosen
 * constructor stored. The int constructor picks a container or listener by a kind code, the View
 * constructor picks a keyboard helper by API level, and the other constructors store a helper or
 * function directly. Image loading sends an ImageSource through an SVG check into either loadSvg,
 * which needs an SvgRequestListener target, or the companion's loadDrawable. The remaining methods
 * bridge to SQL binding, nested scrolling, profile install results, install referrer setup, crash
 * reporting and cached settings, each valid only for its matching target type.
 */
package app.adapters

import compat.KeyboardControllerImpl30
import compat.Transcoder

import connectionpools.ConnectionPool

import crashreport.CrashController
import crashreport.FatalEventCallable
import crashreport.StreamUtils
import crashreport.TaskAwaiter

import crashsettings.Settings
import crashsettings.SettingsProvider
import crashsettings.SettingsTransform

import defaultsettings.DefaultsTransform

import descriptors.Descriptor

import drawables.LazyDrawableResource

import engineresources.EngineResource

import flinging.FlingTarget

import handlers.HandlerRequest
import handlers.RequestHandler

import helpers.GlideOptionsApplier
import helpers.ReflectionUtils

import imageloading.ImageLoadOptions

import imagesource.AssetSource
import imagesource.DefaultSource
import app.data.meta.ImageSource
import imagesource.ImageSources
import imagesource.ResourceSource
import imagesource.UrlSource

import jsonencoding.JsonDataEncoder
import jsonencoding.JsonEncoderContext

import loadoptions.LoadOptions

import preload.PreloadTarget

import profiling.ResultCallback

import analytics.referrer.InstallReferrerManager

import requestconfig.RequestConfig

import resourcekeys.ResourceSignature

import callbackexecutors.CallbackExecutors

import roomsql.BoundQuery
import roomsql.RoomConnection

import routes.Route

import schemacache.SchemaKey

import settingssupport.SettingsSupport

import sqldriver.Connection
import sqldriver.Driver

import sqlsupport.SupportOpenHelper
import sqlsupport.SupportQuery
import sqlsupport.SupportStatement

import svgsupport.SvgRequestListener

import taskrunners.TaskRunner

import transformations.CallbackTransformation

import viewactions.ViewAction

import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.util.Log

import androidx.core.widget.NestedScrollView
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.StringWriter
import java.util.Collections
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.Locale
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger

import org.json.JSONException
import org.json.JSONObject

/**
 * target is public and mutable, and methods cast it without checking, so calling a method whose
 * expected type differs from the stored object throws a cast exception instead of failing quietly.
 */
class DelegatingAdapter constructor(@JvmField var target: Any?) :
    ResultCallback, FlingTarget, Driver, SupportQuery, Transcoder, androidx.window.layout.A_2,
    Glide.RequestOptionsFactory, InstallReferrerStateListener, RequestHandler {

    /**
     * Holds the shared instance plus helpers that never read target, so they can be called without
     * building an adapter.
     */
    companion object {
        // Добавляем volatile, чтобы значение обновлялось во всех потоках сразу
        @Volatile
        @JvmField
        public var instance: DelegatingAdapter? = null

        @JvmStatic
        fun isSvgRawResource(context: android.content.Context, resId: Int): Boolean {
            // A resource counts as SVG only when its type is raw and its full name contains svg in
            // any case: pkg:raw/logo_SVG qualifies, pkg:drawable/logo_svg does not. An unknown id
            // makes the resource lookup throw, which is reported as false.
            return try {
                val resources = context.resources
                val typeName = resources.getResourceTypeName(resId)
                val name = resources.getResourceName(resId)
                typeName == "raw" && name.lowercase(Locale.ROOT).contains("svg")
            } catch (e: Exception) {
                false
            }
        }

        /**
         * Sizes every request to the view's width and height at call time, so a view that has not
         * been laid out yet passes 0 by 0.
         */
        @JvmStatic
        fun loadDrawable(
            source: Any,
            imageView: android.widget.ImageView,
            imageLoader: ImageLoadOptions
        ) {
            if (imageLoader.useBitmap) {
                // The bitmap path adds a CallbackTransformation holding the source and a
                // ViewAction on the view, after the shared options are applied, so the callback
                // sees the already-configured request.
                val drawable = Glide.with(imageView)
                    .`as`(android.graphics.Bitmap::class.java)
                    .apply(RequestManager.DECODE_TYPE_BITMAP)
                    .E(source)
                    .override(imageView.width, imageView.height)
                val glideRequest = drawable as RequestBuilder<*>
                (GlideOptionsApplier.applyOptions(glideRequest, imageLoader, imageView.context).transform(
                    CallbackTransformation(source, ViewAction(imageView, 4)),
                    true
                ) as RequestBuilder<*>).into(imageView)
            } else {
                // The non-bitmap path gets the same size override and shared options but no
                // callback transformation.
                val glideRequest = Glide.with(imageView)
                    .`as`(Drawable::class.java)
                    .E(source)
                    .override(imageView.width, imageView.height) as RequestBuilder<*>
                GlideOptionsApplier.applyOptions(glideRequest, imageLoader, imageView.context).into(imageView)
            }
        }
    }

    /**
     * Use this constructor before calling open, which casts target to SupportOpenHelper.
     */
    constructor(openHelper: SupportOpenHelper) : this(null as Any?) {
        this.target = openHelper
    }

    /**
     * Use this constructor before calling invokeWith, which casts target to a one-argument
     * function.
     */
    constructor(function: Function1<*, *>) : this(null as Any?) {
        this.target = function
    }

    constructor() : this(null as Any?)

    /**
     * Kind codes choose the target other methods expect: 8 for loadSvg and loadImageWithContext,
     * 16 for getCachedValue, 19 a connection pool, 27 a counter, 28 for removeRoute, 17 leaves it
     * null, and any other code, such as 0, gives the HashSet used by snapshot.
     */
    constructor(kind: Int): this(null as Any?) {
        when (kind) {
            8 -> this.target = SvgRequestListener()
            16 -> this.target = ConcurrentHashMap<Any, Any>(16)
            17 -> this.target = null
            19 -> this.target = ConnectionPool(TaskRunner.INSTANCE)
            27 -> this.target = AtomicInteger(0)
            28 -> this.target = LinkedHashSet<Any>()
            else -> this.target = HashSet<Any>()
        }
    }
    constructor(view: android.view.View) : this(null as Any?) {
        // API 30+ uses the platform keyboard controller, older versions hide through InputMethodManager
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            val controller = KeyboardControllerImpl30(view)
            controller.view = view
            this.target = controller
        } else {
            // The inner adapter stores the view itself, so hideKeyboard works when called on that
            // inner adapter, not on this outer one whose target is an adapter.
            this.target = DelegatingAdapter(view as Any)
        }
    }

    /**
     * Maps the code to a name only for logging. Exactly three failure codes are logged at error
     * level; every code, including unknown ones that get an empty name, is still forwarded to the
     * ProfileInstallReceiver target.
     */
    override fun onProfileInstallResult(resultCode: Int, diagnostics: Any?) {
        val resultName = when (resultCode) {
            ProfileInstaller.RESULT_INSTALL_SUCCESS -> "RESULT_INSTALL_SUCCESS"
            ProfileInstaller.RESULT_ALREADY_INSTALLED -> "RESULT_ALREADY_INSTALLED"
            ProfileInstaller.RESULT_UNSUPPORTED_ART_VERSION -> "RESULT_UNSUPPORTED_ART_VERSION"
            ProfileInstaller.RESULT_NOT_WRITABLE -> "RESULT_NOT_WRITABLE"
            ProfileInstaller.RESULT_DESIRED_FORMAT_UNSUPPORTED -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            ProfileInstaller.RESULT_IO_EXCEPTION -> "RESULT_IO_EXCEPTION"
            ProfileInstaller.RESULT_PARSE_EXCEPTION -> "RESULT_PARSE_EXCEPTION"
            ProfileInstaller.RESULT_INSTALL_SKIP_FILE_SUCCESS -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            ProfileInstaller.RESULT_DELETE_SKIP_FILE_SUCCESS -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        if (resultCode == ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND ||
            resultCode == ProfileInstaller.RESULT_IO_EXCEPTION ||
            resultCode == ProfileInstaller.RESULT_PARSE_EXCEPTION) {
            // For these codes diagnostics must be a Throwable or null, otherwise the cast throws
            // before the code is forwarded.
            android.util.Log.e("ProfileInstaller", resultName, diagnostics as Throwable?)
        }
        (target as ProfileInstallReceiver).setResultCode(resultCode)

    }

    /**
     * Zero returns false and leaves the scroll alone. Any other value stops a running animation
     * first so the fling starts from rest, then truncates toward zero: 2.7 flings 2, and -0.4
     * flings 0 yet still returns true.
     */
    override fun scrollBy(value: Float): Boolean {
        if (value == 0.0f) return false
        abortScroll()
        val deltaY = value.toInt()
        val receiver = target as NestedScrollView
        receiver.fling(deltaY)
        return true
        }

    override fun build(): RequestConfig {
        // Returns the stored RequestConfig when target holds one, and a fresh default instance
        // when target is null.
        return (target as RequestConfig?) ?: RequestConfig()
    }

    override fun getVerticalScrollFactor(): Float {
        // Returns the view's compat vertical scroll factor with its sign flipped.
        return -(target as NestedScrollView).verticalScrollFactorCompat
    }

    override fun getSql(): String {
        return (target as BoundQuery).sql
    }

    override fun invokeWith(request: HandlerRequest): Any? {
        // Unchecked cast: target must be a function that accepts a HandlerRequest, as stored by
        // the function constructor.
        return (target as Function1<HandlerRequest, Any?>).invoke(request)
    }

    override fun transform(resource: EngineResource?, options: LoadOptions): EngineResource? {
        val resources = target as android.content.res.Resources
        // A null resource stays null; otherwise it is wrapped together with the target Resources,
        // and options are not used.
        return if (resource == null) null else LazyDrawableResource(resources, resource)
    }

    /**
     * argTypes at each index selects which parallel array holds that argument, and the same index
     * is used as the statement position. For argTypes [_, 3, 1] it binds stringArgs[1] at 1 and
     * longArgs[2] at 2. Type codes other than 1 to 5 bind nothing, and a null string or blob at a
     * typed index throws.
     */
    override fun bindArgs(statement: SupportStatement) {
        val query = target as BoundQuery
        val size = query.argTypes.size
        for (index in 1 until size) {
            when (query.argTypes[index]) {
                1 -> statement.bindLong(index, query.longArgs[index])
                2 -> statement.bindDouble(index, query.doubleArgs[index])
                3 -> statement.bindString(index, query.stringArgs[index]!!)
                4 -> statement.bindBlob(index, query.blobArgs[index]!!)
                5 -> statement.bindNull(index)
            }
        }
    }

    override fun abortScroll() {
        val receiver = target as NestedScrollView
        // Reaches the view's scroller directly and stops its animation in place, without a final
        // scroll callback from this method.
        receiver.mScroller.abortAnimation()
    }

    /**
     * Disconnection is ignored here; nothing in this adapter retries the referrer setup.
     */
    override fun onInstallReferrerServiceDisconnected() {
    }

    /**
     * The lock is this adapter, not the set, so it only excludes other synchronized methods of the
     * same adapter; target comes from kind 28.
     */
    @Synchronized
    fun removeRoute(route: Route) {
        val receiver = target as LinkedHashSet<*>
        receiver.remove(route)
    }

    /**
     * Builds a fresh encoder context on every call from the target's encoder tables and
     * null-handling flag. An IOException is swallowed, so the caller gets whatever was written
     * before the failure, possibly an empty string.
     */
    fun serialize(data: Any?): String {
        val stringWriter = StringWriter()
        try {
            val format = target as JsonDataEncoder
            val serializer = JsonEncoderContext(
                stringWriter,
                format.objectEncoders,
                format.valueEncoders,
                format.fallbackEncoder,
                format.ignoreNullValues
            )
            serializer.encode(data)
            serializer.finish()
            // Flushing before reading the StringWriter pushes any output the encoder still buffers
            // into the returned text.
            serializer.writer.flush()
        } catch (e: IOException) {
        }
        return stringWriter.toString()
    }



    /**
     * Two-level lookup: the descriptor selects a per-type map, then param selects the value. A
     * missing descriptor or missing param both give null.
     */
    fun getCachedValue(descriptor: Descriptor, param: SchemaKey): Any? {
        val typeCache = (target as java.util.concurrent.ConcurrentHashMap<*, *>)[descriptor] as Map<*, *>?
        return typeCache?.get(param)
    }

    fun snapshot(): Set<*> {
        synchronized(target as HashSet<*>) {
            // Collections.unmodifiableSet returns a read-only view, not a copy, so later changes
            // to the set show through; the lock covers only the creation of the view.
            return Collections.unmodifiableSet(target as HashSet<*>)
        }
    }

    fun hideKeyboard() {
        // A null target returns without doing anything; otherwise the keyboard is hidden for the
        // view's window with no flags.
        val view = target as android.view.View? ?: return
        val imm = view.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }


    /**
     * URL and asset sources count as SVG when their text contains .svg anywhere, ignoring case, so
     * a.SVG?x=1 matches. Resource sources use the raw-type check instead. The SVG branches need
     * the SvgRequestListener target; the others go through the companion loader.
     */
    fun loadImage(
        imageSource: ImageSource,
        imageView: android.widget.ImageView,
        imageLoader: ImageLoadOptions
    ) {
        when (imageSource) {
            is DefaultSource -> {
                // The default source always loads one fixed resource id, checked with the same raw
                // SVG test as other resources.
                if (isSvgRawResource(imageView.context, 2131231202)) {
                    loadSvg(2131231202, imageView, imageLoader)
                } else {
                    loadDrawable(2131231202, imageView, imageLoader)
                }
            }

            is UrlSource -> {
                val url = imageSource.url
                if (url.lowercase(Locale.ROOT).contains(".svg")) {
                    loadSvg(url, imageView, imageLoader)
                } else {
                    loadDrawable(url, imageView, imageLoader)
                }
            }

            is AssetSource -> {
                val assetPath = imageSource.assetPath
                if (assetPath.lowercase(Locale.ROOT).contains(".svg")) {
                    loadSvg("file:///android_asset/$assetPath", imageView, imageLoader)
                } else {
                    loadDrawable("file:///android_asset/$assetPath", imageView, imageLoader)
                }
            }

            is ResourceSource -> {
                val resId = imageSource.resId
                if (isSvgRawResource(imageView.context, resId)) {
                    loadSvg(resId, imageView, imageLoader)
                } else {
                    loadDrawable(resId, imageView, imageLoader)
                }
            }
        }
    }

    /**
     * Only OK reads the referrer, using an empty string when the client or its details are null,
     * and passes it to trackUtmParams. The finally block ends the connection even if reading
     * throws. The two named failure codes and all other codes only end the connection.
     */
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        val receiver = target as InstallReferrerManager
        when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                try {
                    val referrer = receiver.installReferrerClient?.installReferrer?.installReferrer ?: ""
                    InstallReferrerManager.trackUtmParams(receiver, referrer)
                } catch (t: Throwable) {
                    Log.e("InstallReferrerManager", "onInstallReferrerSetupFinished", t)
                } finally {
                    InstallReferrerManager.endConnection(receiver)
                }
            }
            InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED,
            InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                InstallReferrerManager.endConnection(receiver)
            }
            else -> {
                InstallReferrerManager.endConnection(receiver)
            }
        }
    }

    override fun open(fileName: String): Connection {
        // fileName is not used; each call wraps the writable database of the target helper in a
        // new RoomConnection.
        val dbHelper = target as SupportOpenHelper
        return RoomConnection(dbHelper.writableDatabase)
    }

    fun loadSvg(
        source: Any,
        imageView: android.widget.ImageView,
        imageLoader: ImageLoadOptions
    ) {
        // Applies the target listener and a size override from the view's current dimensions, then
        // the shared options, and sets the source last, just before into.
        val svgRequest = Glide.with(imageView)
            .`as`(PictureDrawable::class.java)
            .C(target as SvgRequestListener)
            .override(imageView.width, imageView.height) as RequestBuilder<*>
        GlideOptionsApplier.applyOptions(svgRequest, imageLoader, imageView.context).E(source).into(imageView)
    }

    fun reportCrash(settings: SettingsProvider, fallbackThread: Thread, throwable: Throwable) {
        val manager = target as CrashController
        // Locking on the controller makes concurrent uncaught exceptions wait their turn. The
        // fatal event is submitted to the common worker and this thread blocks on TaskAwaiter. A
        // timeout or any other failure is logged, not rethrown, so the caller always returns.
        synchronized(manager) {
            val eventName = Objects.toString(throwable)
            val threadName = fallbackThread.name
            Log.isLoggable("FirebaseCrashlytics", 3)
            val timeMillis = System.currentTimeMillis()
            val task = manager.workers.common.submit(
                FatalEventCallable(manager, timeMillis, throwable, fallbackThread, settings)
            )
            try {
                TaskAwaiter.await(task)
            } catch (e: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (fallback: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", fallback)
            }
        }
    }

    @Throws(JSONException::class)
    fun parseSettings(json: JSONObject): Settings {
        val parentImpl = target as SettingsSupport
        // A missing or non-integer settings_version throws JSONException from getInt.
        val version = json.getInt("settings_version")
        // Only version 3 uses SettingsSupport; any other value, such as 2 or 4, logs an error and
        // falls back to DefaultsTransform.
        val strategy: SettingsTransform = if (version != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version $version. Using default settings values.",
                null
            )
            DefaultsTransform(5)
        } else {
            SettingsSupport(6)
        }
        return strategy.buildSettings(parentImpl, json)
    }

    fun loadImageWithContext(
        context: android.content.Context,
        imageSource: ImageSource,
        imageLoader: ImageLoadOptions
    ) {
        val svgDecoder = target as SvgRequestListener
        // Builds a request that needs no view, with the same SVG detection as loadImage, and no
        // size override.
        val glideRequest: RequestBuilder<*> = when (imageSource) {
            is DefaultSource -> {
                Glide.with(context)
                    .`as`(Drawable::class.java)
                    .E(ImageSources.placeholder)
            }
            is UrlSource -> {
                val url = imageSource.url
                if (url.lowercase(Locale.ROOT).contains(".svg")) {
                    Glide.with(context)
                        .`as`(PictureDrawable::class.java)
                        .C(svgDecoder)
                        .E(url)
                } else {
                    Glide.with(context)
                        .`as`(Drawable::class.java)
                        .E(url)
                }
            }
            is AssetSource -> {
                val fileUrl = "file:///android_asset/" + imageSource.assetPath
                if (imageSource.assetPath.lowercase(Locale.ROOT).contains(".svg")) {
                    Glide.with(context)
                        .`as`(PictureDrawable::class.java)
                        .C(svgDecoder)
                        .E(fileUrl)
                } else {
                    Glide.with(context)
                        .`as`(Drawable::class.java)
                        .E(fileUrl)
                }
            }
            is ResourceSource -> {
                // Resource requests take the context theme and a signature from
                // ResourceSignature.obtain, which Glide folds into the cache key.
                if (isSvgRawResource(context, imageSource.resId)) {
                    val request = Glide.with(context)
                        .`as`(PictureDrawable::class.java)
                        .C(svgDecoder)
                    (request.E(imageSource.resId).theme(request.context.theme) as RequestBuilder<*>)
                        .signature(ResourceSignature.obtain(request.context)) as RequestBuilder<*>
                } else {
                    val request = Glide.with(context)
                        .`as`(Drawable::class.java)
                    (request.E(imageSource.resId).theme(request.context.theme) as RequestBuilder<*>)
                        .signature(ResourceSignature.obtain(request.context)) as RequestBuilder<*>
                }
            }
        }
        // Preloads the request without a view target
        val request = GlideOptionsApplier.applyOptions(glideRequest, imageLoader, context)
        // Passes no request listener, so the only completion handling comes from PreloadTarget
        // itself.
        request.into(PreloadTarget.obtain(request.requestManager), null, request, CallbackExecutors.DIRECT)
    }


    /**
     * A missing file returns null without an error log. Any read or parse failure is logged and
     * also returns null, so callers cannot tell a missing cache from a corrupt one.
     */
    fun readCachedSettings(): JSONObject? {
        Log.isLoggable("FirebaseCrashlytics", 3)
        var inputStream: FileInputStream? = null
        return try {
            val file = target as File
            if (!file.exists()) {
                Log.isLoggable("FirebaseCrashlytics", 2)
                null
            } else {

                inputStream = FileInputStream(file)
                val content = StreamUtils.readToString(inputStream)
                JSONObject(content)
            }
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
            null
        } finally {
            // Runs on every path, including the missing-file path where inputStream was never
            // opened and is still null.
            StreamUtils.closeOrLog(inputStream, "Error while closing settings cache file.")
        }
    }

    /**
     * Calls the AssetManager method addAssetPath through reflection once for each file path, under
     * this adapter's lock. The returned Int is cast and then discarded.
     */
    @Synchronized
    fun addAssetPaths(resources: android.content.Context, paths: HashSet<File>) {
            val assetManager = resources.assets
            val iterator = paths.iterator()
            while (iterator.hasNext()) {
        (ReflectionUtils.invokeMethod(
            assetManager,
            "addAssetPath",
            Int::class.javaObjectType,
            String::class.java,
            iterator.next().path
        ) as Int)
            }
    }
    }
