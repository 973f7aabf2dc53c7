package app.dialogs

import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import com.core.ui.LayoutRadioGroup

/**
 * Wraps previousListener so that RadioButtons anywhere under the group, nested or direct, get an
 * ID and the group's checked-change listener.
 */
internal class RadioGroupHierarchyListener(
    private val group: LayoutRadioGroup
) : ViewGroup.OnHierarchyChangeListener {
    var previousListener: ViewGroup.OnHierarchyChangeListener? =
        null // The original listener we are wrapping

    // A helper function to recursively attach the listener to all RadioButtons in a hierarchy
    fun attachListenerRecursively(view: View) {
        if (view is RadioButton) {
            // Give the button an ID if it has none
            if (view.id == View.NO_ID) {
                // generateViewId returns an ID that will not clash with resource-generated IDs.
                view.id = View.generateViewId()
            }
            view.setOnCheckedChangeListener(group.childOnCheckedChangeListener)
        }
        if (view is ViewGroup) {
            if (view.childCount != 0) {
                for (i in 0 until view.childCount) {
                    attachListenerRecursively(view.getChildAt(i))
                }
            }
        }
    }

    // --- ViewGroup.OnHierarchyChangeListener Methods ---

    override fun onChildViewAdded(parent: View, child: View) {
        // Step 1: Recursively attach to the new child and its descendants.
        attachListenerRecursively(child)

        // Step 2: A RadioButton added directly to the group gets an ID and the listener.
        if (parent === group && child is RadioButton) {
            if (child.getId() == View.NO_ID) { // Ensure ID if added directly
                child.setId(View.generateViewId())
            }
            child.setOnCheckedChangeListener(group.childOnCheckedChangeListener)
        }


        // Step 3: Call the original listener if it existed.
        previousListener?.onChildViewAdded(parent, child)
    }

    /**
     * Only direct RadioButton children are detached. Buttons nested inside a removed ViewGroup
     * keep the listener.
     */
    override fun onChildViewRemoved(parent: View, child: View?) {
        // Detach the listener from RadioButtons removed directly from the group.
        if (parent === group && child is RadioButton) {
            child.setOnCheckedChangeListener(null)
        }

        // Forwarded after our own handling, so the wrapped listener sees every add and remove
        // call.
        previousListener?.onChildViewRemoved(parent, child)
    }
}
