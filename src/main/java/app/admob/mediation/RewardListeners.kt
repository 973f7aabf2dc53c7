package app.admob.mediation

import app.ads2.AdEventCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import kotlin.jvm.internal.Ref
import rewards.AdResult
import rewards.RewardItem2
import rewards.RewardSuccess

/** Keeps the earned reward in [result], for the show that awaits the ad's close. */
internal class RewardResultListener(
    private val result: Ref.ObjectRef<AdResult>
) : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        result.element = RewardSuccess(RewardItem2(rewardItem.amount, rewardItem.type))
    }
}

/** Hands the earned reward to [callback]. */
internal class RewardCallbackListener(
    private val callback: AdEventCallback
) : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        callback.onResult(RewardSuccess(RewardItem2(rewardItem.amount, rewardItem.type)))
    }
}
