package app.flow

import android.view.View

/**
 * The views of one part of a screen, in layout order. Kind 6: a layout inflated on its own (the
 * link preview's content), [first] its root and [second]..[fifth] its views; kind 7: a placeholder
 * block of four views, [first]..[fourth], no [fifth].
 */
class BlockContentSink(
    val first: View,
    val second: View,
    val third: View,
    val fourth: View,
    val fifth: View?,
    val kind: Int
) {
    constructor(first: View, second: View, third: View, fourth: View, kind: Int) : this(first, second, third, fourth, null, kind)
}
