/*
 * A two-argument function that returns the value stored for a member signature in one of a
 * ConstantLoadContext's two lookups, chosen by kind.
 */
package app.reflect

import kotlin.jvm.functions.Function2

class ConstantLoader(
    val kind: Int
) : Function2<ConstantLoadContext, MemberSignature, Any?>{

    companion object {
        @JvmField
        val FIELD_LOADER = ConstantLoader(0)

        @JvmField
        val PROPERTY_LOADER = ConstantLoader(1)
    }

    override fun invoke(context: ConstantLoadContext, signature: MemberSignature): Any? =
        when(kind) {
            // Kind 0, used by FIELD_LOADER, reads fieldValues; every other kind, including
            // PROPERTY_LOADER's 1, reads propertyValues.
            0 -> context.fieldValues[signature]

            else -> context.propertyValues[signature]
        }
}
