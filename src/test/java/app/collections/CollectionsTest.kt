/*
 * Exercises collections through the real activity and repository. Helpers open screens by sending
 * navigation events, drive the edit form and its icon dialog, and read the store through the
 * repository from the app's component. They wait with idleUntil because saves finish off the main
 * thread. The first test creates Trip, files entity 42 into it from the picker, sees it listed and
 * then renames Trip to Holiday. The second test checks the seeded collections, the refusal of a
 * name already taken, and that removing a collection removes its items. The @Before reset runs
 * before each test builds its activity.
 */
package app.collections

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.collection.ItemEntity
import app.collection.items.CollectionFragment
import app.collection.items.CollectionItemsScreen
import app.collection.repository.DefaultCollectionRepository
import app.collection.repository.SerializedJobRunner
import app.data.option.CollectionItems
import app.di.AppComponent
import app.navigation.ActivityScreen
import app.navigation.ImageClickEffect
import app.screen.CollectionEditScreen
import app.screen.CollectionParams
import app.screen.CollectionScreen
import collection.edit.DalriDexDataSource
import com.app.MyApplication
import com.app.R
import com.app.ui.AdaptiveActivity
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import testing.idleUntil

/** Collections made, filed into from an item's row, renamed; the store's rules. */
@RunWith(RobolectricTestRunner::class)
class CollectionsTest {

