package app.ui.click

import android.view.View

/**
 * Runs block on a click, dropping further clicks that come within half a second of the last
 * accepted one.
 */
fun View.setOnDebouncedClickListener(block: (View) -> Unit) {
    setOnClickListener(DebouncedClickListener(500, block))
}
