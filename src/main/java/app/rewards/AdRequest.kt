package app.rewards

/** The name the citations screen uses for the rewarded request [rewards.AdRequest2]. */
typealias AdRequest = rewards.AdRequest2
