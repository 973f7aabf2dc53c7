/*
 * Data-free FulltextFilter state value; every instance equals every other, so a single shared
 * instance suffices.
 */
package app.search.filter;

import app.search.state.FulltextFilter;

public final class SelectionIsSelected extends FulltextFilter {
    public static final SelectionIsSelected instance = new SelectionIsSelected();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SelectionIsSelected)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return -125981377;
    }

    /**
     * Same text as ChipIsSelected's toString; compare by type, not by this string.
     */
    public final String toString() {
        return "IsSelected";
    }
}
