/*
 * Runs the article search straight against the app's database, without any screen, to check how
 * filter values narrow the results. names() takes the database from the app's component and builds
 * a query with empty text and the given filters. It returns the matched articles' names in the
 * order the search gives them.
 */
package app.search

import app.article.db.DatabaseProvider
import app.article2.SearchArticles
import app.article2.SpellcheckHolder
import app.data.pair.ArticleRequest
import app.data.pair.FilterOperator
import app.data.pair.FilterParameterType
import app.data.pair.FilterValue
import app.data.pair.ListFilterParameter
import app.data.pair.NumberFilterParameter
import app.data.pair.SearchQuery
import app.di.AppComponent
import com.app.MyApplication
import com.core.remoteconfig.models.ConfigSpellcheckForLang
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The search's filter rules on the shipped articles' parameters (no query text). */
@RunWith(RobolectricTestRunner::class)
class SearchFilterTest {

    private val incubation = NumberFilterParameter(1, "Incubation period", "", FilterParameterType.FLOAT, 0, 30)
    private val onset = NumberFilterParameter(2, "Usual age at onset", "", FilterParameterType.INTEGER, 0, 100)
    private val form = ListFilterParameter("Form", "", 3, arrayOf("Tablet", "Syrup", "Suppository"))

    private fun names(vararg filters: FilterValue): List<String> = runBlocking {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val provider = (app.appComponent.generatedComponent() as AppComponent).databaseProvider.get() as DatabaseProvider
        // The provider's flow may emit null first, and the wait for an open database is capped at
        // ten seconds.
        val database = withTimeout(10_000) { provider.database.filterNotNull().first() }
        val query = SearchQuery("", ArticleRequest.SEARCH_BY_NAME, filters.toList())
        SearchArticles(database, query, SpellcheckHolder(ConfigSpellcheckForLang()), app, false).map { it.name }
    }

    @Test
    fun eachOperatorNarrowsTheResults() {
        // Comparisons are strict: the value 1.8 separates Influenza, above it, from Common cold,
        // below it.
        assertEquals(listOf("Influenza"), names(FilterValue(parameter = incubation, operator = FilterOperator.GREATER_THAN, value = 1.8)))
        assertEquals(listOf("Common cold"), names(FilterValue(parameter = incubation, operator = FilterOperator.LESS_THAN, value = 1.8)))
        assertEquals(listOf("Hypertension"), names(FilterValue(parameter = onset, operator = FilterOperator.EQUALS, value = 45)))
        // A list parameter takes the operator as the string "IN" and a list of chosen options as
        // the value.
        assertEquals(listOf("Paracetamol"), names(FilterValue(parameter = form, operator = "IN", value = listOf("Suppository"))))
        // Filters of several parameters must all hold.
        assertEquals(listOf("Influenza"), names(
            FilterValue(parameter = onset, operator = FilterOperator.GREATER_THAN, value = 4),
            FilterValue(parameter = incubation, operator = FilterOperator.GREATER_THAN, value = 1),
        ))
    }

    @Test
    fun emptyQueryAndNoMatchGiveNoResults() {
        // With no text and no filter the search returns nothing, not every article.
        assertEquals(emptyList<String>(), names())
        // No shipped article has an onset above 90.
        assertEquals(emptyList<String>(), names(FilterValue(parameter = onset, operator = FilterOperator.GREATER_THAN, value = 90)))
    }
}
