/*
 * Data-free FulltextFilter state value whose identity is its type alone, so the shared instance
 * serves each use.
 */
package app.search.filter;

import app.search.state.FulltextFilter;

public final class DownloadFeatureComplete extends FulltextFilter {
    public static final DownloadFeatureComplete instance = new DownloadFeatureComplete();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadFeatureComplete)) {
            return false;
        }
        return true;
    }

    /**
     * Constant hash, matching equals, which accepts any instance of the type.
     */
    public final int hashCode() {
        return 1386690445;
    }

    public final String toString() {
        return "DownloadFeatureComplete";
    }
}
