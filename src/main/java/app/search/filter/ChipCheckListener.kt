/*
 * Records the operator chosen in a MaterialButtonToggleGroup, in one of two modes picked by kind.
 * With kind 0 the target is a ParameterEditor whose operator is set to a FilterOperator. With any
 * other kind the target is an object reference whose element receives a TextOperator. Unchecking a
 * button changes nothing, so the operator of the last checked button stays in place.
 */
package app.search.filter

import com.google.android.material.button.MaterialButtonToggleGroup
import app.data.pair.FilterOperator
import app.data.pair.TextOperator
import kotlin.jvm.internal.Ref

internal class ChipCheckListener(private val target: Any, private val kind: Int) : MaterialButtonToggleGroup.OnButtonCheckedListener {
    override fun onButtonChecked(toggleGroup: MaterialButtonToggleGroup, group: Int, checked: Boolean) {
        when (kind) {
            0 -> {
                val editor = target as ParameterEditor
                if (checked) {
                    // group is the id of the button that changed; an id other than the three
                    // listed falls back to EQUALS.
                    editor.operator = when (group) {
                        2131362330 -> FilterOperator.GREATER_THAN
                        2131362618 -> FilterOperator.LESS_THAN
                        2131362207 -> FilterOperator.EQUALS
                        else -> FilterOperator.EQUALS
                    }
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val selection = target as Ref.ObjectRef<Any?>
                if (checked) {
                    // Any id other than the two listed falls back to CONTAINS.
                    selection.element = when (group) {
                        2131362104 -> TextOperator.CONTAINS
                        2131363172 -> TextOperator.STARTS_WITH
                        else -> TextOperator.CONTAINS
                    }
                }
            }
        }
    }
}
