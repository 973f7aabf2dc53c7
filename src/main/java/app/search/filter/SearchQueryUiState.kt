/*
 * The search screen's query value; SearchViewModel replaces it with copy on every change.
 */
package app.search.filter

import app.search.state.FileUtils
import app.search.state.FulltextFilter

data class SearchQueryUiState(val fullTextActiveCountFromInstall: Int, val queryText: String, val filterName: FileUtils, val filterFulltext: FulltextFilter)
