package com.core.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import app.dialogs.RadioGroupHierarchyListener

/**
 * A radio group whose buttons may sit anywhere below it (each in its own row layout): checking
 * one unchecks the one checked before.
 */
class LayoutRadioGroup(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var checkedId = NO_ID
        private set

    val childOnCheckedChangeListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        if (isChecked && button.id != checkedId) {
            val previous = checkedId
            checkedId = button.id
            if (previous != NO_ID) findViewById<RadioButton>(previous)?.isChecked = false
        } else if (!isChecked && button.id == checkedId) {
            checkedId = NO_ID
        }
    }

    init {
        setOnHierarchyChangeListener(RadioGroupHierarchyListener(this))
    }

    fun check(id: Int) {
        findViewById<RadioButton>(id)?.isChecked = true
    }
}
