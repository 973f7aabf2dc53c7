package app.ads2

/** The name the article screen uses for the rewarded request [rewards.AdRequest2]. */
typealias RewardedFeature = rewards.AdRequest2
