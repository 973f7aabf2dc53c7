/*
 * Keeps the app's ad, purchase and reward-point state in memory, backed by one private
 * SharedPreferences file. loadSettings must finish before the fields hold stored values; until
 * then the getters return the field defaults. loadSettings also grants a reward once a day has
 * passed since the last start. Points are spent through enableFeature, which goes through
 * changeAwardAmount under a mutex and persists the new balance together with the unlocked feature
 * flag. Feature checks combine those flags with the ads-disabled state that savePurchase records,
 * and usage counters decide when the scanner is allowed and when fullscreen ads are due.
 */
package com.sylerel.medical.app.utils.InAppBilling

import android.content.Context
import android.util.Log
import com.sylerel.medical.app.application.MyApplication
import com.sylerel.medical.app.application.applicationScope
import com.sylerel.medical.app.application.config
import com.sylerel.medical.app.data.models.StaticData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import java.util.Calendar
import logging.AppLogger

object PreferencesHelper {
    private const val TAG = "PreferencesHelper"
    /**
     * Name of the preferences file that every read and write here uses; changing it orphans all
     * stored values.
     */
    private const val SETTINGS = "com.soft24hours.directorys.medical.diseasemulti.free.settings"
    private const val KEY_COUNT_FROM_START = "scannerCountFromStart"
    private const val KEY_FULLSCREEN_ADS_COUNT_FROM_INSTALL =
        "fullscreenAdsCountFromInstall"
    private const val KEY_DISABLED_ADS = "disabledADS"
    private const val KEY_EXPORT_IMPORT_ACTIVE = "export_import_active"
    private const val KEY_PRINT_PDF_ACTIVE = "print_pdf_active"
    private const val KEY_FULLTEXT_SEARCH_ACTIVE = "fulltext_search_active"
    private const val KEY_HISTORY_DELETE_ACTIVE = "history_delete_active"
    private const val KEY_AWARD_AMOUNT = "award_amount"
    const val KEY_DATE_LAST_START = "date_last_start"

    /**
     * Serializes loadSettings so that only one coroutine reads preferences and runs startAward.
     */
    private val mutex4loader = Mutex()

    // member variables
    private var scannerActiveCountFromInstall = 0

    /**
     * Volatile so that the unlocked first check in loadSettings sees a value set on another
     * thread.
     */
    @Volatile
    private var isLoaded = false
    private var s_disabledADS = false
    private var purchase: com.android.billingclient.api.Purchase? = null
    /**
     * Starts at the cycle limit, so the cycle clause of isScannerActive is false until
     * turnOnScannerActive sets it to 0. It is not persisted and resets each process.
     */
    private var scannerActiveCountCycle = MyApplication.app.config.scannerCycleLimit
    private var fullscreenAdsCountFromInstall = 0
    /**
     * Starts far below zero, so the cycle clause of isNeedFullscreenAdsShow stays off until
     * resetCountFullscreenAds sets it to 0.
     */
    private var fullscreenAdsCountCycle = -10000
    private var fullscreenAdsCountFromStartApp = 0
    private var s_exportImportActive = false
    private var s_printPdfActive = false
    private var s_fulltextSearchActive = false
    private var s_historyDeleteActive = false
    var needShowFirstAwardDialog = false
    private var awardAmount = 0
    var dateLastStart: Long = 0

    private val KEY_FULLTEXT_ACTIVE_COUNT_FROM_INSTALL = "fulltext_active_count_from_install"
    /**
     * Holds -1 until loadSettings replaces it with the stored value or the config default.
     */
    private var fullTextActiveCountFromInstall = -1
    val countFulltextSearch: Int
        get() {
            return fullTextActiveCountFromInstall
        }

    /**
     * Charges the feature's price as a negative amount. With a balance of 5 and a price of 3, the
     * balance becomes 2, the flag is set and true is returned. A price of 2 against a balance of 1
     * returns false with nothing changed.
     */
    suspend fun enableFeature(featureForRewardId: Int): Boolean {
        return changeAwardAmount(-getPriceForFeature(featureForRewardId), featureForRewardId, false)
    }

    fun canTurnOnFunctionByAward(featureForRewardId: Int): Boolean {
        val price = getPriceForFeature(featureForRewardId)
        // A price of 0 means the feature has no configured price, so it cannot be bought with
        // points.
        if (price == 0) {
            return false
        }
        return (awardAmount - price) >= 0
    }

