package app.search.filter;

import states.FileState;

/**
 * Stateless state for a rewarded ad being shown. All instances are equal, so reuse instance.
 */
public final class ShowRewardedAdsIsShowed extends FileState {
    public static final ShowRewardedAdsIsShowed instance = new ShowRewardedAdsIsShowed();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShowRewardedAdsIsShowed)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The fixed hash keeps equal instances consistent.
        return -589997391;
    }

    public final String toString() {
        return "ShowRewardedAdsIsShowed";
    }
}
