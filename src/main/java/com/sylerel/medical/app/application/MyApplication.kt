package com.sylerel.medical.app.application

import android.content.Context
import com.ads.core.RewardByEnterAppConfig
import config.RemoteConfigManager
import kotlinx.coroutines.CoroutineScope
import remoteconfig.RemoteConfig

/** The older UI's static access to the running application (com.app.MyApplication) and its settings. */
object MyApplication {
    val app: com.app.MyApplication get() = com.app.MyApplication.app

    val appContext: Context get() = app
}

val com.app.MyApplication.applicationScope: CoroutineScope
    get() = RemoteConfigManager.getComponent().applicationScope.get() as CoroutineScope

val com.app.MyApplication.config: AdsConfig
    get() = AdsConfig(RemoteConfigManager.getComponent().remoteConfig.get() as RemoteConfig)

/**
 * The limits the older ads and rewards count against, from the app's remote config; the photo
 * scanner's free uses (which it has no value for) are the counts before it asks for a reward.
 */
class AdsConfig(remoteConfig: RemoteConfig) {
    val scannerCycleLimit: Int = 3
    val scannerFromInstallLimit: Int = 3
    val fullscreenAdsFromInstallLimit: Int = remoteConfig.fullscreenAdsCountFromInstall
    val fullscreenAdsFromStartLimit: Int = remoteConfig.fullscreenAdsCountFromStartApp
    val fullscreenAdsCycleLimit: Int = remoteConfig.fullscreenAdsCycleCount
    val fulltextCountDefault: Int = remoteConfig.fulltextActiveCountFromInstall
    val rewards: RewardByEnterAppConfig = remoteConfig.rewardByEnterAppConfig
}
