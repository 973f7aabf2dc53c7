/*
 * Turns panel actions into dialogs and view-model calls, choosing its behavior by the integer kind
 * fixed at construction. Kind 0 opens a selection dialog over the active filter items, and the
 * chosen item comes back into a kind 1 handler. Kind 1 builds an edit dialog for that item's type,
 * and each dialog's callback is another handler of kind 2, 3 or 4, all of which call addFilter.
 * The remaining kinds submit, collect panel state or reset filters. Every branch reads the view
 * model fresh from the panel and does nothing, or stops early, when it is null.
 */
package app.search.filter

import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.views.ViewFinder
import com.quararo.search.ui.widget.filter_panel.FilterPanelView
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.data.pair.FilterItem as FilterParameter
import app.data.pair.FilterValue
import app.data.pair.ListFilterParameter
import app.data.pair.TextOperator as MatchMode
import app.data.pair.NumberFilterParameter
import app.data.pair.FilterParameterType as ParameterType
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.quararo.search.ui.widget.filter_panel.FilterPanelView.Companion.collectState

/**
 * Kinds 0 to 8 have their own branches, and any other kind falls through to submitFilters.
 */
class FilterPanelHandler(
    val panel: FilterPanelView,
    val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The value is never read, but a null still throws IllegalArgumentException with
                // the message "it".
                requireNotNull(value) { "it" }
                val context = panel.context
                // Falls back to an empty list when the view model is missing, so the dialog still
                // opens, only with no items.
                val parameters = panel.filterPanelViewModel?.activeItemsFlow?.value ?: emptyList()
                SelectionDialog(context, parameters, FilterPanelHandler(panel, 1)).show()
            }

            1 -> {
                // Throws ClassCastException if anything but a FilterItem is passed with kind 1.
                val parameter = value as FilterParameter
                // Branches by parameter type ordinal; 1 and 2 are the numeric types.
                when (parameter.type.ordinal) {
                    0 -> {
                        // With no view model the dialog is never built and the click is dropped
                        // silently.
                        val viewModel = panel.filterPanelViewModel ?: return
                        val strings = viewModel.remoteStrings
                        val context = panel.context
                        // Its callback is a kind 4 handler, so a confirmed text filter ends in
                        // addFilter.
                        val holder = FilterDialogState(
                            context,
                            parameter,
                            strings,
                            FilterPanelHandler(panel, 4)
                        )
                        // Inflated with no parent, because the dialog becomes the view's container
                        // through setView.
                        val view = LayoutInflater.from(context).inflate(2131558661, null, false)

                        // Each lookup throws NullPointerException naming the missing resource.
                        // Lookups whose result is discarded only prove that the view exists in the
                        // layout.
                        ViewFinder.findChildViewById(2131362104, view) as MaterialButton?
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362104)))
                        ViewFinder.findChildViewById(2131362952, view) as MaterialTextView?
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362952)))
                        val group = ViewFinder.findChildViewById(2131362953, view) as MaterialButtonToggleGroup?
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362953)))
                        ViewFinder.findChildViewById(2131363172, view) as MaterialButton?
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131363172)))
                        ViewFinder.findChildViewById(2131363283, view) as TextInputEditText?
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131363283)))
                        val inputLayout = ViewFinder.findChildViewById(2131363284, view) as TextInputLayout?
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131363284)))

                        val root = view as ConstraintLayout
                        val inputViews = inputLayout
                        // One ref is handed both to the toggle listener and to the positive-button
                        // listener, so the apply step reads whatever value the ref holds at click
                        // time, not at build time.
                        val matchMode = Ref.ObjectRef<MatchMode>()
                        // If the user never touches the toggle group, the ref still holds CONTAINS
                        // when the dialog is applied.
                        matchMode.element = MatchMode.CONTAINS
                        group.addOnButtonCheckedListener(ChipCheckListener(matchMode, 1))

                        val builder = AlertDialogBuilder(context, 0)
                            .setTitle(parameter.title)
                            .setView(root)
                        // The apply listener gets the input layout, the dialog state and the
                        // match-mode ref, so it has everything it needs once the dialog closes.
                        builder.setPositiveButton(strings.getString(2131886190), TextApplyClickListener(inputViews, holder, matchMode))
                        builder.setNegativeButton(strings.getString(2131886191), DismissClickListener(3))
                        builder.show()
                    }

                    1, 2 -> if (parameter.type == ParameterType.INTEGER || parameter.type == ParameterType.FLOAT) {
                        val viewModel = panel.filterPanelViewModel ?: return
                        val strings = viewModel.remoteStrings
                        val context = panel.context
                        // Its callback is a kind 2 handler, so a confirmed number ends in
                        // addFilter just like text and list values.
                        val editor = ParameterEditor(context, parameter, strings, FilterPanelHandler(panel, 2))
                        val view = LayoutInflater.from(context).inflate(2131558659, null, false)

                        ViewFinder.findChildViewById(2131362207, view) as MaterialButton?
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362207)))
                        ViewFinder.findChildViewById(2131362330, view) as MaterialButton?
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362330)))
                        ViewFinder.findChildViewById(2131362618, view) as MaterialButton?
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362618)))
                        ViewFinder.findChildViewById(2131362952, view) as MaterialTextView?
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362952)))
                        val group = ViewFinder.findChildViewById(2131362953, view) as MaterialButtonToggleGroup?
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362953)))
                        val rangeText = ViewFinder.findChildViewById(2131363014, view) as MaterialTextView?
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131363014)))
                        ViewFinder.findChildViewById(2131363283, view) as TextInputEditText?
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131363283)))
                        val inputLayout = ViewFinder.findChildViewById(2131363284, view) as TextInputLayout?
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131363284)))

                        val root = view as ConstraintLayout
                        val inputHolder = inputLayout
                        // Unlike the text branch, the toggle listener here gets the editor itself
                        // instead of a ref.
                        group.addOnButtonCheckedListener(ChipCheckListener(editor, 0))
                        val editText = inputLayout.editText
                        // If the layout has no inner EditText, its input type stays as the layout
                        // declares it.
                        if (editText != null) {
                            // Integers accept a sign, floats a sign and a decimal point
                            editText.inputType = when (parameter.type.ordinal) {
                                1 -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
                                2 -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
                                else -> InputType.TYPE_CLASS_NUMBER
                            }
                        }
                        // Other numeric items leave the range text at the visibility the layout
                        // gives it.
                        if (parameter is NumberFilterParameter) {
                            val min = parameter.min
                            val max = parameter.max
                            rangeText.visibility = View.VISIBLE
                            // Both bounds are force-unwrapped, so a null min or max throws
                            // NullPointerException before the dialog appears. With min 1 and max
                            // 10, the text is "Valid range: ", then the editor's format of 1, then
                            // " to ", then its format of 10.
                            rangeText.text = "Valid range: " + editor.format(min!!) + " to " + editor.format(max!!)
                        }

                        val builder = AlertDialogBuilder(context, 0)
                            .setTitle(parameter.title)
                            .setView(root)
                        // The confirm listener reads the typed text from the input layout and
                        // hands it to the editor.
                        builder.setPositiveButton(strings.getString(2131886190), NumberConfirmClickListener(inputHolder, editor))
                        builder.setNegativeButton(strings.getString(2131886191), DismissClickListener(2))
                        builder.show()
                    }

                    3 -> {
                        // Throws ClassCastException if an item whose type ordinal is 3 is not a
                        // ListFilterParameter.
                        val listParameter = parameter as ListFilterParameter
                        val options = listParameter.options
                        val viewModel = panel.filterPanelViewModel ?: return
                        val strings = viewModel.remoteStrings
                        val context = panel.context
                        // Its callback is a kind 3 handler, and selected holds the options ticked
                        // while the dialog is open.
                        val holder = FilterDialogState(
                            context,
                            listParameter,
                            strings,
                            FilterPanelHandler(panel, 3)
                        )
                        val view = LayoutInflater.from(context).inflate(2131558658, null, false)

                        val optionsRecyclerView = ViewFinder.findChildViewById(2131362954, view) as RecyclerView?
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362954)))
                        val searchEditText = ViewFinder.findChildViewById(2131363070, view) as TextInputEditText?
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131363070)))
                        val searchInputLayout = ViewFinder.findChildViewById(2131363072, view) as TextInputLayout?
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131363072)))
                        ViewFinder.findChildViewById(2131363091, view) as MaterialTextView?
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131363091)))

                        val root = view as ConstraintLayout
                        // The same RecyclerView is shared by the search watcher and the show
                        // listener.
                        val searchState = optionsRecyclerView
                        optionsRecyclerView.layoutManager = LinearLayoutManager(optionsRecyclerView.context)
                        // The adapter checks and unchecks options in the dialog state's selected set.
                        optionsRecyclerView.adapter = OptionsAdapter(options as Array<Any>, holder.selected)
                        // Tells the RecyclerView that adapter changes do not alter its own size.
                        optionsRecyclerView.setHasFixedSize(true)

                        // The search field is only offered for longer option lists
                        if (options.size > 5) {
                            // With 6 options the search field is visible and filters as the user
                            // types; with 5 or fewer it is GONE and takes no space.
                            searchInputLayout.visibility = View.VISIBLE
                            searchEditText.addTextChangedListener(OptionSearchWatcher(searchState))
                        } else {
                            searchInputLayout.visibility = View.GONE
                        }

                        val builder = AlertDialogBuilder(context, 0)
                            .setTitle(listParameter.title)
                            .setView(root)
                        builder.setPositiveButton(strings.getString(2131886190), ListApplyClickListener(holder))
                        builder.setNegativeButton(strings.getString(2131886191), DismissClickListener(1))
                        // The neutral button has no click listener here.
                        builder.setNeutralButton(strings.getString(2131886192), null)
                        // Uses create() instead of show() so a show listener can be attached
                        // before the dialog appears.
                        val dialog = builder.create()
                        // An AlertDialog's buttons exist only once it is shown, so any work on
                        // them has to run from this listener.
                        dialog.setOnShowListener(ClearOptionsShowListener(dialog, holder, searchState))
                        dialog.show()
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            2, 3, 4 -> {
                // A null value throws IllegalArgumentException with the message "filterValue", and
                // a value of another type throws ClassCastException.
                val filterValue = requireNotNull(value as FilterValue?) { "filterValue" }
                // Kinds 2, 3 and 4 differ only in which dialog produced the value; all of them end
                // here.
                panel.filterPanelViewModel?.addFilter(filterValue)
            }

            5, 6 -> {
                // Nothing happens if the view model is missing.
                panel.filterPanelViewModel?.submitFilters()
            }

            7 -> {
                panel.collectState()
            }

            8 -> {
                val viewModel = panel.filterPanelViewModel
                if (viewModel != null) {
                    // Runs the reset on the IO dispatcher so it stays off the main thread. Because
                    // it uses viewModelScope, the reset is cancelled when the view model is
                    // cleared.
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        viewModel.resetFilters()
                    }
                }
            }

            else -> {
                // Any kind outside 0 to 8 behaves like kinds 5 and 6.
                panel.filterPanelViewModel?.submitFilters()
            }
        }
    }
}
