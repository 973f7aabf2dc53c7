/*
 * Static wrappers that each call one platform method with a fixed argument of true: showing an
 * Activity over the lock screen, and showing the Safe Browsing interstitial.
 */
package app.article;

import android.app.Activity;
import android.webkit.SafeBrowsingResponse;

public abstract class BrowserCompatHelper {
    public static void showWhenLocked(Activity activity) {
        activity.setShowWhenLocked(true);
    }
    public static void showInterstitial(SafeBrowsingResponse response) {
        response.showInterstitial(true);
    }
}
