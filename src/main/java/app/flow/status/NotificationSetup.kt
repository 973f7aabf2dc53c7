package app.flow.status

import android.content.Context
import androidx.core.content.ContextCompat
import app.article2.ArticleLoader
import app.article2.ShouldSync
import app.article2.staleCacheClearCoroutine
import app.navigation.ImageClickEffect
import app.navigation.NavigationManager
import app.jalridex.NotificationPermissionScreen
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

class NotificationSetup(
    private val context: Context,
    private val articleRepository: ArticleLoader,
    private val navigationManager: NavigationManager,
    private val notificationScheduler: RecommendationNotificationScheduler
) {
    // A call made while another one is still running returns at once.
    private val scope = Mutex()

    suspend fun enableNotifications() {
        if (!scope.tryLock()) {
            return
        }
        try {
            // A result of 0 means the permission is already granted, so no prompt is shown.
            if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0) {
                notificationScheduler.schedule()
            } else {
                // The clear step and the permission screen run only when ShouldSync returns true.
                if (withContext(articleRepository.dispatcher) { ShouldSync(articleRepository)() }) {
                    withContext(articleRepository.dispatcher) { staleCacheClearCoroutine(articleRepository) }
                    // A fresh id ties the screen's answer to this request alone.
                    val requestId = UUID.randomUUID().toString()
                    navigationManager.emitEvent(ImageClickEffect(NotificationPermissionScreen, requestId))
                    // Waits for the first result answering this request; a failure counts as not granted.
                    val granted = navigationManager.resultStore.observeResult<Boolean>(requestId).first().getOrDefault(false)
                    if (granted) {
                        notificationScheduler.schedule()
                    }
                }
            }
        } catch (th: Throwable) {
            scope.unlock()
            throw th
        }
        scope.unlock()
    }

    // An article opened from a recommendation: with the permission granted, the next
    // recommendation notification is planned; no prompt is shown from here.
    suspend fun onRecommendationOpened() {
        if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0) {
            notificationScheduler.schedule()
        }
    }
}
