/*
 * FulltextFilter state value holding a float progress, compared and hashed by that float alone.
 */
package app.search.filter;

import app.search.state.FulltextFilter;

public final class DownloadFeatureProgressInstall extends FulltextFilter {
    public final float progress;

    public DownloadFeatureProgressInstall(float f) {
        this.progress = f;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadFeatureProgressInstall)) {
            return false;
        }
        DownloadFeatureProgressInstall downloadFeatureProgressInstall = (DownloadFeatureProgressInstall) obj;
        return Float.compare(this.progress, downloadFeatureProgressInstall.progress) == 0;
    }

    public final int hashCode() {
        // floatToIntBits agrees with Float.compare in equals: every NaN maps to one bit pattern,
        // and 0.0f and -0.0f hash differently, as they are unequal, so equal values always share a
        // hash.
        return Float.floatToIntBits(this.progress);
    }

    public final String toString() {
        return "DownloadFeatureProgressInstall(progress=" + this.progress + ")";
    }
}
