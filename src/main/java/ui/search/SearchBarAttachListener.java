/*
 * Adds a touch-exploration listener that wraps the search bar's j0 to the bar's i0 when the view
 * attaches, and asks i0 to remove such a listener when it detaches.
 */
package ui.search;

import accessibility.TouchExplorationListenerWrapper;

import android.view.View;

import com.google.android.material.search.SearchBar;

public final class SearchBarAttachListener implements View.OnAttachStateChangeListener {
    public final SearchBar searchBar;

    public SearchBarAttachListener(SearchBar searchBar0) {
        this.searchBar = searchBar0;
    }

    @Override  // android.view.View$OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view0) {
        SearchBar searchBar0 = this.searchBar;
        // A new wrapper is added on each attach, so each detach must remove one to keep listeners
        // from piling up.
        searchBar0.i0.addTouchExplorationStateChangeListener(new TouchExplorationListenerWrapper(searchBar0.j0));
    }

    @Override  // android.view.View$OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view0) {
        SearchBar searchBar0 = this.searchBar;
        // A new wrapper is passed here as well, not the instance added on attach.
        searchBar0.i0.removeTouchExplorationStateChangeListener(new TouchExplorationListenerWrapper(searchBar0.j0));
    }
}
