/*
 * Creates one bottom-navigation screen at construction, chosen by kind, and returns it from
 * screen() cast to its concrete type. Kind 0 gives ListRecognitionScreen, 1 gives SecondTabScreen
 * and 2 gives ThirdTabScreen, each built with false.
 */
package app.recognition;

import app.navigation.BottomNavScreen;
import app.navigation.NavigationScreen;
import app.navigation.ScreenProvider;

import secondtab.SecondTabScreen;

import thirdtab.ThirdTabScreen;

public final class RecognitionScreenHolder implements ScreenProvider {

    public final int kind;
    public final BottomNavScreen screen;

    public RecognitionScreenHolder(final int i) {
        this.kind = i;
        switch (i) {
            case 1:
                screen = new SecondTabScreen(false);
                return;
            case 2:
                screen = new ThirdTabScreen(false);
                return;
            default:
                screen = new ListRecognitionScreen(false);
        }
    }

    @Override
    public NavigationScreen screen() {
        // The cast for each kind must match the type the constructor chose for that same kind.
        switch (kind) {
            case 0:
                return (ListRecognitionScreen) screen;
            case 1:
                return (SecondTabScreen) screen;
            default:
                return (ThirdTabScreen) screen;
        }
    }
}
