/*
 * Gathers many unrelated single-method callbacks into one class. Each instance holds a target
 * object and an int selector, and whichever interface method the caller invokes casts the target
 * to the type that callback expects and forwards to it. Only execute(Object), get, execute() and
 * onPaidEvent read the selector to pick a branch; the other methods ignore it. A selector or
 * target that doesn't match surfaces only as a ClassCastException when the callback fires, not at
 * construction.
 */
package app.billing;

import accessibility.TouchExplorationListener;

import binding.FilterPanelBinding;

import cache.ImageCache;

import clip.InputContentInfoImpl;

import collections.ListUtils;

import concurrent.BlockContentLoader;
import concurrent.CoroutineBuilders;

import dialogs.DialogCallback;

import dropdown.DropdownMenuHelper;

import functions.Mapper;

import futures.FutureCompleter;
import futures.FutureResolver;

import installation.CrashReport;

import app.json.ConsentController;

import metrics.ClientMetrics;

import net.PlatformContentInfoBuilder;
import app.net.TypedHolder;

import persistence.EventStore;
import persistence.EventStoreBase;

import purchases.BillingResponse;

import readers.MetricsCursorReader;

import app.replay.ReplayStepFunction;

import sync.CriticalSection;

import text.StringReplacer;

import upload.MetricsUploader;

import views.CompatContentInfoBuilder;
import views.ContentInfoBuilder;
import views.ViewHelper;

import app.web.WebViewFragment;

import webmessage.ReplyProxy;
import webmessage.WebMessageListener;
import webmessage.WebMessagePayload;

import widget.ContentEditText;
import widget.MenuItemClickListener;

import android.content.ClipData;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;

import com.amazon.aps.ads.Aps;
import com.amazon.aps.ads.listeners.ApsInitializationListener;
import com.amazon.aps.shared.util.ApsAsyncUtil;
import com.amazon.aps.shared.util.ApsResult;
import com.amazon.device.ads.AdRegistration;
import com.applovin.impl.v4_2;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.appodeal.ads.AdNetworkInitializationListener;
import com.appodeal.ads.adapters.admob.rewarded_video.UnifiedAdmobRewarded;
import com.appodeal.ads.adapters.applovin.ApplovinNetwork;
import com.appodeal.ads.adapters.bidonmediation.interstitial.AdmobInterstitialImpl;
import com.appodeal.ads.adapters.bidonmediation.interstitial.AdmobInterstitialImpl$load$requestListener$1;
import com.appodeal.ads.adapters.bidonmediation.rewarded.AdmobRewardedImpl;
import com.appodeal.ads.adapters.bidonmediation.rewarded.AdmobRewardedImpl$load$requestListener$1;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.appodeal.consent.ConsentManager;
import com.appodeal.consent.ConsentManagerError;
import com.appodeal.consent.OnConsentFormDismissedListener;
import com.appodeal.consent.OnConsentFormLoadFailureListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface;

import io.bidmachine.BidMachine;
import io.bidmachine.BidMachineAd$d;
import io.bidmachine.BidToken;
import io.bidmachine.Executable;
import io.bidmachine.N_2;
import io.bidmachine.NetworkAdapter;
import io.bidmachine.NetworkConfig;
import io.bidmachine.NetworkRegistry;
import io.bidmachine.TrackEventType;
import io.bidmachine.g0_2;
import io.bidmachine.h0_2;
import io.bidmachine.media3.extractor.BinarySearchSeeker;
import io.bidmachine.media3.extractor.FlacStreamMetadata;
import io.bidmachine.p0_2;
import io.bidmachine.protobuf.RequestTokenPayload;
import io.bidmachine.protobuf.sdk.Device;
import io.bidmachine.r0_2;
import io.bidmachine.utils.lazy.LazyValue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;

public final class CallbackAdapter implements Continuation, BinarySearchSeeker.SeekTimestampConverter, FutureResolver, TouchExplorationListener, CriticalSection, MenuItemClickListener, ApsAsyncUtil.ApsExecutionListener, ApsAsyncUtil.ApsReturnRunnable, Mapper, OnUserEarnedRewardListener, AppLovinSdk.SdkInitializationListener, OnPaidEventListener, OnConsentFormDismissedListener, OnConsentFormLoadFailureListener, WebMessageListener, DialogCallback, LazyValue, Executable, r0_2 {
    // Selects which of the merged callbacks this instance performs.
    public final int switching_field;
    // Object the callback forwards to.
    public final Object this$0;

