package ui.search;

import com.google.android.material.search.SearchBar;

/**
 * Helper for setting the handwriting bounds offsets of a SearchBar.
 */
public abstract class SearchBarUtils {
    /**
     * Only the left and right offsets are set; top and bottom are always zero.
     */
    public static void setHandwritingOffsets(SearchBar searchBar0, float f, float f1) {
        searchBar0.setHandwritingBoundsOffsets(f, 0.0f, f1, 0.0f);
    }
}
