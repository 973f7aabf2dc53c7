// Stand-in for the Bidon ad SDK's IAB consent holder (the SDK is not on Maven Central). No ad
// network runs here, so there is no consent string to write: the builder is left as it is.
package org.bidon.sdk.regulation.impl

import org.bidon.sdk.utils.json.JsonObjectBuilder

object IabConsentImpl {
    @JvmStatic
    fun a(value: Int, builder: JsonObjectBuilder) {
    }
}
