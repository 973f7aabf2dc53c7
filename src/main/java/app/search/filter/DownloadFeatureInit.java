/*
 * Data-free FulltextFilter state value; its type is its whole identity, so the shared instance is
 * all callers need.
 */
package app.search.filter;

import app.search.state.FulltextFilter;

public final class DownloadFeatureInit extends FulltextFilter {
    public static final DownloadFeatureInit instance = new DownloadFeatureInit();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadFeatureInit)) {
            return false;
        }
        return true;
    }

    /**
     * Any constant works here because equals never distinguishes two instances.
     */
    public final int hashCode() {
        return -811879068;
    }

    public final String toString() {
        return "DownloadFeatureInit";
    }
}
