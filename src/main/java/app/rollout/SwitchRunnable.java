/*
 * Packs a task selector and four untyped argument slots into one Runnable. Each constructor fixes
 * which slot holds which argument. run reads the slots and casts them to the types its selected
 * branch needs, then either forwards them to a static helper or does the work inline. The inline
 * branches write session user data, keys and rollouts to files, load an ad object with error
 * mapping, attach a window callback, draw a view for a screenshot, and set up a banner view. Any
 * throwable that escapes a branch is rethrown unchanged.
 */
package app.rollout;

import app.common.IoUtils;
import app.downloads.DownloadCallback;
import app.errors.NoWhenBranchException;
import app.metadata.ImageCache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.amazon.aps.shared.util.APSNetworkManager;
import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.adview.AppLovinFullscreenAdViewObserver;
import com.applovin.impl.a1_2;
import com.applovin.impl.h2_2;
import com.applovin.impl.l2_2;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.impl.y1_2;
import com.applovin.impl.z1_2;
import com.applovin.sdk.AppLovinAd;
import com.appodeal.ads.A0_2;
import com.appodeal.ads.AdNetworkInitializationListener;
import com.appodeal.ads.AdUnitParams;
import com.appodeal.ads.C2_2;
import com.appodeal.ads.R2_2;
import com.appodeal.ads.T_2;
import com.appodeal.ads.m2_2;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.q0_2;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.vungle.ads.internal.load.c_2$b;
import com.vungle.ads.internal.load.g_2$a;

import io.bidmachine.iab.mraid.MraidPlacementType;
import io.bidmachine.media3.exoplayer.source.MediaLoadData;
import io.bidmachine.media3.exoplayer.source.MediaSource;
import io.bidmachine.media3.exoplayer.source.MediaSourceEventListener;
import io.bidmachine.unified.UnifiedBannerAdCallback;
import io.bidmachine.unified.UnifiedFullscreenAdCallback;
import io.bidmachine.util.Executable;
import io.sentry.ILogger;
import io.sentry.Q1_2;
import io.sentry.android.core.A_2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicMarkableReference;

import kotlin.Lazy;

import org.bidon.sdk.adapter.AdEvent;
import org.bidon.sdk.ads.banner.BannerFormat;
import org.bidon.sdk.ads.banner.helper.DeviceInfo;
import org.bidon.sdk.config.BidonError;
import org.bidon.sdk.stats.models.BidType;
import org.json.JSONException;
import org.json.JSONObject;

/** Runs one of several deferred tasks; {@code kind} selects the task and how the values are used. */
public final class SwitchRunnable implements Runnable {
  /**
   * Selects the branch in run; any value other than 0 to 23 falls into the default banner branch.
   */
  public final int kind;
  /**
   * Slots are only cast inside run, so a constructor call whose slots don't match the selected
   * branch fails with ClassCastException when the task runs, not when it is built.
   */
  public final Object first;
  public final Object third;
  public final Object fourth;
  public final Object second;

  /**
   * The string goes into second and the view into third, matching the order in which case 2 reads
   * them.
   */
  public SwitchRunnable(a1_2 target, com.applovin.impl.adview.a_2 adView, Activity activity, String value) {
    this.kind = 2;
    this.first = target;
    this.third = adView;
    this.fourth = activity;
    this.second = value;
  }

  /**
   * The sdk goes into first and the string into second; case 9 passes the string first when it
   * calls the helper.
   */
  public SwitchRunnable(String value, com.applovin.impl.sdk.j_2 sdk, ImageView imageView, Uri uri) {
    this.kind = 9;
    this.second = value;
    this.first = sdk;
    this.third = imageView;
    this.fourth = uri;
  }

  public SwitchRunnable(m2_2 task, ContextProvider contextProvider, AdUnitParams adUnitParams, T_2 loadListener, C2_2 config) {
    this.kind = 12;
    this.first = task;
    this.second = contextProvider;
    this.third = adUnitParams;
    this.fourth = loadListener;
  }

