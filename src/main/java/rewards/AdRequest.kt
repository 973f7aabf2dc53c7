package rewards

/** Another name the callers use for [AdRequest2]. */
typealias AdRequest = AdRequest2
