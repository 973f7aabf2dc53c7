package bundles

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * Builds a Bundle; put takes the value first and the key second. initialCapacity sizes the Bundle.
 */
class BundleBuilder(initialCapacity: Int) {
    val bundle: Bundle = Bundle(initialCapacity)

    fun put(value: Any?, key: String) {
        when (value) {
            null -> bundle.putString(key, null)
            is String -> bundle.putString(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            is Float -> bundle.putFloat(key, value)
            is Double -> bundle.putDouble(key, value)
            is Bundle -> bundle.putBundle(key, value)
            is Parcelable -> bundle.putParcelable(key, value)
            is Serializable -> bundle.putSerializable(key, value)
            else -> throw IllegalArgumentException("Unsupported value type for key $key: ${value.javaClass.name}")
        }
    }

    fun putInt(value: Int, key: String) {
        bundle.putInt(key, value)
    }

    fun build(): Bundle = bundle
}
