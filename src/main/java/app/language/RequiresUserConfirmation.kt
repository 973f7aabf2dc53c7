package app.language

import app.splitinstall.InstallStateFlow

/**
 * Data-class equality compares the wrapped state flow.
 */
data class RequiresUserConfirmation(val state: InstallStateFlow) : InstallState
