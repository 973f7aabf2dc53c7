/*
 * A multi-role adapter: one class implements many listener, converter and callback interfaces, and
 * each instance serves just one of them, chosen by the constructor that builds it. The constructor
 * stores the role's collaborator in target, and most methods cast target to the type they need, so
 * calling a method meant for another role throws ClassCastException. Roles include an ad-network
 * registry filled by reflection, forwarding of ad SDK events to unified callbacks, a Retrofit JSON
 * converter, parsing of the services config, font provider queries, a file cache for network
 * downloads, grouped string maps, a JSON object builder, parsing of split-install error XML,
 * handling of a billing activity result, edge-to-edge insets for a sheet dialog, pinch zoom and a
 * Crashlytics settings continuation. Some roles need calls in order: a provider client acquired in
 * the constructor must be released through close(), and registry lookups read the list that the
 * registry constructor published.
 */
package app.net

import adcache.AdCache
import adloading.LoadTask
import adrequest.AdLoadListener
import adrequest.AdRequest
import adresult.LoadedAd
import rewards.AdFormat
import adstats.AdNetworkType
import android.content.ClipDescription
import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.app.k
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import bidonmapping.BidonMapper
import callbacks.Callback
import com.android.billingclient.api.ProxyBillingActivityV2
import com.appodeal.ads.AdNetwork
import com.appodeal.ads.AdNetworkBuilder
import com.appodeal.ads.BannerCallbacks
import com.appodeal.ads.ShowError
import com.appodeal.ads.T0_2
import com.appodeal.ads.adapters.bidmachine.BidMachineNetwork
import com.appodeal.ads.ext.asList
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.ext.toMap
import com.appodeal.ads.initializing.e_2
import com.appodeal.ads.initializing.g_2
import com.appodeal.ads.modules.common.internal.adtype.AdType
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.networking.f_2
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback
import com.appodeal.ads.unified.UnifiedInterstitialCallback
import com.appodeal.ads.unified.UnifiedMrecCallback
import com.appodeal.ads.unified.UnifiedRewardedCallback
import com.google.android.gms.internal.play_billing.zze
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.Strictness
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import constants.ClassLiteral
import crashlytics.CrashlyticsController
import events.EventHandler
import fonts.FontContentQuery
import holders.BannerHost
import holders.ValueHolder
import inputcontent.PlatformContentInfo
import io.bidmachine.banner.BannerListener
import io.bidmachine.banner.BannerView
import io.bidmachine.utils.BMError
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import metadata.ArgumentVisitor
import metadata.ArrayArgumentVisitor
import metadataimpl.ArrayArgumentCollector
import names.ClassId
import names.Name
import netcache.CacheContextHolder
import nodes.Node
import nodes.NodeImpl
import okhttp3.ResponseBody
import org.bidon.sdk.ads.Ad
import org.bidon.sdk.ads.AuctionInfo
import org.bidon.sdk.ads.rewarded.Reward
import org.bidon.sdk.ads.rewarded.RewardedListener
import org.bidon.sdk.config.BidonError
import org.bidon.sdk.logs.analytic.AdValue
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import retrofit2.Converter
import scopes.LazyScope
import settings.AppSettings
import sheet.EdgeToEdgeCallback
import sheet.SheetDialog
import splitinstall.ElementReader
import splitinstall.XmlConfigParser
import splitinstallerrors.SplitInstallErrorCodes
import testingconfig.TestingConfigBuilder
import zoom.ZoomAttacher

