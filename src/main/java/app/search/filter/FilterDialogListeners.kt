package app.search.filter

import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.data.pair.FilterItem
import app.data.pair.FilterParameterType
import app.data.pair.FilterValue
import app.data.pair.ListFilterParameter
import app.data.pair.TextOperator
import com.google.android.material.textfield.TextInputLayout
import kotlin.jvm.internal.Ref

/** Closes the filter dialog ([dialogKind] names the dialog: 1 list, 2 number, 3 text). */
class DismissClickListener(private val dialogKind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

/**
 * The list dialog's apply button (the list branch of DialogClickListener): the checked options,
 * in the order checked, become one "IN" filter. With nothing checked no filter is sent, but the
 * dialog still closes.
 */
class ListApplyClickListener(private val state: FilterDialogState) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (state.selected.isNotEmpty()) {
            state.listener.invoke(FilterValue(parameter = state.parameter as ListFilterParameter, operator = "IN", value = state.selected.toList()))
        }
        dialog.dismiss()
    }
}

/** The text dialog's apply button: the text typed, trimmed, with the match mode chosen becomes a filter; blank text sends none. */
class TextApplyClickListener(
    private val input: TextInputLayout,
    private val state: FilterDialogState,
    private val matchMode: Ref.ObjectRef<TextOperator>,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val text = input.editText?.text?.toString()?.trim().orEmpty()
        if (text.isNotEmpty()) {
            state.listener.invoke(FilterValue(parameter = state.parameter, operator = matchMode.element, value = text))
        }
    }
}

/**
 * The number dialog's confirm button: a number the parameter's type accepts, with the operator
 * chosen, becomes a filter; anything else sends none.
 */
class NumberConfirmClickListener(
    private val input: TextInputLayout,
    private val editor: ParameterEditor,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val text = input.editText?.text?.toString()?.trim()
        if (!editor.isValid(text)) {
            return
        }
        val parameter = editor.parameter as FilterItem
        val value: Number = if (parameter.type == FilterParameterType.INTEGER) text!!.toInt() else text!!.toDouble()
        (editor.listener as FilterPanelHandler).invoke(FilterValue(parameter = parameter, operator = editor.operator!!, value = value))
    }
}

/**
 * The list dialog's search field: shows only the options containing the text typed (any case);
 * an empty text shows them all again.
 */
class OptionSearchWatcher(private val options: RecyclerView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        // Nothing happens unless the adapter is an OptionsAdapter.
        val adapter = options.adapter as? OptionsAdapter ?: return
        val query = s?.toString().orEmpty()
        adapter.displayedOptions = if (query.isEmpty()) {
            adapter.options
        } else {
            adapter.options.filter { (it as String).contains(query, ignoreCase = true) }.toTypedArray()
        }
        adapter.notifyDataSetChanged()
    }
}

/**
 * Once the list dialog shows, its neutral button clears the checked options and keeps the dialog
 * open.
 */
class ClearOptionsShowListener(
    private val dialog: AlertDialog,
    private val state: FilterDialogState,
    private val options: RecyclerView,
) : DialogInterface.OnShowListener {
    override fun onShow(shown: DialogInterface) {
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL)?.setOnClickListener {
            state.selected.clear()
            options.adapter?.notifyDataSetChanged()
        }
    }
}
