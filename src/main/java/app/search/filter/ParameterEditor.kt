/*
 * format and isValid both branch on the ordinal of the parameter's type: ordinal 1 treats values
 * as whole numbers and ordinal 2 as decimals. The operator starts at EQUALS and is replaced by
 * ChipCheckListener when a button is checked.
 */
package app.search.filter

import android.content.Context
import app.data.pair.FilterItem
import app.data.pair.FilterOperator
import app.strings.LocalizedStrings
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

// The number filter dialog's editor: its parameter, the listener of the result, the number format and the operator chosen
class ParameterEditor {
    val parameter: Any
    val listener: Any
    var formatter: Any? = null
    var operator: Any?

    constructor(context: Context, parameter: FilterItem, remoteStrings: LocalizedStrings, listener: FilterPanelHandler) {
        this.parameter = parameter
        this.listener = listener
        // Locale.US keeps the decimal separator a dot on any device locale. "#.##" keeps at most
        // two decimals and drops trailing zeros, so 2.5 gives "2.5" and 3.0 gives "3".
        this.formatter = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
        this.operator = FilterOperator.EQUALS
    }

    fun format(value: Number): String {
        when ((parameter as FilterItem).type.ordinal) {
            1 -> {
                // toLong truncates toward zero, so 7.9 gives "7".
                return value.toLong().toString()
            }
            2 -> {
                return (formatter as DecimalFormat).format(value.toDouble())
            }
            else -> {
                return value.toString()
            }
        }
    }

    fun isValid(value: String?): Boolean {
        // Null or blank text is rejected before any parsing.
        if (value == null || value.isBlank()) {
            return false
        }
        try {
            when ((parameter as FilterItem).type.ordinal) {
                // Ordinal 1 must parse as an Int, so "3.5" or a number beyond Int range fails. Any
                // ordinal other than 1 or 2 accepts all non-blank text.
                1 -> value.toInt()
                2 -> value.toDouble()
            }
            return true
        } catch (e: NumberFormatException) {
            return false
        }
    }
}