  /**
   * General form: the caller picks kind and must place each argument in the slot that branch casts
   * it from.
   */
  public SwitchRunnable(Object first, Object second, Object third, Object fourth, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
  }

  /**
   * The parameter order first, third, second, fourth lets two strings fill second and fourth while
   * another type fills third, as case 20 reads them.
   */
  public SwitchRunnable(Object first, Object third, String second, String fourth, int kind) {
    this.kind = kind;
    this.first = first;
    this.third = third;
    this.second = second;
    this.fourth = fourth;
  }

  @Override // java.lang.Runnable
  public final void run() {
    // The whole switch sits in one try, so a throwable from any branch reaches rethrowUnchecked.
    try {
      int kind = this.kind;
      Object fourth = this.fourth;
      Object third = this.third;
      Object second = this.second;
      Object first = this.first;
      switch (kind) {
        case 0:
          ImageCache cache = (ImageCache) first;
          String sessionId = (String) second;
          Map keyData = (Map) third;
          List rollouts = (List) fourth;
          FilterType fileStore = (FilterType) cache.metadataStore;
          // A user-data file is written only when the current userId reference is non-null; the
          // mark of the reference is not checked.
          if (((AtomicMarkableReference) cache.userId).getReference() != null) {
            String currentUserId = (String) ((AtomicMarkableReference) cache.userId).getReference();
            // The target file is picked by session id and the "user-data" name through the
            // metadata store's file store.
            File file = fileStore.fileStore.getFile(sessionId, "user-data");
            BufferedWriter writer = null;
            try {
              try {
                JSONObject userDataJson = new FilterParameterType();

                userDataJson.put("userId", currentUserId);

                String userDataStr = userDataJson.toString();
                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), FilterType.CHARSET));
                writer.write(userDataStr);
                writer.flush();
              } catch (Exception exception) {
                // Any failure while building the JSON or opening or writing the file is only
                // logged, so keys and rollouts below are still written.
                Log.w("FirebaseCrashlytics", "Error serializing user metadata.", exception);
              }
              // writer is still null here when the stream failed to open before it was assigned.
              IoUtils.closeSafely(writer, "Failed to close user metadata file.");
            } catch (Throwable failure) {
              // Covers throwables that the inner catch does not take, such as errors, closing the
              // writer before rethrowing.
              IoUtils.closeSafely(writer, "Failed to close user metadata file.");
              throw failure;
            }
          }
          // Keys are written only for a non-empty map, and rollouts after them only for a
          // non-empty list, so the order is user id, then keys, then rollouts.
          if (!keyData.isEmpty()) {
            fileStore.writeKeys(sessionId, keyData, false);
          }
          if (!rollouts.isEmpty()) {
            fileStore.writeRollouts(sessionId, rollouts);
            return;
          }
          return;
        case 1:
          // Forwarding cases cast each slot to the helper's parameter type; argument order follows
          // the helper's signature, not the slot names, for example case 2 passes first, third,
          // fourth, second.
          APSNetworkManager.a((APSNetworkManager) first, (String) second, (String) third, (String) fourth);
          return;
        case 2:
          a1_2.b((a1_2) first, (com.applovin.impl.adview.a_2) third, (Activity) fourth, (String) second);
          return;
        case 3:
          com.applovin.impl.h_2.a((com.applovin.impl.h_2) first, (com.applovin.impl.h_2.b_2) third, (String) second, (String) fourth);
          return;
        case 4:
          h2_2.c((h2_2) first, (Context) third, (AppLovinFullscreenAdViewObserver) fourth, (ViewGroup) second);
          return;
        case 5:
          l2_2.r((AppLovinAdViewEventListener) first, (AppLovinAd) second, (AppLovinAdView) third, (AppLovinAdViewDisplayErrorCode) fourth);
          return;
        case 6:
          MaxFullscreenAdImpl.j((MaxFullscreenAdImpl) first, (Activity) second, (Context) third, (com.applovin.impl.mediation.d_2.b_2) fourth);
          return;
        case 7:
          MaxFullscreenAdImpl.c((MaxFullscreenAdImpl) first, (String) second, (String) third, (Activity) fourth);
          return;
        case 8:
          com.applovin.impl.sdk.c_2.b((com.applovin.impl.sdk.c_2) first, (File) second, (com.applovin.impl.sdk.c_2.c_3) third, (com.applovin.impl.sdk.c_2.a_2) fourth);
          return;
        case 9:
          ImageViewUtils.c((String) second, (com.applovin.impl.sdk.j_2) first, (ImageView) third, (Uri) fourth);
          return;
        case 10:
          z1_2.a((z1_2) first, (String) second, (y1_2) third, (JSONObject) fourth);
          return;
        case 11:
          A0_2.a((ContextProvider) first, (C2_2) second, (com.appodeal.ads.g_2) third, (AdNetworkInitializationListener) fourth);
          return;
        case 12:
          m2_2 task = (m2_2) first;
          ContextProvider contextProvider = (ContextProvider) second;
          AdUnitParams adUnitParams = (AdUnitParams) third;
          T_2 loadListener = (T_2) fourth;
          try {
            // Reading the handler initializes q0_2.
            Handler mainHandler = q0_2.a;
            // The current thread is renamed and is not renamed back, so the name stays after this
            // task ends.
            Thread.currentThread().setName("ApdAdObjectLoad");
            // The load uses the task's f, g and h fields together with the provider and unit
            // params from the slots.
            task.f.load(contextProvider, task.g, adUnitParams, task.h);
          } catch (Throwable error) {
            // Failures are logged and then reported through loadListener.a cast to R2_2, not
            // rethrown, so this case never reaches the outer rethrow.
            R2_2 onLoadedCallback = (R2_2) loadListener.a;
            com.appodeal.ads.utils.Log.log(error);
            // A JSONException maps to IncorrectAdunit; any other throwable, errors included, maps
            // to InternalError.
            if (error instanceof JSONException) {
              onLoadedCallback.a(LoadingError.IncorrectAdunit);
              return;
            } else {
              onLoadedCallback.a(LoadingError.InternalError);
              return;
            }
          }
          return;
        case 13:
          com.vungle.ads.internal.l_2.a((Context) first, (String) second, (com.vungle.ads.internal.l_2) third, (Lazy) fourth);
          return;
        case 14:
          c_2$b.a((File) first, (c_2$b) second, (com.vungle.ads.internal.downloader.i_2) third, (com.vungle.ads.internal.load.c_2) fourth);
          return;
        case 15:
          g_2$a.b((File) first, (File) second, (DownloadCallback) third, (File) fourth);
          return;
        case 16:
          g_2$a.a((com.vungle.ads.internal.downloader.a_2) first, (com.vungle.ads.internal.downloader.i_2) second, (DownloadCallback) third, (File) fourth);
          return;
        case 17:
          io.bidmachine.ads.networks.amazon.b_2.a((io.bidmachine.ads.networks.amazon.b_2) first, (UnifiedBannerAdCallback) second, (io.bidmachine.ContextProvider) third, (io.bidmachine.ads.networks.amazon.e_2) fourth);
          return;
        case 18:
          io.bidmachine.ads.networks.amazon.d_2.a((io.bidmachine.ads.networks.amazon.d_2) first, (io.bidmachine.ContextProvider) second, (UnifiedFullscreenAdCallback) third, (io.bidmachine.ads.networks.amazon.e_2) fourth);
          return;
        case 19:
          MediaSourceEventListener.EventDispatcher.e((MediaSourceEventListener.EventDispatcher) first, (MediaSourceEventListener) second, (MediaSource.MediaPeriodId) third, (MediaLoadData) fourth);
          return;
        case 20:
          io.bidmachine.rendering.internal.adform.html.a_2.o((io.bidmachine.rendering.internal.adform.html.a_2) first, (MraidPlacementType) third, (String) second, (String) fourth);
          return;
        case 21:
          io.bidmachine.rendering.internal.j_2.b((io.bidmachine.rendering.internal.j_2) first, (Context) second, (Uri) third, (Executable) fourth);
          return;
        case 22:
          Window window = (Window) first;
          Window.Callback callback = (Window.Callback) second;
          Runnable runnable = (Runnable) third;
          A_2 tracker = (A_2) fourth;
          // peekDecorView returns null if the decor view has not been created yet; in that case
          // neither the callback nor the helper call happens.
          View decorView = window.peekDecorView();
          if (decorView != null) {
            window.setCallback(callback);
            io.sentry.android.core.internal.util.g_2.b(decorView, runnable, tracker);
          }
          return;
        case 23:
          View view = (View) first;
          Canvas canvas = (Canvas) second;
          ILogger iLogger = (ILogger) third;
          CountDownLatch latch = (CountDownLatch) fourth;
          // A failing draw is logged at error level instead of propagating to the caller.
          try {
            view.draw(canvas);
          } catch (Throwable error) {
            iLogger.f(Q1_2.ERROR, "Taking screenshot failed (view.draw).", error);
          } finally {
            // The count-down is in finally, so a thread waiting on the latch resumes whether the
            // draw succeeded or failed.
            latch.countDown();
          }
          return;
        // Reached for kind values no other case matches.
        default:
          org.bidon.mintegral.f_2 bannerParams = (org.bidon.mintegral.f_2) first;
          String placementId = (String) second;
          String unitId = (String) third;
          org.bidon.mintegral.impl.b_2 bannerAd = (org.bidon.mintegral.impl.b_2) fourth;
          MBBannerView bannerView = new MBBannerView(bannerParams.a.getApplicationContext());
          // The view is stored on the ad object before it is configured, so the object holds it
          // even if a later step throws.
          bannerAd.c = bannerView;
          BannerFormat format = bannerParams.b;
          BannerSize bannerSize;
          switch (format) {
            case Banner:
              bannerSize = new BannerSize(4, 320, 50);
              break;
            case LeaderBoard:
              bannerSize = new BannerSize(5, 728, 90);
              break;
            case MRec:
              bannerSize = new BannerSize(2, 300, 250);
              break;
            case Adaptive:
              // Adaptive picks the LeaderBoard size on tablets and the Banner size on other
              // devices.
              bannerSize = DeviceInfo.INSTANCE.isTablet() ? new BannerSize(5, 728, 90) : new BannerSize(4, 320, 50);
              break;
            default:
              // Only reached for a format value not listed above.
              throw new NoWhenBranchException();
          }
          bannerView.init(bannerSize, placementId, unitId);
          bannerView.setAllowShowCloseBtn(false);
          bannerView.setRefreshTime(0);
          bannerView.setBannerAdListener(new org.bidon.mintegral.impl.a_2(bannerAd, bannerParams));
          // CPM bids load without a payload; any other bid type needs payload g, and when it is
          // null a LoadFailed event naming "payload" is emitted and no load is started.
          if (bannerParams.c.getBidType() == BidType.CPM) {
            bannerView.load();
            return;
          }
          String payload = bannerParams.g;
          if (payload == null) {
            bannerAd.emitEvent(new AdEvent.LoadFailed(new BidonError.IncorrectAdUnit(bannerAd.b.getDemandId(), "payload")));
          } else {
            bannerView.loadFromBid(payload);
          }
      }
    } catch (Throwable thrown) {
      // rethrowUnchecked always throws, so the outer throw is never reached; the original
      // throwable, checked or not, propagates as is.
      throw rethrowUnchecked(thrown);
    }
  }

  /** Rethrows any throwable without declaring it. */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the same object is thrown without wrapping, and
    // callers need not declare checked exceptions.
    throw (T) thrown;
  }

}
