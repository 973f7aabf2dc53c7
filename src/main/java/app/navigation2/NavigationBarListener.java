/*
 * Adds no members to BaseNavigationListener; it only gives this package its own listener type.
 */
package app.navigation2;

import navigationbar.BaseNavigationListener;

public interface NavigationBarListener extends BaseNavigationListener {
}
