// Stand-in for the Bidon ad SDK's JSON object builder (the SDK is not on Maven Central): a JSON
// object that values are put into.
package org.bidon.sdk.utils.json

import org.json.JSONObject

class JsonObjectBuilder {
    val jsonObject: JSONObject = JSONObject()

    infix fun String.hasValue(value: Any?) {
        jsonObject.put(this, value)
    }

    fun build(): JSONObject = jsonObject
}
