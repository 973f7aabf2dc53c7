/*
 * Bridges Appodeal's initialization callback to a suspended Kotlin coroutine. When initialization
 * finishes, the reported errors are scanned for a Critical or InternalError entry. If one is
 * found, every error is logged and the continuation resumes with a failure. Otherwise, revenue
 * callbacks that forward to the analytics manager are installed, video muting during muted calls
 * is enabled, and the continuation resumes with Unit. Any exception thrown along the way also
 * resumes the continuation with a failure.
 */
package app.ads;

import android.util.Log;

import app.analytics.AnalyticsManager;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.initializing.ApdInitializationCallback;
import com.appodeal.ads.initializing.ApdInitializationError;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

public final class AdInitCallback implements ApdInitializationCallback {
    public final kotlin.coroutines.Continuation $continuation;
    public final AnalyticsManager $revenueHandler;

    public AdInitCallback(kotlin.coroutines.Continuation continuation, AnalyticsManager analyticsManager) {
        this.$continuation = continuation;
        this.$revenueHandler = analyticsManager;
    }

    @Override
    public void onInitializationFinished(List list) {
        // Ends up holding the first fatal error in the list, or null when the list has none.
        Object candidate;
        Object obj;
        kotlin.coroutines.Continuation continuation = this.$continuation;
        try {
            // A null or empty list skips the scan, so initialization is treated as successful.
            if (list != null && !list.isEmpty()) {
                Iterator iterator = ((Iterable) list).iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        candidate = iterator.next();
                        ApdInitializationError apdInitializationError = (ApdInitializationError) candidate;
                        // Only these two error kinds are fatal. Any other kind is passed over, and
                        // if nothing else matches, the success path runs.
                        if ((apdInitializationError instanceof ApdInitializationError.Critical) || (apdInitializationError instanceof ApdInitializationError.InternalError)) {
                            break;
                        }
                    } else {
                        candidate = null;
                        break;
                    }
                }
                obj = candidate;
            } else {
                obj = null;
            }
            // Example: for the list [other, Critical], obj is the Critical entry, both entries get
            // logged, and the failure carries list.get(0), which is the first entry rather than
            // the fatal one.
            if (obj != null) {
                List list2 = list;
                Iterator it = list2.iterator();
                while (true) {
                    if (it.hasNext()) {
                        ApdInitializationError error = (ApdInitializationError) it.next();
                        // A null entry is logged without a throwable.
                        if (error != null) {
                            Log.e("AdsManager", "Appodeal onInitializationFinished: ", error);
                        } else {
                            Log.e("AdsManager", "Appodeal onInitializationFinished: ");
                        }
                    } else {
                        continuation.resumeWith(kotlin.ResultKt.createFailure((Throwable) list.get(0))); //паника на первой ошибке
                        return;
                    }
                }
            }

            // Revenue callbacks are installed only on the success path.
            Appodeal.setAdRevenueCallbacks(new RevenueCallback(this.$revenueHandler));
            Appodeal.muteVideosIfCallsMuted(true);
            continuation.resumeWith(Unit.INSTANCE);
        } catch (Throwable th) {
            continuation.resumeWith(kotlin.ResultKt.createFailure(th));
        }
    }

}
