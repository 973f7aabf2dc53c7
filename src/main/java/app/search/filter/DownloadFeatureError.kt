/*
 * The full-text filter state that carries an error message.
 */
package app.search.filter

import app.search.state.FulltextFilter

data class DownloadFeatureError(val message: String) : FulltextFilter()