    /** Each test is a new process: the once-per-process seeding job of an earlier test is dropped. */
    @Before
    fun newProcess() {
        // The private static field is reached by reflection; clearing it lets the seeding job run
        // again in this test.
        SerializedJobRunner::class.java.getDeclaredField("job").apply { isAccessible = true }.set(SerializedJobRunner, null)
    }

    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }

    // Clicks are debounced by half a second of the clock.
    private fun View.tap() { ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); performClick(); idle() }

    /**
     * A getter, so each read asks the current application's component instead of keeping a
     * repository from an earlier test.
     */
    private val repository get() =
        ((RuntimeEnvironment.getApplication() as MyApplication).generatedComponent() as AppComponent).collectionRepository.get() as DefaultCollectionRepository

    private fun collections() = runBlocking { repository.observeCollections().first() }

    /** Opens [screen] as the app's screens do: a navigation event to the activity. */
    private fun AdaptiveActivity.open(screen: ActivityScreen): Fragment {
        navigationManager.emitEvent(ImageClickEffect(screen, null))
        // Matches the exact class, not subclasses, and waits until that fragment's view exists.
        idleUntil { supportFragmentManager.fragments.lastOrNull { it.javaClass == screen.fragmentClass() }?.view != null }
        // The last match is the newest one, since a test can open the same screen more than once.
        return supportFragmentManager.fragments.last { it.javaClass == screen.fragmentClass() }
    }

    /** The collection editor: name typed, icon picked from its grid, saved. */
    private fun AdaptiveActivity.saveCollection(id: Int, name: String, icon: Int? = null): View {
        // An id of 0 creates a new collection; an existing id, as in the rename, edits that
        // collection.
        val form = open(CollectionEditScreen(id)).requireView()
        form.findViewById<TextInputLayout>(R.id.nameLayout).editText!!.setText(name)
        if (icon != null) {
            form.findViewById<View>(R.id.imageCard).tap()
            // single() requires the icon dialog to hold exactly one RecyclerView.
            val grid = ShadowDialog.getLatestDialog().window!!.decorView.findAll<RecyclerView>().single()
            // icon is an adapter position. If that position is not laid out, the holder is null
            // and !! throws.
            grid.findViewHolderForAdapterPosition(icon)!!.itemView.performClick()
            idle()
        }
        form.findViewById<View>(R.id.saveButton).tap()
        // The form is returned so that a caller can read the name field's error.
        return form
    }

    private fun View.all(): List<View> =
        listOf(this) + if (this is android.view.ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    private inline fun <reified T : View> View.findAll(): List<T> = all().filterIsInstance<T>()

    @Test
    fun itemFiledFromItsRowShowsInTheCollectionWhichIsRenamed() {
        val activity = Robolectric.buildActivity(AdaptiveActivity::class.java).setup().get().also { idle() }
        activity.saveCollection(0, "Trip", icon = 1)
        idleUntil { collections().any { it.name == "Trip" } }
        val trip = collections().single { it.name == "Trip" }
        // Icon 1 in the grid must map to images[1] of the data source.
        assertEquals(DalriDexDataSource.images[1].first, trip.imageSource.first)

        // An entity row's collection button opens the picker for that entity; Trip is checked and saved.
        val picker = activity.open(CollectionScreen(CollectionParams(1, "42", "Aspirin", "", ""))).requireView()
        val list = picker.findViewById<RecyclerView>(R.id.karta)
        idleUntil { list.findAll<TextView>().any { it.text == "Trip" } }
        // The row is the label's parent, and the row holds the checkbox.
        val row = list.findAll<TextView>().single { it.text == "Trip" }.parent as View
        row.findViewById<CheckBox>(R.id.collection_checkbox).performClick()
        picker.findViewById<View>(R.id.ausgewählte_kategorien).tap()
        idleUntil { runBlocking { repository.fetchItems(1, "42") }.isNotEmpty() }
        // The item is looked up with the same type 1 and id "42" the picker was opened with, and
        // exactly one item must be found, filed in Trip.
        assertEquals(listOf(trip.id.toLong()), runBlocking { repository.fetchItems(1, "42") }.map { it.collectionId.toLong() })

        val items = activity.open(CollectionItemsScreen(trip.id)) as CollectionFragment
        idleUntil { items.itemsAdapter.items.isNotEmpty() }
        assertEquals(listOf("Aspirin"), items.itemsAdapter.items.map { it.name })

        // Saving with Trip's id renames it in place; no icon is picked.
        activity.saveCollection(trip.id, "Holiday")
        idleUntil { collections().single { it.id == trip.id }.name == "Holiday" }
        assertEquals("Holiday", collections().single { it.id == trip.id }.name)
    }

    /** Predefined collections are there on the first run; a name already taken is refused; deleting a collection deletes its items. */
    @Test
    fun storeSeedsRefusesATakenNameAndDeletesItemsWithTheirCollection() {
        val activity = Robolectric.buildActivity(AdaptiveActivity::class.java).setup().get().also { idle() }
        // Seeded collections have negative ids, and -5 must not be among them.
        idleUntil { collections().map { it.id }.containsAll(listOf(-10, -9, -8)) }
        val seeded = collections()
        assertTrue(seeded.map { it.id }.containsAll(listOf(-10, -9, -8)))
        assertFalse(seeded.any { it.id == -5 })

        // Reusing the first seeded name must be refused: the count stays the same and the name
        // field shows an error.
        val form = activity.saveCollection(0, seeded.first().name)
        idleUntil { form.findViewById<TextInputLayout>(R.id.nameLayout).error != null }
        assertEquals(seeded.size, collections().size)
        assertNotNull(form.findViewById<TextInputLayout>(R.id.nameLayout).error)

        runBlocking {
            repository.addRecord(CollectionItems(0, "Box", "", DalriDexDataSource.defaultImageRes))
            val box = repository.observeCollections().first().single { it.name == "Box" }
            // An item is saved straight into Box through the DAO, without going through the
            // screens.
            repository.database.collectionItemDao().saveItem(ItemEntity(1, 0L, box.id.toLong(), "7", "Item", "", null))
            repository.removeRecord(box)
            // After removeRecord, the items flow for Box's id must emit an empty list.
            assertEquals(emptyList<ItemEntity>(), repository.database.collectionItemDao().observeItems(box.id.toLong()).first())
        }
    }
}