    /**
     * Stores the selector and the target without checking that they fit together; the pairing is
     * checked only by the casts when a callback runs.
     */
    public CallbackAdapter(Object obj, int i4) {
        this.switching_field = i4;
        this.this$0 = obj;
    }

    /**
     * Turns content committed from an input method into a receive-content call on the edit text,
     * returning true only when the view consumed all of it, that is when performReceiveContent
     * returns null.
     */
    public boolean onCommitContent(TypedHolder content, int flag, Bundle opts) {
        ContentEditText editText = (ContentEditText) this.this$0;
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 25 and up, flag bit 1 asks for read permission on the content; if that request
        // throws, the commit is refused with false, otherwise the content info is put into the
        // extras for the receiver.
        if (sdkInt >= 25 && (flag & 1) != 0) {
            try {
                ((InputContentInfoImpl) content.target).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) ((InputContentInfoImpl) content.target).getInputContentInfo();
            // Works on a copy so the caller's bundle is not changed; a null bundle becomes an
            // empty one.
            opts = opts == null ? new Bundle() : new Bundle(opts);
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        InputContentInfoImpl contentInfo = (InputContentInfoImpl) content.target;
        // Wraps the content URI and its description as a single-item clip.
        ClipData clipData = new ClipData(contentInfo.getDescription(), new ClipData.Item(contentInfo.getContentUri()));
        ContentInfoBuilder builder;
        // API 31 and up use the platform builder and older releases the compat builder; both get
        // source 2 and the same link URI and extras.
        if (sdkInt >= 31) {
            builder = new PlatformContentInfoBuilder(clipData, 2);
        } else {
            CompatContentInfoBuilder compatBuilder = new CompatContentInfoBuilder();
            compatBuilder.clip = clipData;
            compatBuilder.source = 2;
            builder = compatBuilder;
        }
        builder.setLinkUri(contentInfo.getLinkUri());
        builder.setExtras(opts);
        return ViewHelper.performReceiveContent(editText, builder.build()) == null;
    }

    /**
     * Converts a seek position in microseconds to a sample number through the stream metadata.
     */
    @Override
    public long timeUsToTargetTime(long positionUs) {
        return ((FlacStreamMetadata) this.this$0).getSampleNumber(positionUs);
    }

    /**
     * Completes the given completer when the loader finishes, through the registered step
     * function, and returns a fixed descriptive string.
     */
    @Override // futures.FutureResolver
    public Object attachCompleter(FutureCompleter completer) {
        BlockContentLoader blockContentLoader = (BlockContentLoader) this.this$0;
        blockContentLoader.invokeOnCompletion(new ReplayStepFunction(0, completer, blockContentLoader));
        return "Deferred.asListenableFuture";
    }

    /**
     * Restores purchases only when the response is non-null with code 0 and the list is non-null.
     * The list is turned into a set and given to a restore job launched on the repository's I/O
     * dispatcher, so this callback returns before the restore runs.
     */
    public void updateItems(BillingResponse response, List signedData) {
        BillingRepository billingRepository = (BillingRepository) this.this$0;
        if (response == null || response.code != 0 || signedData == null) {
            return;
        }
        Set purchases = ListUtils.toSet(signedData);
        CoroutineBuilders.launch(billingRepository.scope, billingRepository.ioDispatcher, null, new RestorePurchasesJob(billingRepository, purchases, null), 2);
    }

    /**
     * Selector 25 puts the passed device data into the request-token builder, 22 forwards the
     * argument to the ad object, and every other value reports a remote-load failure to the
     * target. The argument's type must match the branch.
     */
    @Override // io.bidmachine.Executable
    public void execute(Object obj) {
        switch (this.switching_field) {
            case 25:
                ((RequestTokenPayload.Builder) this.this$0).setDeviceData((Device.Builder) obj);
                break;
            case 22:
                BidMachineAd$d.c((BidMachineAd$d) this.this$0, (io.bidmachine.g_2) obj);
                break;
            default:
                ((h0_2) this.this$0).onLoadFromRemoteFailed((g0_2.a_2) obj);
                break;
        }
    }

    /**
     * Lazy-value supplier. Selectors 21, 23, 24 and 27 each call a different factory with the
     * target, and every other selector falls to the network-registry branch, so an unplanned
     * selector casts the target to NetworkAdapter.
     */
    @Override // io.bidmachine.utils.lazy.LazyValue
    public Object get() {
        switch (this.switching_field) {
            case 21:
                return BidMachine.c((Boolean) this.this$0);
            case 23:
                return io.bidmachine.D_2.a((TrackEventType) this.this$0);
            case 24:
                return N_2.a_2.a((BidToken) this.this$0);
            case 27:
                return p0_2.e((NetworkConfig) this.this$0);
            default:
                return NetworkRegistry.b_2.a((NetworkAdapter) this.this$0);
        }
    }

    /**
     * Hands the async result and the registration task on to the initialization listener.
     */
    @Override // com.amazon.aps.shared.util.ApsAsyncUtil.ApsExecutionListener
    public void onExecutionCompleted(ApsResult executionResult, Object task) {
        Aps.a((ApsInitializationListener) this.this$0, executionResult, (AdRegistration) task);
    }

    /**
     * Only one menu item id is handled; any other returns false so that other handlers can take
     * it. For that item the fragment's url argument is opened with a VIEW intent unless it is
     * missing or starts with file:, and true is returned even when nothing was opened.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        WebViewFragment webViewFragment = (WebViewFragment) this.this$0;
        int itemId = menuItem.getItemId();
        if (itemId != 2131361863) {
            return false;
        }
        Bundle arguments = webViewFragment.getArguments();
        if (arguments != null) {
            String string = arguments.getString("url");
            if (string != null && !StringReplacer.startsWith(string, "file:", false)) {
                webViewFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(string)));
            }
        }
        return true;
    }

    /**
     * Forwards each web message unchanged to the bridge; a JSONException it throws reaches the
     * caller.
     */
    @Override
    public void onPostMessage(WebView view, WebMessagePayload message, Uri sourceOrigin, boolean isMainFrame, ReplyProxy replyProxy) throws JSONException {
        ((WebViewBridgeInterface) this.this$0).onHandleCallback(view, message, sourceOrigin, isMainFrame, replyProxy);
    }

    /**
     * Turning touch exploration on marks the anchor view not important for accessibility (2), and
     * turning it off marks it important (1). Nothing changes when there is no input field or when
     * the check on it returns true.
     */
    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        DropdownMenuHelper dropdownMenuHelper = (DropdownMenuHelper) this.this$0;
        AutoCompleteTextView autoCompleteTextView = dropdownMenuHelper.input;
        if (autoCompleteTextView == null || io.sentry.config.a_2.g0(autoCompleteTextView)) {
            return;
        }
        View view = dropdownMenuHelper.anchor;
        int importance = enabled ? 2 : 1;
        WeakHashMap weakHashMap = ViewHelper.weakViewMap;
        view.setImportantForAccessibility(importance);
    }

