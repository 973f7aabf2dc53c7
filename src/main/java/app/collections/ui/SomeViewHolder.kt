package app.collections.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.q0_2
import app.ads.banner.ViewClickRouter
import app.content.db.SwitchLambda
import kotlin.jvm.internal.m_2

class SomeViewHolder(
    @JvmField val adapter: CollectionsAdapter,
    v: View
) : q0_2(v) {
    @JvmField val icon: ImageView
    @JvmField val title: TextView
    @JvmField val subtitle: TextView
    @JvmField val actionIcon: ImageView

    init {
        title = v.findViewById(R.id.title)
        icon = v.findViewById(R.id.icon)
        subtitle = v.findViewById(R.id.subtitle)
        actionIcon = v.findViewById(R.id.action_icon)

        // The icon is registered with the adapter's animator once, when the holder is created.
        adapter.animator.bind(icon)

        // Click, action-icon and long-click listeners are attached once per holder. They capture
        // this holder and the adapter, not a bound item.
        m_2.k0(v, SwitchLambda(16, this, adapter))
        actionIcon.setOnClickListener(ViewClickRouter(3, this, adapter))
        v.setOnLongClickListener(LongClickListener(adapter, this, 0))
    }

}