// Multi-role holder: [kind] tells which role [target] plays.
class TypedHolder : BannerCallbacks, SuccessContinuation<AppSettings, Void>, Converter<ResponseBody, Any?>, Callback,
    ElementReader, AdLoadListener, FontContentQuery, EventHandler, ArgumentVisitor,
    ActivityResultCallback<ActivityResult>, OnApplyWindowInsetsListener, BannerListener, RewardedListener,
    NewInterstitialListener, IUnityAdsShowListener, e_2 {

    /**
     * Role number fixed at construction; inside this class only the kind-only constructor and
     * toString branch on it, so the other methods trust the caller to have built the right role.
     */
    @JvmField
    val kind: Int

    /**
     * The collaborator for the role, exposed as a public mutable field; it stays null when the
     * kind-only constructor receives a kind other than 9, 17, 28 or 29.
     */
    @JvmField
    var target: Any? = null

    /**
     * Stores any target under any kind without checking that they match; a wrong pairing surfaces
     * later as a ClassCastException in whichever method casts target.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Builds the role's own starting object from the kind: 9 gets an empty HashMap (the shape
     * addToGroup and buildGroups cast to), 17 a LinkedHashMap (the shape put and buildJson cast
     * to), 28 the shared T0_2.a and 29 a MutableStateFlow holding an empty list; any other kind
     * leaves target null.
     */
    constructor(kind: Int) {
        val nt = kind
        this.kind = nt
        when (nt) {
            9 -> target = HashMap<Any?, Any?>()
            17 -> target = LinkedHashMap<Any?, Any?>()
            28 -> target = T0_2.a
            29 -> target = MutableStateFlow(emptyList<Any?>())
        }
    }

    // Instantiates every network's "$builder" class by reflection and publishes the registry entries.
    constructor(registryHolder: com.appodeal.ads.Y_2, classCreator: com.appodeal.ads.utils.reflection.a_2) {
        // target is the registry holder, whose c flow a, getAdNetwork and getAvailableNetworks
        // read later.
        kind = 27
        target = registryHolder
        val networks = g_2.values()
        val builders = ArrayList<Pair<g_2, AdNetworkBuilder>>()
        for (network in networks) {
            var pair: Pair<g_2, AdNetworkBuilder>? = null
            // The dollar sign is escaped, so the class name is the literal text of network.b
            // followed by "$builder", not a string template.
            val className = network.b + "\$builder"
            val result = runCatching {
                // Passing false to forName loads the class without running its static
                // initializers; newInstance then needs an accessible no-argument constructor, and
                // the class is resolved through the class loader of the a_2 class.
                Class.forName(className, false, com.appodeal.ads.utils.reflection.a_2::class.java.classLoader)
                    .newInstance()
            }
            // A missing or failing builder class is logged and that network is skipped; the loop
            // continues, so one bad network does not stop the others from registering.
            val error = result.exceptionOrNull()
            if (error != null) {
                logInternal("AdNetworkRegistry", "Error while creating instance for $network", error)
            }
            // A failed attempt yields null here, so the network adds no pair.
            val builder = result.getOrNull() as AdNetworkBuilder?
            if (builder != null) {
                pair = Pair(network, builder)
            }
            if (pair != null) {
                builders.add(pair)
            }
        }
        val holder = target as com.appodeal.ads.Y_2
        // The flow from the holder's c receives the whole list in one assignment, so collectors
        // see every built network at once rather than one emission per network.
        val registry = holder.c as MutableStateFlow<List<com.appodeal.ads.initializing.c_2>>
        // Each pair becomes one registry entry that shares the holder's b; if 5 networks exist and
        // 2 builder classes fail to load, the published list has 3 entries.
        val entries = builders.map { (network, builder) ->
            com.appodeal.ads.initializing.c_2(network, builder, holder.b as com.appodeal.ads.utils.session.k)
        }
        registry.value = entries
        // Runs after publishing and only logs; the list that map returns is discarded.
        builders.map { (network, _) ->
            logInternal("AdNetworkRegistry", "Builder for $network created successfully")
        }
    }

    constructor(callback: UnifiedInterstitialCallback) {
        kind = 25
        target = callback
    }

    constructor(gson: Gson, adapter: TypeAdapter<*>) {
        kind = 3
        // Only the adapter is kept; convert reads it, and the Gson argument is not stored.
        target = adapter
    }

    constructor(contentUri: Uri, description: ClipDescription, linkUri: Uri?) {
        kind = 19
        // On API level 25 and above the platform-backed PlatformContentInfo wraps the three
        // values; below that they go into a ValueHolder tagged 20.
        target = if (Build.VERSION.SDK_INT >= 25) PlatformContentInfo(contentUri, description, linkUri)
        else ValueHolder(contentUri, description, linkUri, 20)
    }

    // Provider client is acquired here and released in close()
    constructor(context: Context, uri: Uri) {
        kind = 14
        // An unstable client may be null when no provider answers the URI; query and close both
        // use nullable casts, so a null client makes query return null and close do nothing.
        target = context.contentResolver.acquireUnstableContentProviderClient(uri)
    }

    /**
     * Looks up a network by name without regard to ad type: the name is resolved through k.d, a
     * null result there returns null at once, and otherwise the first registry entry whose a
     * equals it supplies its f.value as the AdNetwork; an unregistered network also gives null.
     */
    override fun a(networkName: String): AdNetwork? {
        val network = k.d(networkName) ?: return null
        val entries = ((target as com.appodeal.ads.Y_2).c as MutableStateFlow<*>).value as Iterable<*>
        val entry = entries.firstOrNull {
            (it as com.appodeal.ads.initializing.c_2).a == network
        } as com.appodeal.ads.initializing.c_2?
        val value: AdNetwork?
        if (entry != null) {
            value = entry.f.value as AdNetwork
        } else {
            value = null
        }
        logInternal("AdNetworkRegistry", "getAdNetwork($networkName) --> $value")
        return value
    }

    /**
     * Forwards the billing response code and the result extras to the activity's receiver d, when
     * set, and then always finishes the activity, so the proxy activity closes whatever the
     * outcome.
     */
    override fun onActivityResult(result: ActivityResult) {
        val activity = target as ProxyBillingActivityV2
        val data = result.data
        // The response code is taken from the result intent before anything else, because both the
        // receiver and the log line below need it.
        val responseCode = zze.zzf(data, "ProxyBillingActivityV2").a
        val receiver = activity.d
        if (receiver != null) {
            receiver.send(responseCode, data?.extras)
        }
        val resultCode = result.resultCode
        // Logs unless the activity returned RESULT_OK (-1) and the billing code is 0; a canceled
        // result (resultCode 0) with billing code 0 is still logged.
        if (resultCode != -1 || responseCode != 0) {
            zze.zzl(
                "ProxyBillingActivityV2",
                "External offer dialog finished with resultCode: " + resultCode + " and billing's responseCode: " + responseCode
            )
        }
        activity.finish()
    }

    /**
     * Like a, but the entry must also list adType among its supported types; a registered network
     * that lacks the type returns null, the same as an unknown name.
     */
    fun getAdNetwork(adType: AdType, networkName: String): AdNetwork? {
        val network = k.d(networkName) ?: return null
        val entries = ((target as com.appodeal.ads.Y_2).c as MutableStateFlow<*>).value as Iterable<*>
        var entry = entries.firstOrNull {
            (it as com.appodeal.ads.initializing.c_2).a == network
        } as com.appodeal.ads.initializing.c_2?
        val value: AdNetwork?
        if (entry != null) {
            // The supported types are the list in e.value combined with d; the entry is dropped
            // when adType appears in neither.
            if (!((entry.e.value as List<*>) + entry.d).contains(adType)) {
                entry = null
            }
            if (entry != null) {
                value = entry.f.value as AdNetwork
            } else {
                value = null
            }
        } else {
            value = null
        }
        logInternal("AdNetworkRegistry", "getAdNetwork($networkName, $adType) --> $value")
        return value
    }

    /**
     * Releases the client acquired in the URI constructor; this instance owns it, so close should
     * run exactly once when the provider role is done.
     */
    override fun close() {
        (target as ContentProviderClient?)?.release()
    }

    /**
     * Reads one JSON value with the stored adapter under LEGACY_STRICT strictness and then
     * requires the end of the document; a body such as "{} {}" reads the first object, peek finds
     * a second one, and JsonIOException is thrown.
     */
    override fun convert(value: ResponseBody): Any? {
        val reader = JsonReader(value.charStream())
        reader.setStrictness(Strictness.LEGACY_STRICT)
        val result = try {
            val read = (target as TypeAdapter<*>).read(reader)
            if (reader.peek() != JsonToken.END_DOCUMENT) {
                throw JsonIOException("JSON document was not fully consumed.")
            }
            read
        } finally {
            value.close()
        }
        return result
    }

    /**
     * Fetches the config through T0_2.a() and parses its "services" object; a failed fetch passes
     * through unchanged, and because mapCatching is used, a null body, a missing "services" key or
     * a parse exception becomes a failed Result instead of being thrown.
     */
    suspend fun fetchServicesConfig(): Result<f_2> {
        val response = (target as T0_2).a()
        return response.mapCatching { value ->
            val json = requireNotNull(value as JSONObject?)
            val servicesJson = requireNotNull(json.optJSONObject("services"))
            parseServices(servicesJson)
        }
    }

    /**
     * Queries the font provider with the fixed selection "query = ?", filled from selectionArgs,
     * with no sort order and no cancellation signal; a RemoteException is logged and turned into
     * null, just like a missing client.
     */
    override fun query(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
        val client = target as ContentProviderClient? ?: return null
        return try {
            client.query(uri, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            null
        }
    }

    /**
     * Returns one info object per registry entry that supports type, or per entry when type is
     * null, built from the network's name, adapter version and version; toSet then merges infos
     * that compare equal under d_2's own equality.
     */
    fun getAvailableNetworks(type: AdType?): Set<com.appodeal.ads.initializing.d_2> {
        val entries = ((target as com.appodeal.ads.Y_2).c as MutableStateFlow<*>).value as Iterable<*>
        val supported = ArrayList<com.appodeal.ads.initializing.c_2>()
        for (item in entries) {
            val entry = item as com.appodeal.ads.initializing.c_2
            val contains = if (type != null) {
                ((entry.e.value as List<*>) + entry.d).contains(type)
            } else {
                true
            }
            if (contains) {
                supported.add(entry)
            }
        }
        val infos = ArrayList<com.appodeal.ads.initializing.d_2>(supported.size)
        for (entry in supported) {
            // f.value is read three times per entry, once for each field copied into the info
            // object.
            val lazyNetwork = entry.f
            infos.add(
                com.appodeal.ads.initializing.d_2(
                    (lazyNetwork.value as AdNetwork).name,
                    (lazyNetwork.value as AdNetwork).adapterVersion,
                    (lazyNetwork.value as AdNetwork).version
                )
            )
        }
        val set = infos.toSet()
        logInternal("AdNetworkRegistry", "All available networks for $type --> $set")
        return set
    }

    /**
     * Keeps exactly one edge-to-edge callback per dialog: the previous one is removed from the
     * behavior's W_3 list before a new one is built from the current insets and applied to the
     * window; the insets are returned unconsumed so other listeners still receive them.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val dialog = target as SheetDialog
        val previous = dialog.edgeToEdgeCallback
        if (previous != null) {
            dialog.behavior.W_3.remove(previous)
        }
        val callback = EdgeToEdgeCallback(dialog.container, insets)
        dialog.edgeToEdgeCallback = callback
        callback.applyToWindow(dialog.window)
        val callbacks = dialog.behavior.W_3
        // The contains check stops the same callback from being registered twice in W_3.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
        return insets
    }

    /**
     * Wraps the map filled by put into a JsonObject; the entries keep the order in which their
     * keys were first inserted.
     */
    fun buildJson(): JsonObject = JsonObject(target as LinkedHashMap<String, JsonElement>)

    override fun visitEnd() {}

    /**
     * Checks the final (non-temp) cache names in a fixed order, JSON then ZIP then GZIP, and
     * returns the first file that exists; when a URL was cached both as JSON and as ZIP, the JSON
     * file wins, and null means nothing is cached.
     */
    fun getCachedFile(url: String): File? {
        val jsonFile = File(cacheDir(), cacheFileName(url, FileExtension.JSON, false))
        if (jsonFile.exists()) {
            return jsonFile
        }
        val zipFile = File(cacheDir(), cacheFileName(url, FileExtension.ZIP, false))
        if (zipFile.exists()) {
            return zipFile
        }
        val gzipFile = File(cacheDir(), cacheFileName(url, FileExtension.GZIP, false))
        if (gzipFile.exists()) {
            return gzipFile
        }
        return null
    }

    /**
     * Only the array argument named "b" is collected, through an ArrayArgumentCollector bound to
     * this instance with mode 2; returning null for any other name tells the caller to skip that
     * array.
     */
    override fun visitArray(name: Name): ArrayArgumentVisitor? {
        if ("b" == name.asString()) {
            return ArrayArgumentCollector(this, 2)
        }
        return null
    }

    fun asNode(): Node = target as NodeImpl

    /**
     * Nested annotation arguments are skipped by returning null.
     */
    override fun visitAnnotation(classId: ClassId, name: Name): ArgumentVisitor? = null

    /**
     * The MBridgeIds callbacks map interstitial events one-to-one onto the stored
     * UnifiedInterstitialCallback: click to clicked, close to closed, show to shown, resource load
     * to loaded and video completion to finished.
     */
    override fun onAdClicked(ids: MBridgeIds) {
        (target as UnifiedInterstitialCallback).onAdClicked()
    }

    override fun onAdClose(ids: MBridgeIds, info: RewardInfo) {
        (target as UnifiedInterstitialCallback).onAdClosed()
    }

    override fun onAdCloseWithNIReward(ids: MBridgeIds, info: RewardInfo) {}

    /**
     * The callbacks taking a Bidon Ad forward rewarded-ad events to the stored
     * UnifiedRewardedCallback.
     */
    override fun onAdClosed(ad: Ad) {
        (target as UnifiedRewardedCallback).onAdClosed()
    }

    /**
     * The callbacks taking a BannerView forward BidMachine MREC events to the stored
     * UnifiedMrecCallback.
     */
    override fun onAdExpired(ad: BannerView) {
        (target as UnifiedMrecCallback).onAdExpired()
    }

    override fun onAdImpression(ad: BannerView) {}

    /**
     * The raw error is printed first, then the load failure is reported with BidMachineNetwork's
     * mapping of the error.
     */
    override fun onAdLoadFailed(ad: BannerView, error: BMError) {
        val callback = target as UnifiedMrecCallback
        BidMachineNetwork.printError(callback, error)
        callback.onAdLoadFailed(BidMachineNetwork.mapBidMachineError(error))
    }

    override fun onAdLoaded(ad: BannerView) {
        // Impression data from the auction result is reported as revenue before the loaded
        // callback, and both calls receive the same data object.
        val data = io.sentry.config.a_2.H(ad.auctionResult)
        val callback = target as UnifiedMrecCallback
        callback.onAdRevenueReceived(data)
        callback.onAdLoaded(ad, data)
    }

    override fun onAdShow(ids: MBridgeIds) {
        (target as UnifiedInterstitialCallback).onAdShown()
    }

    override fun onAdShowFailed(ad: BannerView, error: BMError) {
        val callback = target as UnifiedMrecCallback
        BidMachineNetwork.printError(callback, error)
        // The show error keeps BidMachine's message and numeric code.
        callback.onAdShowFailed(ShowError.NetworkShowError.ErrorOnCallback(error.message, error.code))
    }

    override fun onAdShown(ad: Ad) {
        (target as UnifiedRewardedCallback).onAdShown()
    }

    /**
     * Banner clicks, load failures and show failures are tracked under the fixed labels "appodeal"
     * and "banner"; the other banner events are ignored.
     */
    override fun onBannerClicked() {
        val tracker = (target as BannerHost).tracker
        val network = AdNetworkType.ADMOB
        val format = AdFormat.BANNER
        tracker.trackClick("appodeal", "banner")
    }

    override fun onBannerExpired() {}

    override fun onBannerFailedToLoad() {
        val tracker = (target as BannerHost).tracker
        val network = AdNetworkType.ADMOB
        val format = AdFormat.BANNER
        // Every banner load failure is reported with the reason "no fill", because this callback
        // carries no error detail.
        tracker.trackLoadFailed("appodeal", "banner", "no fill")
    }

    override fun onBannerLoaded(height: Int, isPrecache: Boolean) {}

    override fun onBannerShowFailed() {
        val tracker = (target as BannerHost).tracker
        val network = AdNetworkType.ADMOB
        val format = AdFormat.BANNER
        tracker.trackShowFailed("appodeal", "banner", "unknown")
    }

    override fun onBannerShown() {}

    override fun onEndcardShow(ids: MBridgeIds) {}

    override fun onLoadCampaignSuccess(ids: MBridgeIds) {}

    /**
     * Any resource load failure is logged with its message and then reported as
     * LoadingError.NoFill, whatever the message says.
     */
    override fun onResourceLoadFail(ids: MBridgeIds, message: String?) {
        val callback = target as UnifiedInterstitialCallback
        callback.printError(message, null)
        callback.onAdLoadFailed(LoadingError.NoFill)
    }

    override fun onResourceLoadSuccess(ids: MBridgeIds) {
        (target as UnifiedInterstitialCallback).onAdLoaded()
    }

    override fun onRevenuePaid(ad: Ad, adValue: AdValue) {
        // Revenue impressions are mapped with the AdValue and the flag true, unlike the loaded
        // path, which passes null and false.
        val data = BidonMapper.toImpressionData(ad, adValue, true)
        (target as UnifiedRewardedCallback).onAdRevenueReceived(data)
    }

    override fun onShowFail(ids: MBridgeIds, message: String?) {
        val callback = target as UnifiedInterstitialCallback
        callback.printError(message, null)
        // A null message becomes the empty string, because ErrorOnCallback is built from a
        // non-null text.
        callback.onAdShowFailed(ShowError.NetworkShowError.ErrorOnCallback(message ?: ""))
    }

    override fun onUnityAdsShowClick(placementId: String) {
        (target as UnifiedFullscreenAdCallback).onAdClicked()
    }

    /**
     * Finished is reported only for the COMPLETED state, while closed is reported in every state,
     * so a SKIPPED show ends with a closed callback and no finished callback.
     */
    override fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState) {
        val callback = target as UnifiedFullscreenAdCallback
        if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
            callback.onAdFinished()
        }
        callback.onAdClosed()
    }

    override fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String) {
        val callback = target as UnifiedFullscreenAdCallback
        callback.printError(message, error)
        // The error's enum ordinal serves as the numeric code, so the code depends on the
        // declaration order of UnityAdsShowError.
        callback.onAdShowFailed(ShowError.NetworkShowError.ErrorOnCallback(message, error.ordinal))
    }

    override fun onUnityAdsShowStart(placementId: String) {
        (target as UnifiedFullscreenAdCallback).onAdShown()
    }

    /**
     * Any reward event, with or without a Reward, is reported as the ad finishing.
     */
    override fun onUserRewarded(ad: Ad, reward: Reward?) {
        (target as UnifiedRewardedCallback).onAdFinished()
    }

    override fun onVideoComplete(ids: MBridgeIds) {
        (target as UnifiedInterstitialCallback).onAdFinished()
    }

    override fun visitClassLiteral(name: Name, value: ClassLiteral) {}

    // Applies a pinch step only while below the max scale or when zooming out.
    fun onScale(scaleFactor: Float, focusX: Float, focusY: Float, dx: Float, dy: Float) {
        // The scale check uses the scale from before this step, so a step that starts below the
        // maximum is applied in full: at scale 1.9 with a maximum of 2.0, a factor of 1.2 gives
        // 2.28, while at 2.0 only factors below 1 get through.
        val attacher = target as ZoomAttacher
        if (!(attacher.getScale() < attacher.maxScale) && !(scaleFactor < 1.0f)) {
            return
        }
        // The scale about the focus point is post-multiplied first and the pan offset second, so
        // the translation is applied in already-scaled coordinates; applyMatrix then pushes the
        // result to the view.
        attacher.transformMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY)
        attacher.transformMatrix.postTranslate(dx, dy)
        attacher.applyMatrix()
    }

    override fun visitEnum(name: Name, enumClassId: ClassId, entryName: Name) {}

    /**
     * Returns the "lottie_network_cache" folder under the app cache directory and creates it on
     * each call when it is missing; a plain file at that path is deleted first so the directory
     * can be created, and the result of mkdirs is not checked.
     */
    fun cacheDir(): File {
        val context = (target as CacheContextHolder).context
        val file = File(context.cacheDir, "lottie_network_cache")
        if (file.isFile) {
            file.delete()
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * With null settings, only a warning is logged and a completed task is returned, so cached
     * reports stay unsent; otherwise cached reports are prepared, sent on the controller's
     * background executor and unsentReportsHandled is completed, and trySetResult keeps a second
     * completion from throwing.
     */
    override fun then(settings: AppSettings?): Task<Void> {
        val holder = target as io.sentry.internal.debugmeta.c_2
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
            return Tasks.forResult<Void>(null)
        }
        val controller = holder.c as CrashlyticsController
        CrashlyticsController.prepareCachedReports(controller)
        controller.reportingCoordinator.sendReports(null, controller.backgroundWorker.executor)
        controller.unsentReportsHandled.trySetResult(null)
        return Tasks.forResult<Void>(null)
    }

    override fun toString(): String {
        when (kind) {
            // Only kind 15 has a custom form: the LazyScope followed by the names of its members;
            // every other kind uses the default Object text.
            15 -> {
                val scope = target as LazyScope
                return "$scope: ${scope.membersByName.keys}"
            }
            else -> return super.toString()
        }
    }

    /**
     * Stores element under key and returns the element it replaced, or null; with a LinkedHashMap
     * a replaced key keeps its original position.
     */
    fun put(element: JsonElement, key: String): JsonElement? {
        return (target as LinkedHashMap<String, JsonElement>).put(key, element)
    }

    override fun visit(name: Name, value: Any?) {}

    @Throws(IOException::class)
    fun writeTempCacheFile(url: String, stream: InputStream, extension: FileExtension): File {
        val fileName = cacheFileName(url, extension, true)
        val file = File(cacheDir(), fileName)
        try {
            val output: OutputStream = FileOutputStream(file)
            try {
                val buffer = ByteArray(1024)
                while (true) {
                    val read = stream.read(buffer)
                    if (read == -1) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
                output.flush()
            } finally {
                output.close()
            }
        } finally {
            stream.close()
        }
        return file
    }

    /**
     * Creates the inner map for a group on first use; a repeated key in the same group replaces
     * the value, so adding ("k","g","1") and then ("k","g","2") leaves g = {k=2}.
     */
    fun addToGroup(key: String, group: String, value: String) {
        val groups = target as HashMap<String, MutableMap<String, String>>
        if (!groups.containsKey(group)) {
            groups[group] = HashMap()
        }
        groups[group]!![key] = value
    }

    /**
     * Copies each inner map into a new unmodifiable map, so later addToGroup calls do not change
     * the result; the snapshot is returned in a DataHolder tagged 12.
     */
    fun buildGroups(): DataHolder {
        val result = HashMap<String, Map<String, String>>()
        for ((group, values) in target as HashMap<String, Map<String, String>>) {
            result[group] = Collections.unmodifiableMap(HashMap(values))
        }
        return DataHolder(Collections.unmodifiableMap(result), 12)
    }

    // Reads one 'split-install-error' element and records its error code for the module.
    @Throws(IOException::class, XmlPullParserException::class)
    override fun readElement() {
        // Scans every attribute of the current element; when an attribute name repeats, the last
        // value wins, and the parser is read again from configParser on each pass.
        val configParser = target as XmlConfigParser
        var index = 0
        var module: String? = null
        var errorCode: String? = null
        var parser: XmlPullParser
        do {
            parser = configParser.parser
            if (index >= parser.attributeCount) {
                break
            }
            if ("module" == parser.getAttributeName(index)) {
                module = parser.getAttributeValue(index)
            }
            if ("errorCode" == parser.getAttributeName(index)) {
                errorCode = parser.getAttributeValue(index)
            }
            index++
        } while (true)
        // Both attributes are required; an element missing either one fails with the parser passed
        // in for position details.
        if (module == null || errorCode == null) {
            throw XmlPullParserException(
                "'split-install-error' element does not contain 'module'/'errorCode' attributes.",
                parser,
                null
            )
        }
        val builder: TestingConfigBuilder = configParser.builder
        // An unknown error name throws IllegalArgumentException, and a builder without the
        // per-module map throws IllegalStateException; a later element for the same module
        // replaces the earlier code.
        val code = SplitInstallErrorCodes.byName.get(errorCode) as Int?
            ?: throw IllegalArgumentException(errorCode + " is unknown error.")
        val codesByModule = builder.splitInstallErrorCodeByModule as MutableMap<String, Int>?
            ?: throw IllegalStateException("Property \"splitInstallErrorCodeByModule\" has not been set")
        codesByModule[module] = code
        // Advances the parser until next() returns 3, the END_TAG event type in XmlPullParser, so
        // the caller resumes after an end tag.
        while (parser.next() != 3) {
        }
    }

    override fun onAdClicked(ad: BannerView) {
        (target as UnifiedMrecCallback).onAdClicked()
    }

    override fun onAdExpired(ad: Ad) {
        (target as UnifiedRewardedCallback).onAdExpired()
    }

    override fun onAdClicked(ad: Ad) {
        (target as UnifiedRewardedCallback).onAdClicked()
    }

    /**
     * Auction details, when present, are reported before the load failure, so the callback has
     * them when the error arrives.
     */
    override fun onAdLoadFailed(auctionInfo: AuctionInfo?, cause: BidonError) {
        val callback = target as UnifiedRewardedCallback
        if (auctionInfo != null) {
            callback.onAdditionalInfoLoaded(BidonMapper.toAdditionalInfo(auctionInfo))
        }
        callback.onAdLoadFailed(BidonMapper.toLoadingError(cause))
    }

    /**
     * Additional info is delivered before the loaded callback; the impression data here is built
     * without an AdValue and with the flag false.
     */
    override fun onAdLoaded(ad: Ad, auctionInfo: AuctionInfo) {
        val additionalInfo = BidonMapper.toAdditionalInfo(auctionInfo)
        val data = BidonMapper.toImpressionData(ad, null, false)
        val callback = target as UnifiedRewardedCallback
        callback.onAdditionalInfoLoaded(additionalInfo)
        callback.onAdLoaded(data)
    }

    /**
     * The Bidon error's toString text is the only detail passed with the show failure.
     */
    override fun onAdShowFailed(cause: BidonError) {
        (target as UnifiedRewardedCallback)
            .onAdShowFailed(ShowError.NetworkShowError.ErrorOnCallback(cause.toString()))
    }

    /**
     * On load, the task's loaded ad is stored in the cache's ads map under the request's key, so a
     * later lookup with that key finds it.
     */
    override fun onAdLoaded() {
        val task = target as LoadTask
        (task.cache as AdCache).ads.put((task.request as AdRequest).key, task.loadedAd as LoadedAd)
    }

    companion object {

        @JvmStatic
        fun parseServices(json: JSONObject): f_2 {
            val appsflyerJson = json.optJSONObject("appsflyer")
            val appsflyer: com.appodeal.ads.networking.b_2?
            if (appsflyerJson != null) {
                val devKey = appsflyerJson.optString("dev_key")
                val appId = appsflyerJson.optString("app_id")
                val adId = appsflyerJson.optString("ad_id")
                val conversionKeys = appsflyerJson.optJSONArray("conversion_keys").asList()
                val eventTracking = appsflyerJson.optBoolean("event_tracking", false)
                val adRevenueTracking = appsflyerJson.optBoolean("ad_revenue_tracking", false)
                val tmax = appsflyerJson.optLong("tmax", 15000L)
                val mode = appsflyerJson.optString("mode")
                val internalEventTracking = appsflyerJson.optBoolean("internal_event_tracking", false)
                // The tracking mode falls back to "legacy" when the key is absent.
                val trackingMode = appsflyerJson.optString("tracking_mode", "legacy")
                appsflyer = com.appodeal.ads.networking.b_2(
                    devKey, appId, adId, conversionKeys, eventTracking, adRevenueTracking,
                    internalEventTracking, trackingMode, tmax, mode
                )
            } else {
                appsflyer = null
            }
            val adjustJson = json.optJSONObject("adjust")
            val adjust: com.appodeal.ads.networking.a_2?
            if (adjustJson != null) {
                val appToken = adjustJson.optString("app_token")
                val events = adjustJson.optJSONObject("events").toMap()
                val environment = adjustJson.optString("environment")
                val eventTracking = adjustJson.optBoolean("event_tracking", false)
                val adRevenueTracking = adjustJson.optBoolean("ad_revenue_tracking", false)
                val tmax = adjustJson.optLong("tmax", 15000L)
                val mode = adjustJson.optString("mode")
                adjust = com.appodeal.ads.networking.a_2(
                    appToken, environment, events, eventTracking, adRevenueTracking, tmax, mode
                )
            } else {
                adjust = null
            }
            val facebookJson = json.optJSONObject("facebook_analytics")
            val facebook: com.appodeal.ads.networking.c_2?
            if (facebookJson != null) {
                val eventTracking = facebookJson.optBoolean("event_tracking", false)
                val adRevenueTracking = facebookJson.optBoolean("ad_revenue_tracking", false)
                val tmax = facebookJson.optLong("tmax", 15000L)
                facebook = com.appodeal.ads.networking.c_2(tmax, eventTracking, adRevenueTracking)
            } else {
                facebook = null
            }
            val firebaseJson = json.optJSONObject("firebase")
            val firebase: com.appodeal.ads.networking.d_2?
            if (firebaseJson != null) {
                val configKeys = firebaseJson.optJSONArray("config_keys").asList()
                val expiration = firebaseJson.optLong("expiration_duration")
                // 0 means no expiration was configured
                val expirationOrNull: Long? = if (expiration != 0L) expiration else null
                val eventTracking = firebaseJson.optBoolean("event_tracking", false)
                val adRevenueTracking = firebaseJson.optBoolean("ad_revenue_tracking", false)
                val adRevenueKey = firebaseJson.optString("ad_revenue_key", "custom_ad_impression")
                val tmax = firebaseJson.optLong("tmax", 15000L)
                val mode = firebaseJson.optString("mode")
                val internalEventTracking = firebaseJson.optBoolean("internal_event_tracking", false)
                firebase = com.appodeal.ads.networking.d_2(
                    configKeys, expirationOrNull, eventTracking, adRevenueTracking, internalEventTracking,
                    adRevenueKey, tmax, mode
                )
            } else {
                firebase = null
            }
            val sentryJson = json.optJSONObject("sentry_analytics")
            val sentry: com.appodeal.ads.networking.e_2?
            if (sentryJson != null) {
                val dsn = sentryJson.optString("sentry_dsn")
                // The sentry section has its own defaults: environment "production", breadcrumbs
                // "off" and at most 100 breadcrumbs.
                val environment = sentryJson.optString("sentry_environment", "production")
                val collectThreads = sentryJson.optBoolean("sentry_collect_threads", false)
                val eventTracking = sentryJson.optBoolean("sentry_event_tracking", false)
                val attachViewHierarchy = sentryJson.optBoolean("attach_view_hierarchy", false)
                val breadcrumbs = sentryJson.optString("breadcrumbs", "off")
                val maxBreadcrumbs = sentryJson.optInt("max_breadcrumbs", 100)
                val internalEventTracking = sentryJson.optBoolean("internal_event_tracking", false)
                val tmax = sentryJson.optLong("tmax", 15000L)
                sentry = com.appodeal.ads.networking.e_2(
                    dsn, environment, collectThreads, eventTracking, attachViewHierarchy, breadcrumbs,
                    maxBreadcrumbs, internalEventTracking, tmax
                )
            } else {
                sentry = null
            }
            return f_2(appsflyer, adjust, facebook, firebase, sentry)
        }

        // Builds a file-system-safe cache name; overlong names are replaced by their MD5 hex digest.
        @JvmStatic
        fun cacheFileName(url: String, extension: FileExtension, temp: Boolean): String {
            var suffix = extension.extension
            if (temp) {
                suffix = ".temp" + suffix
            }
            // Everything other than letters, digits and underscores is removed, so URLs that
            // differ only in punctuation, such as "a/b" and "a.b", share the name "ab".
            var name = url.replace(Regex("\\W+"), "")
            // The length limit leaves room for the suffix: with a five-character extension the
            // name may have 237 characters, and the ".temp" prefix shortens that to 232.
            val maxLength = 242 - suffix.length
            if (name.length > maxLength) {
                val digest: MessageDigest
                try {
                    digest = MessageDigest.getInstance("MD5")
                } catch (e: NoSuchAlgorithmException) {
                    // Without MD5 the name is cut to the limit instead, which keeps the total
                    // length under the cap at the cost of uniqueness.
                    name = name.substring(0, maxLength)
                    return "lottie_cache_" + name + suffix
                }
                // Sixteen digest bytes, each written as two lowercase hex digits, give a
                // 32-character name, built from the name's bytes in the platform default charset.
                val bytes = digest.digest(name.toByteArray(Charset.defaultCharset()))
                val builder = StringBuilder()
                for (i in bytes.indices) {
                    builder.append(String.format("%02x", bytes[i]))
                }
                name = builder.toString()
            }
            return "lottie_cache_" + name + suffix
        }

        @JvmStatic
        fun collectionInfo(rowCount: Int, columnCount: Int, selectionMode: Int): TypedHolder {
            return TypedHolder(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode), 18)
        }
    }
}
