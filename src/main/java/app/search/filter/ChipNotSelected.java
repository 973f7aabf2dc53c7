/*
 * Stateless FileUtils marker that FilterStateRenderer renders by unchecking the filter chip.
 */
package app.search.filter;

import app.search.state.FileUtils;

public final class ChipNotSelected extends FileUtils {
    public static final ChipNotSelected instance = new ChipNotSelected();

    /**
     * Equality is by type alone, so separately built instances still match instance.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChipNotSelected)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return 460777027;
    }

    public final String toString() {
        return "NotSelected";
    }
}
