/*
 * Data-free FulltextFilter state value identified by type alone.
 */
package app.search.filter;

import app.search.state.FulltextFilter;

public final class SelectionIsOnlyOne extends FulltextFilter {
    public static final SelectionIsOnlyOne instance = new SelectionIsOnlyOne();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SelectionIsOnlyOne)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return 724781233;
    }

    /**
     * Shares its text with ChipIsOnlyOneSelected, so toString output alone does not tell the two
     * types apart.
     */
    public final String toString() {
        return "IsOnlyOneSelected";
    }
}
