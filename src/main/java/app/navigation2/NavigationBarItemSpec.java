/*
 * Adds no members to BaseNavigationItemSpec; it only gives this package its own item-spec type.
 */
package app.navigation2;

import navigationbar.BaseNavigationItemSpec;

public interface NavigationBarItemSpec extends BaseNavigationItemSpec {
}
