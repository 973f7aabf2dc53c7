/*
 * Navigation item view that only supplies the base class with its layout resource and its
 * default-margin dimension resource; the behaviour comes from BaseNavigationItemView.
 */
package app.navigation2;

import android.content.Context;

import navigationbar.BaseNavigationItemView;

public final class NavigationItemView extends BaseNavigationItemView {

    @Override
    public int getItemDefaultMarginResId() {
        return 2131165326;
    }

    @Override
    public int getItemLayoutResId() {
        return 2131558634;
    }

    public NavigationItemView(Context context) {
        super(context);
    }
}
