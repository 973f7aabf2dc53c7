package app.delegate

import android.content.Context
import app.strings.LocalizedStrings
import injection.ComponentInjector
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A screen's remote strings, taken from the application component through [StringsEntryPoint] the
 * first time the property is read (the screen must have its context by then) and kept after that.
 */
class StringsDelegate(private val context: () -> Context) : ReadOnlyProperty<Any?, LocalizedStrings> {

    private var strings: LocalizedStrings? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): LocalizedStrings =
        strings ?: ComponentInjector.entryPoint(context(), StringsEntryPoint::class.java).remoteStrings().also { strings = it }
}