    /**
     * Reports the earned reward to the rewarded-ad callback.
     */
    @Override // com.google.android.gms.ads.OnUserEarnedRewardListener
    public void onUserEarnedReward(RewardItem rewardItem) {
        UnifiedAdmobRewarded.g((UnifiedRewardedCallback) this.this$0, rewardItem);
    }

    /**
     * Selector 5 reads the dropped-event counts into a metrics object, and any other selector
     * clears them and stamps the upload time. Each branch runs in one database transaction that
     * commits only if no exception escapes and is always ended in finally.
     */
    @Override // sync.CriticalSection
    public Object execute() {
        int selector = this.switching_field;
        Object obj = this.this$0;
        switch (selector) {
            case 5: {
                EventStore eventStore = (EventStore) ((EventStoreBase) obj);
                eventStore.getClass();
                int defaultValue = ClientMetrics.defaultValue;
                // The builder starts with an empty log-source list and an empty namespace; it and
                // map go to the cursor reader, which builds the result from the query rows.
                FilterPanelBinding builder = new FilterPanelBinding(3, false);
                builder.window = null;
                builder.logSourceMetrics = new ArrayList<>();
                builder.globalMetrics = null;
                builder.appNamespace = "";
                HashMap map = new HashMap<>();
                SQLiteDatabase database = eventStore.getDatabase();
                database.beginTransaction();
                ClientMetrics metrics;
                try {
                    // Each row gives a log source, a reason and a dropped-event count.
                    metrics = (ClientMetrics) EventStore.tryWithCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            new String[0]), new MetricsCursorReader(eventStore, map, builder, 2));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return metrics;
            }
            default: {
                EventStore eventStore = (EventStore) ((MetricsUploader) obj).eventStore;
                SQLiteDatabase database = eventStore.getDatabase();
                database.beginTransaction();
                try {
                    // Deleting the dropped rows and writing the clock time happen in the same
                    // transaction, so if either statement fails, neither change is kept.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms="
                            + eventStore.clock.getTime()).execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
        }
    }

