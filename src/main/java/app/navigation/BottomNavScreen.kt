package app.navigation

/**
 * A tab of the bottom navigation (or the side rail). containerId is the menu item id, position
 * orders the tabs, titleRes and iconRes are the string and drawable of the menu item.
 */
interface BottomNavScreen : NavigationScreen {
    val containerId: Int

    val position: Int

    val titleRes: Int

    val iconRes: Int
}
