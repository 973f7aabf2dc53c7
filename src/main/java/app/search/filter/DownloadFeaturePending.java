/*
 * Data-free FulltextFilter state value identified by its type alone.
 */
package app.search.filter;

import app.search.state.FulltextFilter;

public final class DownloadFeaturePending extends FulltextFilter {
    public static final DownloadFeaturePending instance = new DownloadFeaturePending();

    /**
     * True for the same object or any other instance of this class; false for null and other
     * types.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadFeaturePending)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return -64329533;
    }

    public final String toString() {
        return "DownloadFeaturePending";
    }
}