    fun getPriceForFeature(featureForRewardId: Int): Int {
        // Ids missing from the config map give 0.
        return MyApplication.app.config.rewards.prices[featureForRewardId] ?: 0
    }

    val award: Int
        get() = awardAmount

    val rewardForEntry: Int
        get() = MyApplication.app.config.rewards.rewardForEntry

    /**
     * Rounds up for positive values, so 2.3 gives 3 and 2.0 stays 2. Negative values are truncated
     * toward zero, so -1.5 gives -1.
     */
    private fun roundUpToInt(value: Float): Int {
        val trunc = value.toInt()
        val floor2 = trunc
        if (value - trunc > 0) {
            return floor2 + 1
        } else {
            return trunc
        }
    }

    private val mutex = Mutex()
    /**
     * Runs on the IO dispatcher and holds the mutex around the read-modify-write of awardAmount.
     * Feature ids 1, 2, 3 and 10 also switch on their flag; any other id only changes the balance.
     * Returns false if the result would be negative or if anything throws. The write uses apply,
     * so it reaches disk asynchronously.
     */
    private suspend fun changeAwardAmount(
        amount: Int,
        featureForRewardId: Int = 0,
        saveWithDateLastStart: Boolean = false
    ): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                AppLogger.isLoggable(Log.DEBUG)
                mutex.lock()
                try {
                    AppLogger.isLoggable(Log.DEBUG)
                    // The balance is checked before anything is mutated, so this path never stores
                    // a negative balance.
                    if (awardAmount + amount < 0) {
                        AppLogger.isLoggable(Log.DEBUG)
                        return@withContext false
                    }
                    AppLogger.isLoggable(Log.DEBUG)
                    awardAmount += amount
                    val settings = MyApplication.appContext
                        .getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
                    val editor = settings.edit()
                    editor.putInt(KEY_AWARD_AMOUNT, awardAmount)
                    if (featureForRewardId == 1) {
                        s_historyDeleteActive = true
                        editor.putBoolean(KEY_HISTORY_DELETE_ACTIVE, true)
                    } else if (featureForRewardId == 2) {
                        s_exportImportActive = true
                        editor.putBoolean(KEY_EXPORT_IMPORT_ACTIVE, true)
                    } else if (featureForRewardId == 3) {
                        s_printPdfActive = true
                        editor.putBoolean(KEY_PRINT_PDF_ACTIVE, true)
                    } else if (featureForRewardId == 10) {
                        s_fulltextSearchActive = true
                        editor.putBoolean(KEY_FULLTEXT_SEARCH_ACTIVE, true)
                    }
                    // startAward passes true, so the new start date and the increased balance are
                    // saved in the same edit.
                    if (saveWithDateLastStart) {
                        editor.putLong(KEY_DATE_LAST_START, dateLastStart)
                    }
                    editor.apply()
                    AppLogger.isLoggable(Log.DEBUG)
                    return@withContext true
                } finally {
                    mutex.unlock()
                }
            } catch (e: Exception) {
                AppLogger.error(TAG, e) { "Error in changeAwardAmount" }
                return@withContext false
            }
        }
    }

    /**
     * Counts whole days by integer division of the millisecond gap. Started 30 hours after the
     * last start, days is 1 and rewardForEntry is granted. After 20 hours, days is 0, and neither
     * the stored date nor the balance changes. On first run the stored date is 0, so the reward is
     * granted.
     */
    private suspend fun startAward() {
        val lastStart = Calendar.getInstance()
        lastStart.timeInMillis = dateLastStart
        val curTime = Calendar.getInstance()
        val days =
            (curTime.timeInMillis - lastStart.timeInMillis) / (24 * 60 * 60 * 1000)
        if (days > 0) {
            // The in-memory date is updated before the grant, so the same process does not grant
            // the reward twice.
            dateLastStart = curTime.timeInMillis
            changeAwardAmount(MyApplication.app.config.rewards.rewardForEntry, 0, true)
        }
    }

    fun predictDaysToReward(featureForRewardId: Int): Int {
        // Gives the remaining points divided by the daily reward, rounded up. With a price of 10,
        // a balance of 3 and a reward of 2, 3.5 becomes 4 days.
        return roundUpToInt((getPriceForFeature(featureForRewardId) - award).toFloat() / rewardForEntry)
    }

    /**
     * Decrements only while the count is at least 0, so it stops at -1. The new value is returned
     * at once, while the save runs in the background with commit on an IO thread.
     */
    fun fullTextActiveCountDecrease(): Int {
        if (fullTextActiveCountFromInstall >= 0) {
            fullTextActiveCountFromInstall--

            MyApplication.app.applicationScope.launch(Dispatchers.IO) {
                val prefs =
                    MyApplication.app
                        .getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
                val editor = prefs.edit()
                editor.putInt(KEY_FULLTEXT_ACTIVE_COUNT_FROM_INSTALL, fullTextActiveCountFromInstall)
                editor.commit()
            }
        }
        return fullTextActiveCountFromInstall
    }

    /**
     * Entry point for Java callers. The callback runs on an IO thread once loading has finished.
     */
    @JvmStatic
    fun loadSettingsFromJava(callback: LoadSettingsCallback) {
        MyApplication.app.applicationScope.launch(Dispatchers.IO) {
            loadSettings(MyApplication.appContext)
            callback.onSettingsLoaded()
        }
    }


    interface LoadSettingsCallback {
        fun onSettingsLoaded()
    }

    /**
     * Double-checked load: the fast check skips the lock once loaded, and the second check inside
     * the lock stops a waiting caller from reloading. The context must be non-null when settings
     * are not yet loaded.
     */
    suspend fun loadSettings(c: Context?) {
        if (isLoaded) {
            return
        }
        mutex4loader.lock()
        try {
            if (isLoaded) {
                return
            }
            val settings = c!!.getSharedPreferences(
                SETTINGS, Context.MODE_PRIVATE
            )
            s_disabledADS = settings.getBoolean(KEY_DISABLED_ADS, false)
            scannerActiveCountFromInstall =
                settings.getInt(KEY_COUNT_FROM_START, 0)
            fullscreenAdsCountFromInstall = settings.getInt(
                KEY_FULLSCREEN_ADS_COUNT_FROM_INSTALL,
                0
            )
            dateLastStart = settings.getLong(KEY_DATE_LAST_START, 0L)
            // A missing stored start date marks a first launch.
            needShowFirstAwardDialog = dateLastStart == 0L
            if (AppLogger.isLoggable(Log.DEBUG)) {
                needShowFirstAwardDialog
                dateLastStart
            }
            awardAmount = settings.getInt(KEY_AWARD_AMOUNT, 0)
            s_historyDeleteActive = settings.getBoolean(KEY_HISTORY_DELETE_ACTIVE, false)
            s_exportImportActive = settings.getBoolean(KEY_EXPORT_IMPORT_ACTIVE, false)
            s_fulltextSearchActive = settings.getBoolean(KEY_FULLTEXT_SEARCH_ACTIVE, false)
            s_printPdfActive = settings.getBoolean(KEY_PRINT_PDF_ACTIVE, false)
            fullTextActiveCountFromInstall =
                settings.getInt(KEY_FULLTEXT_ACTIVE_COUNT_FROM_INSTALL, MyApplication.app.config.fulltextCountDefault)
            // Must come after awardAmount and dateLastStart are read, because the grant adds to
            // the loaded balance and writes it back.
            startAward()
            // Set only after startAward, so concurrent callers wait on the lock instead of seeing
            // half-loaded state.
            isLoaded = true
        } finally {
            mutex4loader.unlock()
        }
    }

    /**
     * First product of the purchase last passed to savePurchase, or null. The purchase is kept in
     * memory only.
     */
    val productId: String?
        get() = if (purchase != null) {
            purchase!!.products[0]
        } else null

    val productToken: String?
        get() = if (purchase != null) {
            purchase!!.purchaseToken
        } else null

    data class PurchaseData(val sku: String, val token: String)

    /**
     * Persists only the ads-disabled flag.
     */
    fun saveSettings(c: Context) {
        val settings = c.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
        val editor = settings.edit()

        editor.putBoolean(KEY_DISABLED_ADS, s_disabledADS)
        editor.apply()
    }

    /**
     * Both counters grow, but only the since-install count is persisted.
     */
    fun scannerActiveCountInc(c: Context) {
        scannerActiveCountCycle++
        scannerActiveCountFromInstall++

        val settings = c.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
        val editor = settings.edit()
        editor.putInt(KEY_COUNT_FROM_START, scannerActiveCountFromInstall)
        editor.apply()
    }

    fun turnOnScannerActive() {
        scannerActiveCountCycle = 0
    }

    fun isScannerActive(c: Context?): Boolean {
        val config = MyApplication.app.config
        // True if ads are disabled, or the since-install count is under its limit, or the cycle
        // count is under its limit after turnOnScannerActive. With an install limit of 5 and a
        // count of 5, it is false until the cycle is reset.
        return isAdsDisabled(c) || scannerActiveCountFromInstall < config.scannerFromInstallLimit ||
                scannerActiveCountCycle < config.scannerCycleLimit
    }

    fun isPrintPdfActive(): Boolean {
        return s_printPdfActive || isAdsDisabled(MyApplication.appContext)
    }

    fun isFulltextSearchActive(): Boolean {
        return s_fulltextSearchActive || isAdsDisabled(MyApplication.appContext)
    }

    fun isExportImportActive(): Boolean {
        return s_exportImportActive || isAdsDisabled(MyApplication.appContext)
    }

    fun isHistoryDeleteActive(c: Context?): Boolean {
        return s_historyDeleteActive || isAdsDisabled(c)
    }

    /**
     * Reports only the unlocked flags and ignores the ads-disabled state, unlike the is...Active
     * checks.
     */
    fun featureIsActivated(featureId: Int): Boolean {
        if (featureId == 1) {
            return s_historyDeleteActive
        } else if (featureId == 2) {
            return s_exportImportActive
        } else if (featureId == 3) {
            return s_printPdfActive
        } else if (featureId == 10) {
            return s_fulltextSearchActive
        }
        return false
    }

    /**
     * Sets the flag in memory only, so it is lost on restart unless enableFeature stored it.
     */
    fun turnOnExportImportActiveForSession() {
        s_exportImportActive = true
    }


    fun turnOnClearHistoryActiveForSession() {
        s_historyDeleteActive = true
    }

    fun turnOnFulltextSearchForSession() {
        s_fulltextSearchActive = true
    }


    fun turnOnPrintPdfForSession() {
        s_printPdfActive = true
    }

    enum class Purchase {
        DISABLE_ADS
    }

    fun getPurchaseData(dispatcher: CoroutineDispatcher = Dispatchers.IO): PurchaseData? {
        return null
    }

    /**
     * Increments all three counters, resets them when the show condition holds or the since-start
     * count passes its limit, and persists only the since-install count.
     */
    suspend fun incFullscreenAdsCycleCount(context: Context) {
        withContext(Dispatchers.Default) {
            val config = MyApplication.app.config
            fullscreenAdsCountFromInstall++
            fullscreenAdsCountFromStartApp++
            fullscreenAdsCountCycle++
            if (isNeedFullscreenAdsShow(context) || (fullscreenAdsCountFromInstall >= config.fullscreenAdsFromInstallLimit &&
                        fullscreenAdsCountFromStartApp > config.fullscreenAdsFromStartLimit)
            ) {
                resetCountFullscreenAds()
            }
            launch {
                val settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
                val editor = settings.edit()
                editor.putInt(
                    KEY_FULLSCREEN_ADS_COUNT_FROM_INSTALL,
                    fullscreenAdsCountFromInstall
                )
                editor.apply()
            }
        }
    }

    fun isNeedFullscreenAdsShow(context: Context?): Boolean {
        val config = MyApplication.app.config

        // Requires the since-install limit to be reached and then either the since-start or the
        // cycle limit. It also returns true whenever isAdsDisabled does.
        return (isAdsDisabled(context) || (fullscreenAdsCountFromInstall >= config.fullscreenAdsFromInstallLimit && (fullscreenAdsCountFromStartApp >= config.fullscreenAdsFromStartLimit || fullscreenAdsCountCycle >= config.fullscreenAdsCycleLimit)))
    }

    /**
     * Restarting the cycle at 0 turns the cycle clause back on. Pushing the since-start count to
     * -10000 keeps the since-start clause off for the rest of the process.
     */
    fun resetCountFullscreenAds() {
        fullscreenAdsCountCycle = 0
        fullscreenAdsCountFromStartApp = -10000
    }

    @JvmStatic
    fun isAdsDisabled(c: Context?): Boolean {
        if (!StaticData.needAdsShow) {
            return true
        } else {
            return s_disabledADS
        }
    }

    @JvmStatic
    fun savePurchase(purchase: com.android.billingclient.api.Purchase?, typePurchase: PreferencesHelper.Purchase, v: Boolean) {
        val NS = MyApplication.appContext
        val settings = NS.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
        val editor = settings.edit()

        editor.putBoolean(KEY_DISABLED_ADS, v)
        s_disabledADS = v
        editor.apply()

        PreferencesHelper.purchase = purchase
    }
}
