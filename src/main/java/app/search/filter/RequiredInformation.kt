/*
 * The full-text filter state that carries a split-install session state.
 */
package app.search.filter

import com.google.android.play.core.splitinstall.SplitInstallSessionState as InstallStateFlow
import app.search.state.FulltextFilter

data class RequiredInformation(val state: InstallStateFlow) : FulltextFilter()
