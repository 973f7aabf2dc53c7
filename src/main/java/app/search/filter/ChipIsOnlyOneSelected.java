/*
 * Stateless FileUtils marker that FilterStateRenderer renders as a checked chip, the same as
 * ChipIsSelected.
 */
package app.search.filter;

import app.search.state.FileUtils;

public final class ChipIsOnlyOneSelected extends FileUtils {
    public static final ChipIsOnlyOneSelected instance = new ChipIsOnlyOneSelected();

    /**
     * Any instance of this class is equal, so only the type matters.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChipIsOnlyOneSelected)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return 927662400;
    }

    public final String toString() {
        return "IsOnlyOneSelected";
    }
}
