/*
 * Starts the app with a test WorkManager, lets the unique "initial_data" work run, and then reads
 * the search database to check what the work stored. The work is found by its unique name once the
 * activity's start-up has enqueued it. Its constraints are marked met through the test driver, and
 * the test waits for a finished state before querying.
 */
package app.search

import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.article.db.FtsDatabaseManager
import app.di.AppComponent
import com.app.MyApplication
import com.app.ui.AdaptiveActivity
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.idleUntil
import java.nio.ByteBuffer
import java.nio.ByteOrder
import testing.createProviders

/** The `initial_data` work enqueued at the start stores the bundled embeddings. */
@RunWith(RobolectricTestRunner::class)
class InitialDataSyncTest {

    @Test
    fun initialDataWorkStoresTheBundledData() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        // Must come before the activity's start so the work enqueued at start-up goes to the test
        // manager.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, app.workManagerConfiguration)
        createProviders(app)
        Robolectric.buildActivity(AdaptiveActivity::class.java).setup()
        idleUntil { WorkManager.getInstance(app).getWorkInfosForUniqueWork("initial_data").get().isNotEmpty() }
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("initial_data").get().single()

        // Without this the work stays enqueued behind its constraints and never runs.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
        idleUntil { WorkManager.getInstance(app).getWorkInfoById(work.id).get()!!.state.isFinished }
        val state = WorkManager.getInstance(app).getWorkInfoById(work.id).get()!!.state

        assertEquals(WorkInfo.State.SUCCEEDED, state)
        val manager = (app.appComponent.generatedComponent() as AppComponent).databaseProvider.get() as FtsDatabaseManager
        // The database flow may emit null before the database is open; filterNotNull waits for the
        // first open one.
        val database = runBlocking { manager.database.filterNotNull().first() }.openHelper.readableDatabase
        database.query("SELECT entityId, unitEmbedding FROM article_data ORDER BY entityId").use { c ->
            assertEquals(6, c.count)
            c.moveToFirst()
            val first = ByteBuffer.wrap(c.getBlob(1)).order(ByteOrder.LITTLE_ENDIAN).float
            // The first float of entity 101's embedding is compared at four decimals: for example
            // 0.77853 times 10000 rounds to 7785, giving 0.7785.
            assertEquals(101 to 0.7785f, c.getInt(0) to Math.round(first * 10000) / 10000f)
        }
        database.query("SELECT COUNT(*) FROM content_recommendations WHERE updatedAt > 0").use { c ->
            c.moveToFirst(); assertEquals(8, c.getInt(0))
        }
    }
}
