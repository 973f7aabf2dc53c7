/*
 * Suspending wrapper that runs DetailFragment.shareDocument for the given fragment.
 */
package app.article

class LaunchSuspendLambda(private val fragment: DetailFragment) {
    suspend operator fun invoke() {
        DetailFragment.shareDocument(fragment)
    }
}
