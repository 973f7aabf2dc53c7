/*
 * Stateless FileUtils marker that FilterStateRenderer renders by checking the filter chip.
 */
package app.search.filter;

import app.search.state.FileUtils;

public final class ChipIsSelected extends FileUtils {
    public static final ChipIsSelected instance = new ChipIsSelected();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChipIsSelected)) {
            return false;
        }
        return true;
    }

    /**
     * A fixed hash keeps hashCode consistent with equals, which treats every instance as equal.
     */
    public final int hashCode() {
        return 915400592;
    }

    public final String toString() {
        return "IsSelected";
    }
}
