/*
 * Value class with no fields: every instance equals every other, hashes to the same constant and
 * prints a fixed description.
 */
package premium;

public final class PremiumFeatureConfig {

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PremiumFeatureConfig)) {
            return false;
        }
        ((PremiumFeatureConfig) obj).getClass();
        return true;
    }

    @Override
    public final int hashCode() {
        // A fixed hash keeps the always-equal instances hashing alike.
        return 39398;
    }

    @Override
    public final String toString() {
        return "ParamConfigPremiumBaseFragment(featureOfflineImages=true, featureSearchByImage=false)";
    }
}
