/*
 * Wraps one Bundle, created with a capacity hint, and fills it by value type. build hands back
 * that same bundle, not a copy.
 */
package app.util

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * Fills a Bundle of screen arguments. The put methods take the value first and the key second.
 */
class BundleBuilder(capacity: Int) {

    @JvmField
    val bundle: Bundle = Bundle(capacity)

    fun put(value: Any?, key: String) {
        // Bundle is tested before Parcelable because a Bundle is also Parcelable. String, Int and
        // the other boxed types come before Serializable, which they also are.
        when (value) {
            // A null value is stored as a null String, so the key still exists in the bundle.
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
            else -> throw IllegalArgumentException("Unsupported value type ${value.javaClass.name} for key \"$key\"")
        }
    }

    fun putInt(value: Int, key: String) {
        bundle.putInt(key, value)
    }

    /**
     * Returns the live bundle, so puts made after build still change it.
     */
    fun build(): Bundle = bundle
}
