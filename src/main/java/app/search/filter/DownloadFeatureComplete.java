package app.search.filter;

import states.FileState;

/**
 * Stateless download state. Use the shared instance, since every instance compares equal.
 */
public final class DownloadFeatureComplete extends FileState {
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

    public final int hashCode() {
        // A constant hash keeps equal instances hashing alike.
        return 1386690445;
    }

    public final String toString() {
        return "DownloadFeatureComplete";
    }
}
