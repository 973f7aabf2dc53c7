package layout

/**
 * How the activity lays out its panes for the window width: bottom navigation with one pane (up
 * to 639 dp), side rail with one pane (640 to 1239 dp) or side rail with two panes (1240 dp up).
 */
enum class NetworkLayoutMode {
    SINGLE_PANE_BOTTOM_NAV,
    SINGLE_PANE_SIDE_NAV,
    DUAL_PANE,
}
