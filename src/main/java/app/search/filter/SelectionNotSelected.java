/*
 * Data-free FulltextFilter state value whose equality and hash depend only on its type.
 */
package app.search.filter;

import app.search.state.FulltextFilter;

public final class SelectionNotSelected extends FulltextFilter {
    public static final SelectionNotSelected instance = new SelectionNotSelected();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SelectionNotSelected)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return -1757292940;
    }

    /**
     * Prints the same text as ChipNotSelected, though the two types never compare equal.
     */
    public final String toString() {
        return "NotSelected";
    }
}
