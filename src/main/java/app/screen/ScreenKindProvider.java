/*
 * Maps an int kind to a navigation screen. Only kind 2 yields ScreenRegistry.DEFAULT_SCREEN.
 */
package app.screen;

import app.analytics.screens.ScreenRegistry;

import app.navigation.NavigationScreen;
import app.navigation.ScreenProvider;

public final class ScreenKindProvider implements ScreenProvider {
    public final int kind;

    public ScreenKindProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final NavigationScreen screen() {
        // Every kind other than 2, including negative and unlisted values, returns null, so
        // callers must handle a null screen.
        switch (kind) {
            case 0:
                return null;
            case 1:
                return null;
            case 2:
                return ScreenRegistry.DEFAULT_SCREEN;
            case 3:
                return null;
            case 4:
                return null;
            default:
                return null;
        }
    }
}
