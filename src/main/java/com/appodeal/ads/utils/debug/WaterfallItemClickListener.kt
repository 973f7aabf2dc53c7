/*
 * When a list item is clicked, the keyboard is hidden and the container is removed from its
 * parent. The callback then gets the clicked DebugWaterfallItem's itemId and enabled values.
 */
package com.appodeal.ads.utils.debug

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.LinearLayout

class WaterfallItemClickListener(val container: LinearLayout, val callback: (id: Int?, enabled: Boolean?) -> Unit) : AdapterView.OnItemClickListener {
    override fun onItemClick(
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long
    ) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden before the container is detached, because a detached view has no
        // window token.
        imm.hideSoftInputFromWindow(container.windowToken, 0)
        (container.parent as ViewGroup).removeView(container)
        val item = parent.adapter.getItem(position) as DebugWaterfallItem
        callback(item.itemId, item.enabled)
    }
}
