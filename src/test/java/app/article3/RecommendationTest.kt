/*
 * Drives recommendations end to end under Robolectric. The first test opens an article through a
 * view intent and adds embeddings. It waits until the reading leaves one profile row and one READ
 * event, then opens the home screen and clicks its first recommendation through to an article. The
 * second test runs the notification worker once, opens the posted notification's intent and checks
 * that the article's toolbar shows the notification's title. Both tests call providers() before
 * any activity, add embeddings only once the database has been emitted, and poll through idle and
 * waitFor because the work finishes off the main thread.
 */
package app.article3

import android.app.NotificationManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.article.DetailFragment
import app.article.db.DatabaseProvider
import app.data.converter.FloatArrayCodec
import app.di.AppComponent
import com.app.MyApplication
import com.app.R
import com.app.ui.AdaptiveActivity
import com.core.data.notification.worker.NotificationRecommendationWorker
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import testing.createProviders
import testing.idleUntil

/** Reading moves the profile, PictogramSelector recommends, the home and a notification open the picks. */
@RunWith(RobolectricTestRunner::class)
class RecommendationTest {

    private val app get() = RuntimeEnvironment.getApplication() as MyApplication
    private val component get() = app.appComponent.generatedComponent() as AppComponent

    /**
     * Each call drains the main looper five times with a 100 ms real sleep after each drain, about
     * half a second, so that results posted from background threads get run.
     */
    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }

    /** As the process start does: the manifest's content providers first. */
    private fun providers() = createProviders(app)

    private fun start(intent: android.content.Intent? = null): AdaptiveActivity =
        Robolectric.buildActivity(AdaptiveActivity::class.java, intent).setup().get().also { idle() }

    /** The shipped data has no embeddings (the initial download brings them): each article gets one here. */
    private fun withEmbeddings(): androidx.sqlite.db.SupportSQLiteDatabase {
        val database = runBlocking { (component.databaseProvider.get() as DatabaseProvider).database.filterNotNull().first() }
        val sql = database.openHelper.writableDatabase
        for (entityId in 101..106) {
            // Only the slot at entityId % 4 is 1. For 101 that is slot 1, giving [0.1, 1, 0.1,
            // 0.1], and 105 gets the same vector.
            val embedding = FloatArray(4) { if (it == entityId % 4) 1f else 0.1f }
            // INSERT OR REPLACE overwrites any row already stored for the same entity, so the call
            // can run more than once.
            sql.execSQL("INSERT OR REPLACE INTO article_data (entityId, unitEmbedding, updatedAt) VALUES (?, ?, ?)", arrayOf(entityId, FloatArrayCodec.encode(embedding), 0))
        }
        return sql
    }

    private fun waitFor(check: () -> Boolean) {
        // Tries at most 100 rounds of idle, roughly 50 s of real time; the final assertTrue fails
        // the test if the check still does not hold.
        repeat(100) { if (check()) return; idle() }
        assertTrue(check())
    }

    @Test
    fun readingFillsTheHomesRecommendations() {
        providers()
        val uri = android.net.Uri.parse("https://app-links.example/pages/en/Influenza")
        val reading = Robolectric.buildActivity(AdaptiveActivity::class.java, android.content.Intent(android.content.Intent.ACTION_VIEW, uri)).setup()
        val sql = withEmbeddings()
        component.pictogramSelector.get()
        idleUntil { reading.get().supportFragmentManager.fragments.any { it is DetailFragment } }
        val article = reading.get().supportFragmentManager.fragments.filterIsInstance<DetailFragment>().single()
        waitFor { article.viewModel.uiState.value is app.dialogs.EmitWrapper }
        reading.pause().stop()
        waitFor { sql.query("SELECT COUNT(*) FROM user_profile").use { it.moveToFirst(); it.getInt(0) } == 1 }
        // The article read through the Influenza link must be logged as a READ of entity 101
        // exactly once.
        assertEquals(1, sql.query("SELECT COUNT(*) FROM event_log WHERE entityId = 101 AND eventType = 'READ'").use { it.moveToFirst(); it.getInt(0) })
        val activity = start()
        val list = activity.findViewById<RecyclerView>(R.id.home_recommendations_list)
        waitFor { list.childCount > 0 }
        // Advances the clock 600 ms before clicking, past the half-second click debounce.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        list.getChildAt(0).performClick()
        idleUntil { activity.supportFragmentManager.fragments.any { it is DetailFragment } }
        assertTrue(activity.supportFragmentManager.fragments.any { it is DetailFragment })
    }

    @Test
    fun recommendationNotificationOpensItsArticle() {
        providers()
        withEmbeddings()
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(NotificationRecommendationWorker::class.java))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor { notifications.allNotifications.isNotEmpty() }
        val notification = notifications.allNotifications.single()
        // savedIntent is the Intent held inside the notification's PendingIntent, so the activity
        // starts as if the notification had been tapped.
        val opened = start(shadowOf(notification.contentIntent).savedIntent)
        idleUntil { opened.supportFragmentManager.fragments.any { it is DetailFragment } }
        val fragment = opened.supportFragmentManager.fragments.filterIsInstance<DetailFragment>().single()
        waitFor { fragment.rootBinding!!.toolbar.title?.isNotEmpty() == true }
        // android.title is the notification's title extra; it is compared with the toolbar title
        // only after the toolbar title has been filled in.
        assertEquals(notification.extras.getString("android.title"), fragment.rootBinding!!.toolbar.title.toString())
    }
}
