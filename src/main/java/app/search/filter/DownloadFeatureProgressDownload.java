/*
 * FulltextFilter state value carrying a float progress; two values are equal exactly when their
 * progress floats compare equal.
 */
package app.search.filter;

import app.search.state.FulltextFilter;

public final class DownloadFeatureProgressDownload extends FulltextFilter {
    public final float progress;

    public DownloadFeatureProgressDownload(float f) {
        this.progress = f;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadFeatureProgressDownload)) {
            return false;
        }
        DownloadFeatureProgressDownload downloadFeatureProgressDownload = (DownloadFeatureProgressDownload) obj;
        // Float.compare, unlike ==, treats NaN as equal to itself and 0.0f as different from
        // -0.0f, e.g. progress 0.0f and -0.0f are unequal.
        return Float.compare(this.progress, downloadFeatureProgressDownload.progress) == 0;
    }

    public final int hashCode() {
        return Float.floatToIntBits(this.progress);
    }

    public final String toString() {
        return "DownloadFeatureProgressDownload(progress=" + this.progress + ")";
    }
}
