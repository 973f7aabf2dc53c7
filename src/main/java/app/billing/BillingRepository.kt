/*
 * Keeps the app's purchase and reward state. It connects a BillingClient on lifecycle start,
 * checks each delivered purchase's RSA signature, and publishes whether ads are disabled through
 * statusFlow, while saving that flag in SharedPreferences. Feature unlocks (codes 1, 2, 3 and 10)
 * and an award-point balance live in fields mirrored to the same preferences, and hasAccess
 * combines them with the last emitted ad-disable status. Those fields mean nothing until
 * restoreState has run; startBilling launches it, and the mutex plus the loaded flag keep it to a
 * single load. A successful setup queries SKU details and owned purchases, and purchase callbacks
 * verify, filter and record purchases on the IO dispatcher.
 */
package app.billing

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.core.content.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.core.billing.localdb.LocalBillingDb
import app.flow2.SingleJobLauncher
import app.navigation.NavigationManager
import remoteconfig.RemoteConfig
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.Calendar
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Registered as a lifecycle observer so that ON_START and ON_STOP drive the connection. It is also
 * the client's purchase listener and setup listener, so every billing callback lands in this
 * class.
 */
class BillingRepository(
    private val errorReporter: ErrorReporter,
    @JvmField val prefs: SharedPreferences,
    val localDb: LocalBillingDb,
    val tracker: SingleJobLauncher,
    val config: RemoteConfig,
    private val navigationManager: NavigationManager,
    private val context: Context,
    val scope: CoroutineScope,
    private val defaultDispatcher: CoroutineDispatcher,
    val ioDispatcher: CoroutineDispatcher
) : LifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {
    companion object {
        private const val DATE_LAST_START = "date_last_start"
        /**
         * Preference key for fulltextActiveCount; when nothing is stored, restoreState falls back
         * to the remote-config default.
         */
        const val FULLTEXT_ACTIVE_COUNT_FROM_INSTALL = "fulltext_active_count_from_install"

        /** The repository's own signature check, as RestorePurchasesJob calls it. */
        fun verifyPurchase(repository: BillingRepository, purchase: Purchase): Boolean = repository.verifyPurchase(purchase)

    }

    /**
     * Stays -1 until restoreState loads it from preferences or remote config.
     */
    @JvmField var fulltextActiveCount: Int = -1
    private var exportImportActive: Boolean = false
    /**
     * Milliseconds of the last start that earned the daily reward. 0 means no start is recorded,
     * which restoreState reports as firstStart.
     */
    private var dateLastStart: Long = 0
    private var historyDeleteActive: Boolean = false
    private var fulltextSearchActive: Boolean = false
    @JvmField var fullscreenAdsCount: Int = 0
    var adCountSinceStart: Int = 0
    var lastPurchase: Purchase? = null
        private set
    /**
     * Starts far below the cycle count, so the session part of shouldShowAd's check holds while
     * the configured cycle count is above -10000.
     */
    var adsShownSession: Int = -10000
    /**
     * Kept non-negative by changeAwardAmount, which rejects any change that would drop it below
     * zero.
     */
    var awardAmount: Int = 0
    var firstStart: Boolean = false
    /**
     * Product ids whose details onBillingSetupFinished requests as INAPP items.
     */
    private val _skus = listOf(
        "com.ads.disable", "sale1"
    )
    /**
     * Returns true only when the purchase's original JSON verifies against its signature with
     * SHA1withRSA under the embedded X.509 public key. Missing data, an undecodable signature, a
     * rejected key or a mismatch give false. An unparsable key spec throws IOException, and a
     * missing algorithm throws RuntimeException.
     */
    private fun verifyPurchase(purchase: Purchase): Boolean {
        val signedData = purchase.originalJson
        val signature = purchase.signature
        val base64Key =
            "BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER"

        // Checked before the key is built, so a purchase with empty JSON or an empty signature
        // returns false at once.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            Log.e("IABUtil/Security", "Purchase verification failed: missing data.")
            return false
        }

        val publicKey: PublicKey = try {
            val decodedKey = Base64.decode(base64Key, Base64.DEFAULT)

            val keyFactory = KeyFactory.getInstance("RSA")
            // The decoded key bytes are read as an X.509 encoded RSA public key.
            keyFactory.generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            // это неожиданное исключение (RSA обязателен)
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            // Falls back from the localized message to the plain message, then to the class name,
            // so the logged and thrown text is never null.
            val message = e.localizedMessage ?: e.message ?: "Exception of type ${e.javaClass.simpleName} with no message"
            val errorMessage = "Invalid key specification: $message"
            Log.e("IABUtil/Security", "generatePublicKey: $errorMessage", e)
            throw IOException(errorMessage)  // здесь throw IOException из generatePublicKey
        }

        // A malformed Base64 signature counts as a failed check, not as an error.
        val decodedSignature = try {
            Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            Log.e("IABUtil/Security", "verify: Base64 decoding failed.", e)
            return false
        }

        return try {
            val sig = Signature.getInstance("SHA1withRSA")
            sig.initVerify(publicKey)
            // Kotlin's toByteArray encodes the JSON as UTF-8, and the signature is checked over
            // exactly those bytes.
            sig.update(signedData.toByteArray())

            if (!sig.verify(decodedSignature)) {
                Log.e("IABUtil/Security", "verify: Signature verification failed")
                return false
            }
            true
        } catch (e: NoSuchAlgorithmException) {
            // Всегда должен быть доступен RSA
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            Log.e("IABUtil/Security", "verify: Invalid key specification.", e)
            false
        } catch (e: SignatureException) {
            Log.e("IABUtil/Security", "verify: Signature exception.", e)
            false
        }
    }

    /**
     * Null until startBilling builds it. restorePurchases and the disconnect branch return early
     * while it is null; onBillingSetupFinished asserts it non-null.
     */
    private var _billingClient: BillingClient? = null
    val augmentedSkuFlow =
        localDb.augmentedSkuDetailsDao().getAugmentedSkuFlow()
    /**
     * Holds the last setup debug message; a successful setup sets it to an empty string.
     */
    val billingErrors = MutableLiveData<String>()
    val billingReady = MutableLiveData<Boolean>()
    private val purchaseDb = localDb.purchaseDao()
    private val _purchaseLiveData = purchaseDb.getLiveData()
    /**
     * While this is true, restoreState reads the stored flag and handlePurchase stores the value
     * it is given. If it were false, both would use true.
     */
    private val _persistEnabled = true
    /**
     * Replays one value, so refreshPurchases can read the latest ad-disable status from
     * replayCache without collecting. The cache is empty before restoreState, and an empty cache
     * reads as false.
     */
    private val _statusFlow = MutableSharedFlow<Boolean>(1)
    val statusFlow: MutableSharedFlow<Boolean> get() = _statusFlow
    val purchaseLiveData get() = _purchaseLiveData
    val skus: List<String> get() = _skus
    val billingClient: BillingClient? get() = _billingClient
    private val DISABLED_ADS = "disabledADS"
    /**
     * Serializes restoreState so that two concurrent callers cannot both load.
     */
    private val _mutex = Mutex()
    private val HISTORY_DELETE_ACTIVE = "history_delete_active"
    private val EXPORT_IMPORT_ACTIVE = "export_import_active"
    private val FULLTEXT_SEARCH_ACTIVE = "fulltext_search_active"
    private val PRINT_PDF_ACTIVE = "print_pdf_active"
    /**
     * Adds coin (negative to spend) to the balance while holding this object's monitor, and
     * returns false without writing if the result would be below zero. On success it stores the
     * balance and sets the field and preference for type 1, 2, 3 or 10; any other type unlocks
     * nothing. When asked, it also stores dateLastStart. Example: balance 5, coin -3, type 2 gives
     * 2 and sets exportImportActive; coin -6 returns false and leaves 5.
     */
    fun changeAwardAmount(coin: Int, type: Int = 0, saveToSharedPreferences: Boolean = false): Boolean {
        try {
            synchronized(this) {
                val value = awardAmount + coin
                if (value < 0) return false
                awardAmount = value
                // The KTX edit applies asynchronously by default, so the in-memory fields change
                // before the write reaches disk.
                prefs.edit {
                    putInt("award_amount", awardAmount)
                    when (type) {
                        1 -> {
                            historyDeleteActive = true
                            putBoolean(HISTORY_DELETE_ACTIVE, true)
                        }
                        2 -> {
                            exportImportActive = true
                            putBoolean(EXPORT_IMPORT_ACTIVE, true)
                        }
                        3 -> {
                            printPdfActive = true
                            putBoolean(PRINT_PDF_ACTIVE, true)
                        }

                        // --- Флаг поиска в тексте ---
                        10 -> {
                            fulltextSearchActive = true
                            putBoolean(FULLTEXT_SEARCH_ACTIVE, true)
                        }
                    }
                    if (saveToSharedPreferences) {
                        putLong(DATE_LAST_START, dateLastStart)
                    }
                }
                return true
            }
        } catch (ex: Exception) {
            Log.e("BillingRepository", "changeAwardAmount", ex)
            return false
        }
    }
    /**
     * Spends (negative coin) or adds award points for a feature type, as the rewards screen does:
     * changeAwardAmount without saving the start date.
     */
    fun style(coin: Int, type: Int): Boolean = changeAwardAmount(coin, type)
    private var printPdfActive: Boolean = false
    /**
     * restoreState reads it outside the mutex as a fast path, so the write must be visible across
     * threads.
     */
    @Volatile
    private var loaded = false

    /**
     * A feature is granted if its unlock flag is set or the last ad-disable status is true. Code
     * 10 goes through isFullTextAllowed, which combines them the same way, and unknown codes are
     * denied. Example: hasAccess(2) with exportImportActive false and last status true returns
     * true.
     */
    suspend fun hasAccess(feature: Int): Boolean = when (feature) {
        1 -> historyDeleteActive || refreshPurchases()
        2 -> exportImportActive || refreshPurchases()
        3 -> printPdfActive || refreshPurchases()
        10 -> isFullTextAllowed()
        else -> false
    }

    /**
     * Looks up the price in remote config by type code; a type with no entry costs 0.
     */
    fun priceOf(type: Int): Int = config.rewardByEnterAppConfig.prices[type] ?: 0

    /**
     * Product id of the last recorded purchase, or null if there is none. An empty product list
     * makes get(0) throw.
     */
    fun getFirstProductId(): String? {
        return lastPurchase?.products?.get(0)
    }

    /**
     * Queries nothing. It returns the most recent ad-disable status replayed by statusFlow, or
     * false before any status has been emitted.
     */
    suspend fun refreshPurchases(): Boolean {
        return withContext(defaultDispatcher) {
            // последний известный статус отключения рекламы
            _statusFlow.replayCache.lastOrNull() ?: false
        }
    }

    /** Whether premium is bought: the last ad-disable status. */
    suspend fun isPremium(): Boolean = refreshPurchases()

    /** Counts the accesses rewarded ads have granted, so their observers look again. */
    val accessFlow = MutableStateFlow(0)

    /**
     * A watched rewarded ad unlocks its feature (a type code of changeAwardAmount) as spending
     * coins would, without spending any.
     */
    suspend fun grantRewardedAccess(feature: Int) {
        // With 0 coins the balance check passes whenever the balance is non-negative. The call
        // then only sets the feature's flag, and accessFlow is bumped only if the call returns
        // true.
        withContext(ioDispatcher) {
            if (changeAwardAmount(0, feature)) {
                // Observers see a new count and check access again.
                accessFlow.value = accessFlow.value + 1
            }
        }
    }

    suspend fun isFullTextAllowed(): Boolean {
        val donate = refreshPurchases()
        return fulltextSearchActive || donate
    }

    /**
     * Returns false for buyers. Otherwise an ad shows only if four things hold: the install quota
     * of fullscreen ads has been reached, the per-start quota or the session cycle limit has been
     * reached, and the minimum interval since lastCheckTime has passed. Example: an install quota
     * of 3 with fullscreenAdsCount 2 returns false whatever the rest.
     */
    suspend fun shouldShowAd(): Boolean {
        val hasPurchase = refreshPurchases()
        if (hasPurchase) return false

        val now = System.currentTimeMillis()
        // While lastCheckTime is 0, this is the full epoch time, so the interval test passes.
        val timeSinceLastAd = now - lastCheckTime
        val minInterval = config.fullscreenAdsMinTimeBetweenAdsSeconds * 1000L

        val shouldShow =  !(fullscreenAdsCount < config.fullscreenAdsCountFromInstall ||
                adCountSinceStart < config.fullscreenAdsCountFromStartApp && adsShownSession < config.fullscreenAdsCycleCount ||
                timeSinceLastAd < minInterval)
        return shouldShow
    }
    private val scannerCountFromStartKey = "scannerCountFromStart"
    private val fullscreenAdsCountFromInstallKey = "fullscreenAdsCountFromInstall"

    /**
     * Double-checked load. The volatile flag skips the lock once loading is done, and the second
     * check inside the mutex stops a waiting caller from loading again. It emits the stored
     * ad-disable flag first, then reads counters, unlock flags and the balance. It grants the
     * entry reward when at least one full day has passed since dateLastStart.
     */
    suspend fun restoreState() {
        if (loaded) return

        _mutex.withLock {
            if (!loaded) {
                // --- Чтение начального статуса подписок/покупок ---
                val disableAds =
                    if (_persistEnabled) prefs.getBoolean(DISABLED_ADS, false)
                    else true
                // The emitted value stays in the replay cache, which is what refreshPurchases
                // returns.
                _statusFlow.emit(disableAds)
                // Значение читается, но не сохраняется
                prefs.getInt(scannerCountFromStartKey, 0)
                // Количество полных реклам с момента установки
                fullscreenAdsCount = prefs.getInt(fullscreenAdsCountFromInstallKey, 0)

                // Дата последнего запуска; 0 означает первый запуск
                dateLastStart = prefs.getLong(DATE_LAST_START, 0)
                firstStart = (dateLastStart == 0L)

                // Бонусы за рекламу
                awardAmount = prefs.getInt("award_amount", 0)
                historyDeleteActive = prefs.getBoolean(HISTORY_DELETE_ACTIVE, false)
                exportImportActive = prefs.getBoolean(EXPORT_IMPORT_ACTIVE, false)
                fulltextSearchActive = prefs.getBoolean(FULLTEXT_SEARCH_ACTIVE, false)
                printPdfActive = prefs.getBoolean(PRINT_PDF_ACTIVE, false)

                // Количество активных функций поиска в тексте
                fulltextActiveCount = prefs.getInt(
                    FULLTEXT_ACTIVE_COUNT_FROM_INSTALL,
                    config.fulltextActiveCountFromInstall
                )

                // --- Рассчитываем разницу между двумя датами
                val testDateWithoutHour = Calendar.getInstance().apply { timeInMillis = dateLastStart }
                val nowDateWithoutHour = Calendar.getInstance()
                // Counts whole 24-hour spans by integer division, because the time of day is kept.
                // Example: a last start 30 hours ago gives 1, and 20 hours ago gives 0. On a first
                // start dateLastStart is 0, so the result is days since the epoch and the reward
                // is granted.
                val daysOfInactive =
                    (nowDateWithoutHour.timeInMillis - testDateWithoutHour.timeInMillis) / 86_400_000

                if (daysOfInactive > 0L) {
                    dateLastStart = nowDateWithoutHour.timeInMillis
                    // dateLastStart is updated before this call so that changeAwardAmount saves
                    // the new date together with the reward. The default type 0 unlocks nothing.
                    changeAwardAmount(config.rewardByEnterAppConfig.rewardForEntry, saveToSharedPreferences = true)
                }

                // Set last and inside the lock, so a fast-path reader that sees true also sees the
                // loaded fields.
                loaded = true
            }
        }
    }

    /**
     * Backing value for retryDelay, starting at one second.
     */
    private var _retryMs: Long = 1_000L
    var retryDelay: Long
        get() = _retryMs
        set(value) { _retryMs = value }

    /**
     * Колбэк завершения настройки BillingClient после `startConnection()`.
     *
     * @param billingResult Результат попытки настройки.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                // Billing поддерживается — запрашиваем данные SKU и обновляем покупки
                val augmentedParams = SkuDetailsParams.newBuilder()
                    .setSkusList(_skus)
                    .setType(BillingClient.SkuType.INAPP)
                    .build()
                // The assertion relies on this callback only following startConnection on the
                // client that startBilling built.
                _billingClient!!.querySkuDetailsAsync(
                    augmentedParams,
                    DelegatingCallback(0, this)
                )
                // A successful setup also fetches owned purchases, so purchases made elsewhere or
                // while disconnected reach RestorePurchasesJob.
                restorePurchases()
                billingErrors.value = "" // сбрасываем предыдущие ошибки
            }

            // Both failure branches publish the debug message and mark billing not ready; nothing
            // here retries.
            BillingResponseCode.BILLING_UNAVAILABLE -> {
                // Пользователь не авторизован или регион не поддерживается Google Play
                billingErrors.value = billingResult.debugMessage
                billingReady.value = false
            }

            else -> {
                // Любая другая ошибка (нет подключения, ошибка сервиса и т.д.)
                billingErrors.value = billingResult.debugMessage
                billingReady.value = false
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        // Переподключение выполняется в onPurchasesUpdated при SERVICE_DISCONNECTED
    }

    /**
     * Вызывается, когда транзакция in-app платежа обновляется.
     *
     * [purchases] будут равны null, если пока никаких покупок не было осуществлено
     * или если пользователь отменил экран выбора платежа.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        when (val err = billingResult.responseCode) {

            BillingResponseCode.OK -> {
                if (purchases != null) {
                    // Copied into a HashSet, so the coroutine works on its own collection and
                    // equal purchases are handled once.
                    val toProcess = HashSet(purchases)
                    scope.launch(ioDispatcher) {
                        for (p in toProcess) {
                            // Проверяем подлинность покупки локально
                            if (!verifyPurchase(p)) continue
                            // Ожидающие оплаты покупки не дают доступа
                            if (p.purchaseState != Purchase.PurchaseState.PURCHASED) continue

                            // Records true (ads disabled) and makes this purchase lastPurchase.
                            handlePurchase(p, true)
                        }
                    }
                } else {
                    Log.e("BillingRepository", "onPurchasesUpdated  responseCode is ok, but purchases is null")
                }
            }

            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                // When an item is already owned, the state is rebuilt from the store's list of
                // owned purchases.
                restorePurchases()
                return
            }

            BillingResponseCode.SERVICE_DISCONNECTED -> {
                // Nothing to reconnect before startBilling has built a client.
                val client = _billingClient ?: return

                // переподключение, если клиент не готов
                if (!client.isReady) {
                    client.startConnection(this)
                }
                return
            }
            else -> {
            }
        }
    }

    /**
     * Восстановление покупок: запрашивает покупки типа inapp
     * и передаёт результат в [onPurchasesUpdated]
     */
    fun restorePurchases() {
        // Before startBilling has built a client, nothing is queried.
        val client = _billingClient ?: return

        val listener = object : PurchasesResponseListener {
            override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) {
                // Owned purchases replace the local state through RestorePurchasesJob, which verifies each.
                if (billingResult.responseCode == BillingResponseCode.OK) scope.launch(ioDispatcher) { RestorePurchasesJob(this@BillingRepository, purchases.toSet()).run(this) }
            }

        }

        // Если клиент не готов или запрос не удался, listener получает результат с кодом ошибки
        client.queryPurchasesAsync(BillingClient.ProductType.INAPP, listener)
    }

    private var lastCheckTime = 0L
    /**
     * Emits and stores firstInstall as the ad-disable status, since _persistEnabled is true. The
     * emit and the commit run later on the IO dispatcher, while lastPurchase is set at once,
     * before they finish.
     */
    fun handlePurchase(purchase: Purchase?, firstInstall: Boolean) {
        val persistValue = if (!_persistEnabled) true else firstInstall
        scope.launch(ioDispatcher) {
            _statusFlow.emit(persistValue) // Эмитируем новый статус
            // Сохраняем состояние в SharedPreferences
            prefs.edit(commit = true) {
                putBoolean(DISABLED_ADS, persistValue)
            }
        }
        lastPurchase = purchase
    }

    /**
     * Each ON_START builds a fresh client with this class as listener, connects it, and loads
     * saved state in the background. Connection results arrive in onBillingSetupFinished.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun startBilling() {
        val context = this.context
        val builder = BillingClient.newBuilder(context)

        // Lets the client accept pending one-time purchases; onPurchasesUpdated skips them until
        // they reach PURCHASED.
        builder.enablePendingPurchases(
            PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build()
        )
        builder.setListener(this)
        _billingClient = builder.build()

        val client = _billingClient!!
        if (!client.isReady) {
            client.startConnection(this)
        }
        scope.launch(ioDispatcher) {
            restoreState()
        }
    }

    /**
     * Ends the connection on ON_STOP; the next ON_START builds a new client.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stopBilling() {
        val client = _billingClient ?: return
        if (client.isReady) {
            client.endConnection()
        }
    }
    inner class PurchasesCallback : SkuDetailsResponseListener {
        override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
        }
    }

}
