/*
 * Holds an entry reward amount and an integer-keyed map of integer prices.
 */
package com.ads.core

import androidx.annotation.Keep

@Keep
data class RewardByEnterAppConfig(
    val rewardForEntry: Int,
    val prices: Map<Int, Int>
)
