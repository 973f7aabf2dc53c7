/*
 * Predicate that is true when a type's constructor is a CapturedKey.
 */
package types.captured

import capturing.CapturedKey
import types.UnwrappedItem

object CapturedTypeChecker : (UnwrappedItem) -> Boolean {
    override fun invoke(type: UnwrappedItem): Boolean = type.typeConstructor() is CapturedKey
}
