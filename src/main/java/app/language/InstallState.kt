package app.language

/**
 * The install state of one language or feature module, as split install reports it:
 * InitialState (nothing reported: not installed), Pending (requested), Downloading(progress %),
 * Installing, Installed, ErrorStatus(description) or RequiresUserConfirmation(session state).
 */
sealed interface InstallState

object InitialState : InstallState {
    override fun toString(): String = "InitialState"
}

object Pending : InstallState {
    override fun toString(): String = "Pending"
}

data class Downloading(val progress: Int) : InstallState

object Installing : InstallState {
    override fun toString(): String = "Installing"
}

object Installed : InstallState {
    override fun toString(): String = "Installed"
}

/** An installed language or module the app does not list as supported. */
object LanguageTag : InstallState {
    override fun toString(): String = "LanguageTag"
}
