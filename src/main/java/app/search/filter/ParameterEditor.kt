package app.search.filter

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import app.data.pair.FilterItem
import app.data.pair.FilterOperator
import app.strings.LocalizedStrings
import com.core.ui.LayoutRadioGroup
import com.google.android.material.button.MaterialButton
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Collections
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock

// Shared holder: each constructor gives the four fields its own meaning
class ParameterEditor {
    val parameter: Any
    val listener: Any
    var formatter: Any? = null
    var operator: Any?

    constructor(context: Context, parameter: FilterItem, remoteStrings: LocalizedStrings, listener: FilterPanelHandler) {
        this.parameter = parameter
        this.listener = listener
        // Locale.US keeps '.' as the decimal separator on every device; "#.##" shows at most two
        // decimals, e.g. 3.14159 -> "3.14" and 2.0 -> "2".
        this.formatter = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
        // Stays EQUALS until a chip selects another operator.
        this.operator = FilterOperator.EQUALS
    }

    constructor(layout: ConstraintLayout, typeChip: MaterialButton, operatorChip: MaterialButton, valueInput: LayoutRadioGroup) {
        this.parameter = layout
        this.listener = typeChip
        this.formatter = operatorChip
        this.operator = valueInput
    }

    constructor(source: ParameterEditor) {
        val factories = source.parameter as ArrayList<*>
        val enabledTypes = source.operator as LinkedHashSet<*>
        val defaultTypes = rd.h_2.p
        val combined = ArrayList<Any?>()
        combined.addAll(factories)
        for (type in enabledTypes) {
            combined.add(rd.h_2.q.get(type as Class<*>))
        }
        this.parameter = combined
        this.formatter = androidx.core.app.k(0)
        // The source's formatter list lands in operator here, not in formatter.
        this.operator = source.formatter as ArrayList<*>
        this.listener = source.listener as ArrayList<*>
        // Built only to validate the configuration early
        rd.m_2(c9.d_2(this.listener, Collections.EMPTY_MAP))
    }

    constructor(picker: com.google.android.material.datepicker.i_2) {
        this.parameter = y0.I_2()
        this.listener = y0.I_2()
        // This lock guards the two holders used by update.
        this.operator = ReentrantLock()
    }

    constructor() {
        this.parameter = ArrayList<Any?>()
        this.listener = ArrayList<Any?>()
        this.formatter = ArrayList<Any?>()
        this.operator = rd.h_2.p
    }

    fun format2(value: Number): String {
        // Depends on enum order: ordinal 1 truncates, e.g. 4.7 -> "4"; ordinal 2 rounds to two
        // decimals; others use toString.
        when ((parameter as FilterItem).getType().ordinal) {
            1 -> {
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

    fun update(snapshot: y0.s1_2?, operation: (y0.I_2, y0.I_2) -> Any?) {
        val lock = operator as ReentrantLock
        try {
            lock.lock()
            // A null snapshot keeps the previous one; the operation runs under the lock so both
            // holders change together.
            if (snapshot != null) {
                formatter = snapshot
            }
            operation.invoke(parameter as y0.I_2, listener as y0.I_2)
        } finally {
            lock.unlock()
        }
    }

    fun isValid(value: String?): Boolean {
        if (value == null || Cc.q_2.l0(value)) {
            return false
        }
        // The parsed value is discarded; only whether it parses matters. For ordinal 1, "3.5" or a
        // number beyond Int range is rejected.
        try {
            when ((parameter as FilterItem).getType().ordinal) {
                1 -> value.toInt()
                2 -> value.toDouble()
            }
            return true
        } catch (e: NumberFormatException) {
            return false
        }
    }
}
