/*
 * Holds an identifier and an auth token, each nullable, and compares and hashes them field by
 * field as a value pair.
 */
package app.installation

class InstallationId(
    @JvmField val fid: String?,
    @JvmField val authToken: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InstallationId) return false
        if (fid != other.fid) return false
        if (authToken != other.authToken) return false
        return true
    }

    override fun hashCode(): Int {
        // Null fields hash as 0, which keeps hashCode consistent with equals.
        var result = fid?.hashCode() ?: 0
        result = 31 * result + (authToken?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FirebaseInstallationId(fid=$fid, authToken=$authToken)"
    }
}
