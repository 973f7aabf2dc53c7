// Stand-in for the Appodeal SDK's entry point (not served on Maven Central): initialisation
// finishes with no errors and no ad of any type is ever loaded.
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.initializing.ApdInitializationCallback;

import java.util.Collections;

public final class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER = 4;
    public static final int BANNER_VIEW = 64;
    public static final int REWARDED_VIDEO = 128;

    private static String userId;
    private static BannerCallbacks bannerCallbacks;
    private static InterstitialCallbacks interstitialCallbacks;
    private static RewardedVideoCallbacks rewardedVideoCallbacks;
    private static AdRevenueCallbacks adRevenueCallbacks;
    private static boolean muteVideosIfCallsMuted;

    private Appodeal() {
    }

    public static void setUserId(String id) {
        userId = id;
    }

    /**
     * Calls back at once with no errors and starts nothing, where the real SDK sets up its ad
     * networks before reporting.
     */
    public static void initialize(Context context, String appKey, int adTypes, ApdInitializationCallback callback) {
        if (callback != null) {
            callback.onInitializationFinished(Collections.emptyList());
        }
    }

    public static BannerView getBannerView(Context context) {
        return new BannerView(context);
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    public static void setAdRevenueCallbacks(AdRevenueCallbacks callbacks) {
        adRevenueCallbacks = callbacks;
    }

    public static void muteVideosIfCallsMuted(boolean mute) {
        muteVideosIfCallsMuted = mute;
    }

    /** Nothing is loaded, so nothing can be shown. */
    public static boolean canShow(int adTypes) {
        return false;
    }

    /**
     * Always false, unlike the real SDK, which reports whether an ad is cached.
     */
    public static boolean isLoaded(int adTypes) {
        return false;
    }

    public static boolean show(Activity activity, int adTypes, String placementName) {
        return false;
    }
}
