/*
 * Drives the older UI's activities, its content provider under base, the unzip IntentService and a
 * reminder worker against the shipped article data. JUnit makes a new instance per test, so the
 * init block creates the manifest's providers before each test's first activity or query. open
 * builds and sets up an activity from an intent, forcing its class, then idles. names queries the
 * provider and collects the second column of every row, and most assertions compare those lists.
 */
package com.sylerel.medical.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.app.ui.AdaptiveActivity
import com.sylerel.medical.app.data.unzip.UnzipAndCopyDatabaseService
import com.sylerel.medical.app.ui.aboutscreen.AboutActivity
import com.sylerel.medical.app.ui.deeplinks.DeepLinkActivity
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import com.sylerel.medical.app.ui.features.common.reminder.ReminderWorker
import com.sylerel.medical.app.ui.galleryscreen.GalleryActivity
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import testing.createProviders
import testing.idleUntil

/** The older UI's screens, provider, service and worker on the shipped article data. */
@RunWith(RobolectricTestRunner::class)
class OldUiTest {
    /**
     * A getter, not a stored value, so each access reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Provider authority; each query appends a path such as /titles, /search or /favorites.
     */
    private val base = "content://com.soft24hours.directorys.medical.diseasemulti.free.base"

    /**
     * Runs before any test method of this instance.
     */
    init {
        // As the process start does: the manifest's content providers first.
        createProviders(app)
    }

    /**
     * Ten rounds of 50 ms: posted main-thread work runs between the pauses.
     */
    private fun idle() = repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }

    /**
     * setClass overrides whatever component the intent carries, so an intent taken from
     * nextStartedActivity can be passed in as it is. setup takes the activity through create,
     * start and resume.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get().also { idle() }

    /**
     * moveToNext starts before the first row, so an empty cursor gives an empty list. use closes
     * the cursor, and the !! fails the test if the provider returns null.
     */
    private fun names(uri: String) = app.contentResolver.query(Uri.parse(uri), null, null, null, null)!!
        .use { c -> buildList { while (c.moveToNext()) add(c.getString(1)) } }

    /** The titles of the shipped articles; a tap opens the old detail screen. */
    @Test
    fun mainListShowsTitlesAndOpensDetail() {
        val list = open(ItemsListActivity::class.java).findViewById<RecyclerView>(R.id.items_list)
        // Views are bound asynchronously, so the first holder may not exist right after setup.
        idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        assertEquals(6, list.adapter!!.itemCount)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView as TextView
        assertEquals("Common cold", first.text)
        first.performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, next.component!!.className)
        // getIntExtra falls back to 0, so a missing extra also fails against 4.
        assertEquals(4, next.getIntExtra("item_id", 0))
    }

    /** An article's text, its favourite toggle and its images in the gallery. */
    @Test
    fun detailShowsArticleAndGallery() {
        val detail = open(DetailActivity::class.java, Intent().putExtra("item_id", 1))
        // The shadow records the last loadDataWithBaseURL call; null until the article's HTML has
        // been loaded.
        idleUntil { shadowOf(detail.findViewById<WebView>(R.id.detail_web)).lastLoadDataWithBaseURL != null }
        assertEquals("Influenza", detail.findViewById<TextView>(R.id.detail_title).text)
        assertTrue(shadowOf(detail.findViewById<WebView>(R.id.detail_web)).lastLoadDataWithBaseURL.data.contains("acute viral infection"))
        detail.findViewById<TextView>(R.id.detail_favorite).performClick()
        // The favourite is written asynchronously, so the query is polled until the list stops
        // being empty.
        idleUntil { names("$base/favorites?favorites=true").isNotEmpty() }
        assertEquals(listOf("Influenza"), names("$base/favorites?favorites=true"))
        detail.findViewById<TextView>(R.id.detail_gallery).performClick()
        // The gallery is opened with the exact intent the detail screen started, extras included.
        val gallery = open(GalleryActivity::class.java, shadowOf(app).nextStartedActivity)
        val images = gallery.findViewById<RecyclerView>(R.id.gallery_list)
        idleUntil { images.findViewHolderForAdapterPosition(0) != null }
        assertEquals("Influenza virus", images.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.gallery_description).text)
    }

    /** The About screen with its version and a dialog. */
    @Test
    fun aboutShowsVersionAndDialogs() {
        val about = open(AboutActivity::class.java)
        assertEquals("Version 2.2.73.205", about.findViewById<TextView>(R.id.version).text)
        about.findViewById<TextView>(R.id.termsOfUseButton).performClick()
        // The dialog and its message view appear only after posted work runs, so both are polled
        // for.
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message) != null }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertTrue(message.text.startsWith("The articles are for reference only"))
    }

    /** A dynamic link is handed on to the app's deep-link handling. */
    @Test
    fun dynamicLinkOpensTheMainActivity() {
        val link = Uri.parse("https://app-links.example/pages/en/influenza")
        // Opening with ACTION_VIEW and the link; the entry activity must pass the same Uri to
        // AdaptiveActivity and finish itself.
        val entry = open(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, link))
        val next = shadowOf(app).nextStartedActivity
        assertEquals(AdaptiveActivity::class.java.name, next.component!!.className)
        assertEquals(link, next.data)
        assertTrue(entry.isFinishing)
    }

    /** The provider answers titles and a search; the unzip service reports completion; the reminder runs. */
    @Test
    fun providerServiceAndWorker() {
        // Titles come back in alphabetical order.
        assertEquals(listOf("Common cold", "Hypertension", "Ibuprofen", "Influenza", "Migraine", "Paracetamol"), names("$base/titles"))
        // The upper-case filter still finds "Migraine", so the match ignores case.
        assertEquals(listOf("Migraine"), names("$base/search?filter=MIG&search_by_name=1"))

        // Only created, not started: onHandleIntent is protected, so it is called through
        // reflection and runs on the test thread, finishing before the broadcasts are read.
        val service = Robolectric.buildIntentService(UnzipAndCopyDatabaseService::class.java).create().get()
        UnzipAndCopyDatabaseService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java).apply { isAccessible = true }
            .invoke(service, Intent("com.sylerel.medical.app.data.unzip.action.ACTION_START_UNZIP"))
        // last picks the final STATUS broadcast, the one sent when the run ends.
        val status = shadowOf(app).broadcastIntents.last { it.action == "com.sylerel.medical.app.data.unzip.action.STATUS" }
        assertEquals(2, status.getIntExtra("process_status", 0))
        assertEquals(100, status.getIntExtra("progress", 0))

        // Permission granted before the worker runs so its notification can be posted.
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val work = OneTimeWorkRequestBuilder<ReminderWorker>().setInputData(workDataOf("title" to "Ibuprofen", "content_text" to "Take one tablet")).build()
        WorkManager.getInstance(app).enqueue(work)
        idleUntil { WorkManager.getInstance(app).getWorkInfoById(work.id).get()?.state?.isFinished == true }
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app).getWorkInfoById(work.id).get()!!.state)
        val shown = shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications.single()
        // The notification's title is the worker's "title" input.
        assertEquals("Ibuprofen", shadowOf(shown).contentTitle)
    }
}
