package app.search.filter

import app.install.InstallStateFlow
import app.search.state.FulltextFilter

/**
 * As a data class, equality follows the wrapped install state.
 */
data class RequiredInformation(val state: InstallStateFlow) : FulltextFilter()
