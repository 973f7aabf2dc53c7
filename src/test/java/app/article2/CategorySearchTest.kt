/*
 * Opens the article database from the app's component, builds a paging source for the children of
 * category 1 whose names start with "HEA", loads one page and expects only "Heart and vessels".
 * The shipped name is mixed case and the query is upper case, so a match shows the search ignores
 * case.
 */
package app.article2

import androidx.paging.PagingSource
import app.article.db.DatabaseProvider
import app.data.pair.FilterByName
import app.data.pair.FilterMode
import app.data.value.CategoryEntity
import app.di.AppComponent
import com.app.MyApplication
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CategorySearchTest {

    /** The category search matches lowerStr(Name), the function the article database is opened with. */
    @Test
    fun categorySearchIgnoresCase() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val provider = (app.appComponent.generatedComponent() as AppComponent).databaseProvider.get() as DatabaseProvider
        // Waits at most ten seconds for the provider to emit a database; if none arrives,
        // withTimeout throws and the test fails.
        val database = withTimeout(10_000) { provider.database.filterNotNull().first() }
        // The shipped subcategories of Diseases (1): Infections, Heart and vessels, Nervous system.
        val source = CategorySearchQueryProvider(FilterByName("HEA", FilterMode.STARTS_WITH), database.getArticleDao(), 1)()
        // A refresh with no key, room for ten rows and no placeholders; the cast throws if the
        // source returns an error instead of a page.
        val page = source.load(PagingSource.LoadParams.Refresh(null, 10, false)) as PagingSource.LoadResult.Page

        assertEquals(listOf("Heart and vessels"), page.data.map { (it as CategoryEntity).name })
    }
}
