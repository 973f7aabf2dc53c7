/*
 * Loads the rewarded-dialog show count from shared preferences and cleans the related keys at
 * construction, and saves each new show on a coroutine. The constructor removes stored values of
 * an unexpected type so that later typed reads of those keys don't fail. The count lives in a
 * static field that the constructor sets and the save coroutine raises.
 */
package app.billing;

import android.content.SharedPreferences;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.navigation.NavigationManager;
import app.prefs.AppPreferences;
import remoteconfig.RemoteConfig;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class RewardedDialogPrefs {
    /**
     * Shared by all instances: each construction overwrites it with the stored value.
     */
    public static int rewardedAdsDialogShowCount;
    public final CoroutineDispatcher dispatcher;
    public final SharedPreferences prefs;
    public final CoroutineScope scope;

    public RewardedDialogPrefs(SharedPreferences prefs, AppPreferences appPreferences, BillingRepository billingRepository, RemoteConfig remoteConfig, NavigationManager navigationManager, BillingRepository billingRepository2, CoroutineScope scope, CoroutineDispatcher dispatcher) {
        this.prefs = prefs;
        this.scope = scope;
        this.dispatcher = dispatcher;
        keepLongOnly(prefs, "lastTimePremiumBayActivityShow");
        keepLongOnly(prefs, "countPremiumBayActivityShow");
        keepLongOnly(prefs, "lastTimeRewardedAdsDialogShow");
        // The count may be stored as an Integer or a Long. An Integer is used as is; a Long only
        // if it fits an int, so 5L gives 5, while 3000000000L is removed and the count starts at
        // 0. A missing key or any other type also removes it and gives 0.
        Object storedValue = prefs.getAll().get("countRewardedAdsDialogShow");
        int count = 0;
        if (storedValue instanceof Integer) {
            count = ((Number) storedValue).intValue();
        } else if (storedValue instanceof Long) {
            Number number = (Number) storedValue;
            long longValue = number.longValue();
            if (Integer.MIN_VALUE <= longValue && longValue <= Integer.MAX_VALUE) {
                count = (int) number.longValue();
            } else {
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("countRewardedAdsDialogShow");
                editor.apply();
            }
        } else {
            SharedPreferences.Editor editor2 = prefs.edit();
            editor2.remove("countRewardedAdsDialogShow");
            editor2.apply();
        }
        rewardedAdsDialogShowCount = count;
    }

    /** Records that the rewarded-ads dialog was shown: the time and the raised show count. */
    public final void saveRewardedDialogShown() {
        // Starts at once on the given dispatcher but returns before anything is written.
        BuildersKt.launch(scope, dispatcher, CoroutineStart.DEFAULT, new SaveRewardedDialogStateCoroutine(this, null));
    }

    /** A value under key that is not a Long (e.g. written by an older version) is removed. */
    private static void keepLongOnly(SharedPreferences prefs, String key) {
        Object storedValue = prefs.getAll().get(key);
        // A missing key (null) is left alone.
        if (storedValue != null && !(storedValue instanceof Long)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);
            editor.apply();
        }
    }
}
