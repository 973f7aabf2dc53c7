/*
 * Declares the remote config values the app reads, as plain values and two state flows. Callers
 * wait through awaitCompleteInitialization, which suspends on initialized until it is true, before
 * relying on the fetched values.
 */
package remoteconfig

import com.ads.core.RewardByEnterAppConfig
import com.core.remoteconfig.models.CrossPromoSettings
import com.core.remoteconfig.models.QAWithCitationsServiceParams
import com.core.remoteconfig.models.SearchByImageServiceParams
import kotlinx.coroutines.flow.StateFlow

/**
 * The remote config values the app reads. RemoteConfigRepository serves them: the defaults it
 * is given until a fetched config is active.
 */
interface RemoteConfig {
    /**
     * awaitCompleteInitialization returns at the first true value, at once if it is already true.
     */
    val initialized: StateFlow<Boolean>
    val adsNetworks: StateFlow<String?>

    val rateDialogDayDifference: Int
    val rateDialogAfterFirstDayDifference: Int

    val fullscreenAdsCountFromInstall: Int
    val fullscreenAdsCountFromStartApp: Int
    val fullscreenAdsCycleCount: Int
    val fullscreenAdsMinTimeBetweenAdsSeconds: Int

    val crossPromoSettings: CrossPromoSettings
    val rewardByEnterAppConfig: RewardByEnterAppConfig
    val fulltextActiveCountFromInstall: Int

    val premiumBayDayDifference: Int
    val premiumBayDaysBeforePurchaseScreen: Int

    val authServiceSoundex1: String
    val authServiceSoundexPart: String
    /**
     * Its serviceUrl is the base address of PhotoRecognitionRemoteSource's client; if it is empty,
     * that source throws QaException.
     */
    val searchByImageServiceParams: SearchByImageServiceParams
    val qaWithCitationsServiceParams: QAWithCitationsServiceParams
}
