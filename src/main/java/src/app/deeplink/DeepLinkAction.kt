package app.deeplink

import app.navigation.NavigationScreen

/** One screen a deep link opens, in order; [showSnack] tells whether the screen may show its snackbar. */
data class DeepLinkAction(
    val screen: NavigationScreen,
    val showSnack: Boolean
)
