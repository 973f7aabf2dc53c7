/*
 * Data-free FulltextFilter state value; equality is by type, and the hash is a fixed constant to
 * match.
 */
package app.search.filter;

import app.search.state.FulltextFilter;

public final class ShowRewardedAdsIsShowed extends FulltextFilter {
    public static final ShowRewardedAdsIsShowed instance = new ShowRewardedAdsIsShowed();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any other instance of this class counts as equal; null and other types do not.
        if (!(obj instanceof ShowRewardedAdsIsShowed)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return -589997391;
    }

    public final String toString() {
        return "ShowRewardedAdsIsShowed";
    }
}
