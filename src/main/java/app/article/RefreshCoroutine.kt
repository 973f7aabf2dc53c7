/*
 * Refreshing only enables notifications through the view model's recommendation helper.
 */
package app.article

internal suspend fun refreshCoroutine(owner: DetailViewModel) {
    owner.notificationRecommendationHelper.enableNotifications()
}
