/*
 * Inflates fragment_font_size and looks up its slider, labels, preview text and two buttons by id
 * into one holder. inflate attaches the root to parent itself, only when asked, then hands that
 * root to bind.
 */
package app.flow.number

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.R
import com.google.android.material.slider.Slider

/**
 * View binding of fragment_font_size.
 */
class FragmentFontSizeBinding private constructor(
    val root: View,
    val seekBar: Slider,
    val valueLabel: TextView,
    val previewTextView: TextView,
    val apply: Button,
    val reset: Button,
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentFontSizeBinding {
            val root = inflater.inflate(R.layout.fragment_font_size, parent, false)
            if (attachToParent) {
                // With a null parent nothing is attached, yet the binding is still returned.
                parent?.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FragmentFontSizeBinding = FragmentFontSizeBinding(
            root,
            root.findViewById(R.id.seekBar),
            root.findViewById(R.id.valueLabel),
            root.findViewById(R.id.previewTextView),
            root.findViewById(R.id.apply),
            root.findViewById(R.id.reset),
        )
    }
}
