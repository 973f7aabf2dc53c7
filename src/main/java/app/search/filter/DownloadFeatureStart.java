/*
 * Data-free FulltextFilter state value identified only by its type, with one shared instance.
 */
package app.search.filter;

import app.search.state.FulltextFilter;

public final class DownloadFeatureStart extends FulltextFilter {
    public static final DownloadFeatureStart instance = new DownloadFeatureStart();

    /**
     * Equal to itself and to any instance of this class, so a fresh instance still matches
     * instance.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadFeatureStart)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return 610958990;
    }

    public final String toString() {
        return "DownloadFeatureStart";
    }
}
