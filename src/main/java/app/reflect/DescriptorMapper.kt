/*
 * Maps strings of length 0 or 1 unchanged; longer strings go through StringHelper.concatWithChar
 * with ';' and "L". Input that is not a String fails the cast.
 */
package app.reflect

import app.installation.StringHelper
import kotlin.jvm.functions.Function1

object DescriptorMapper : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        val s = value as String
        return if (s.length > 1) StringHelper.concatWithChar(
            ';',
            "L",
            s
        ) else s
    }
}
