package app.navigation

/**
 * A screen opened in the detail container of the activity, after the ads manager has handled the
 * screen opening.
 */
interface ActivityScreen : NavigationScreen