    /**
     * Continuation for a report-enqueue task. A failed task logs a warning and yields FALSE. On
     * success the report's file is deleted and TRUE is yielded whether or not the delete worked; a
     * failed delete only logs a warning.
     */
    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task report) {
        ((ImageCache) this.this$0).getClass();
        if (!report.isSuccessful()) {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", report.getException());
            return Boolean.FALSE;
        }
        CrashReport crashReport = (CrashReport) report.getResult();
        crashReport.getId();
        Log.isLoggable("FirebaseCrashlytics", 3);
        File reportFile = crashReport.getReportFile();
        if (reportFile.delete()) {
            reportFile.getPath();
            Log.isLoggable("FirebaseCrashlytics", 3);
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics could not delete report file: " + reportFile.getPath(), null);
        }
        return Boolean.TRUE;
    }

    /**
     * A null error means the form closed normally and moves the controller to one fixed state; any
     * error is wrapped in a new state object.
     */
    @Override
    public void onConsentFormDismissed(ConsentManagerError error) {
        ConsentController consentController = (ConsentController) this.this$0;
        if (error == null) {
            consentController.setState(com.appodeal.ads.regulator.a_2.a);
            return;
        }
        consentController.setState(new com.appodeal.ads.regulator.c_2(error));
    }

    /**
     * Selector 15 reports the paid value for an interstitial target; every other selector treats
     * the target as a rewarded ad.
     */
    @Override
    public void onPaidEvent(AdValue adValue) {
        switch (this.switching_field) {
            case 15:
                AdmobInterstitialImpl$load$requestListener$1.c((AdmobInterstitialImpl) this.this$0, adValue);
                break;
            default:
                AdmobRewardedImpl$load$requestListener$1.b((AdmobRewardedImpl) this.this$0, adValue);
                break;
        }
    }

    /**
     * Passes SDK initialization completion to the network's initialization listener.
     */
    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        ApplovinNetwork.a((AdNetworkInitializationListener) this.this$0, configuration);
    }

    /**
     * Reports a consent-form load failure to the target, cast to the dismissal listener.
     */
    @Override
    public void onConsentFormLoadFailure(ConsentManagerError error) {
        ConsentManager.a((OnConsentFormDismissedListener) this.this$0, error);
    }

    /**
     * Returns whatever the async helper yields for the target.
     */
    @Override // com.amazon.aps.shared.util.ApsAsyncUtil.ApsReturnRunnable
    public Object run() {
        return ApsAsyncUtil.e(this.this$0);
    }

    /**
     * Maps the passed value through a static helper together with the target ad.
     */
    @Override
    public Object apply(Object value) {
        return com.applovin.impl.sdk.ad.b_2.z((com.applovin.impl.sdk.ad.e_2) this.this$0, (v4_2) value);
    }

    /**
     * Counts down the latch so that a thread waiting on it can go on once the work has run.
     */
    @Override
    public void onExecuted() {
        ((CountDownLatch) this.this$0).countDown();
    }
}
