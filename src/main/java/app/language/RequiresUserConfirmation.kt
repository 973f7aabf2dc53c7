/*
 * An install state that carries a split install session state.
 */
package app.language

import com.google.android.play.core.splitinstall.SplitInstallSessionState

data class RequiresUserConfirmation(val state: SplitInstallSessionState) : InstallState
