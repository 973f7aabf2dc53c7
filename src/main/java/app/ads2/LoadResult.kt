package app.ads2

/**
 * What the rewarded-ads offer dialog ends with: [Completed] when the feature is unlocked (already
 * bought or rewarded, or unlocked by the ad just watched), [Ignored] when the dialog closed
 * without unlocking it, or an [ErrorState] with the message to show.
 */
sealed class LoadResult {
    data object Completed : LoadResult()
    data object Ignored : LoadResult()

    companion object {
        /** The name the search panel uses for [Completed]. */
        val Dismissed: LoadResult get() = Completed

        /** The name the search panel uses for [Ignored]. */
        val Shown: LoadResult get() = Ignored
    }
}

/** The feature is unlocked: the name AdsManager answers [LoadResult.Completed] under. */
val AccessGranted: LoadResult get() = LoadResult.Completed

/** The feature stays locked: the name AdsManager answers [LoadResult.Ignored] under. */
val AccessDenied: LoadResult get() = LoadResult.Ignored
