/*
 * Singleton package-level visibility that ranks itself against other visibilities, names public as
 * its parent, and displays as public with a package marker.
 */
package visibility

import descriptors.PrivateVisibility
import descriptors.ProtectedVisibility
import descriptors.PublicVisibility
import descriptors.Visibility

class PackageVisibility(name: String, flag: Boolean) : Visibility(name, flag) {
    override fun compareVisibility(visibility: Visibility): Int? {
        if (this === visibility) return 0
        // Returns 1 only against private; against any other visibility, protected and public
        // included, it returns -1.
        return if (visibility !== PrivateVisibility.INSTANCE) {
            -1
        } else {
            1
        }
    }

    /**
     * Package access is ranked below public and protected, yet parentVisibility reports public.
     */
    override val displayName: String = "public/*package*/"

    override val parentVisibility: Visibility
        get() = PublicVisibility.INSTANCE

    companion object {
        @JvmField
        val INSTANCE: PackageVisibility = PackageVisibility("package", false)
    }
}
