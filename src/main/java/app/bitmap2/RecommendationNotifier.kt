package app.bitmap2

/**
 * Shows the notification of a recommended article; true when one was shown.
 */
interface RecommendationNotifier {
    suspend fun showRecommendations(): Boolean
}
