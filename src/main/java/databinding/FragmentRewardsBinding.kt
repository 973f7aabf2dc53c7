/*
 * Inflates fragment_rewards and gathers its views, one field each, so the rewards screen reaches
 * them without id lookups. Only inflate is offered; there is no bind over an existing view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.app.R

/**
 * The views of the rewards screen: the points balance, four options (title, button, cost
 * description, owned mark), the earning terms page and the scroll-down indicator.
 */
class FragmentRewardsBinding private constructor(
    val root: FrameLayout,
    val rootScrollView: ScrollView,
    val scrollIndicator: ImageView,
    val closeAction: Button,
    val share1: TextView,
    val premiumThemesTitle: TextView,
    val premiumThemesAction: Button,
    val premiumThemesDesc: TextView,
    val premiumThemesIcon: ImageView,
    val disableAdsTitle: TextView,
    val disableAdsAction: Button,
    val disableAdsDesc: TextView,
    val disableAdsIcon: ImageView,
    val batteryOptTitle: TextView,
    val batteryOptAction: Button,
    val batteryOptDesc: TextView,
    val batteryOptIcon: ImageView,
    val screenOffTitle: TextView,
    val screenOffAction: Button,
    val screenOffDesc: TextView,
    val screenOffIcon: ImageView,
    val pushAction: Button,
    val proVerAction: Button,
    val htmlTextView: TextView,
    val contentView: View,
    val loadingView: View,
    val footerView: View,
    val termsView: TextView,
) {
    companion object {
        /**
         * Static for Java callers, who reach it as FragmentRewardsBinding.inflate.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentRewardsBinding {
            // Inflated without attaching, so the parent gives only layout params; the cast throws
            // ClassCastException if the layout's root is not a FrameLayout.
            val root = inflater.inflate(R.layout.fragment_rewards, parent, false) as FrameLayout
            // Attached by hand only when asked, and only when a parent was given.
            if (attachToParent) parent?.addView(root)
            // Arguments are positional: each id must sit in the same place as its field in the
            // constructor, so adding a view means changing both lists at the same spot.
            return FragmentRewardsBinding(
                root,
                root.findViewById(R.id.rootScrollView),
                root.findViewById(R.id.scrollIndicator),
                root.findViewById(R.id.closeAction),
                root.findViewById(R.id.share1),
                root.findViewById(R.id.premiumThemesTitle),
                root.findViewById(R.id.premiumThemesAction),
                root.findViewById(R.id.premiumThemesDesc),
                root.findViewById(R.id.premiumThemesIcon),
                root.findViewById(R.id.disableAdsTitle),
                root.findViewById(R.id.disableAdsAction),
                root.findViewById(R.id.disableAdsDesc),
                root.findViewById(R.id.disableAdsIcon),
                root.findViewById(R.id.batteryOptTitle),
                root.findViewById(R.id.batteryOptAction),
                root.findViewById(R.id.batteryOptDesc),
                root.findViewById(R.id.batteryOptIcon),
                root.findViewById(R.id.screenOffTitle),
                root.findViewById(R.id.screenOffAction),
                root.findViewById(R.id.screenOffDesc),
                root.findViewById(R.id.screenOffIcon),
                root.findViewById(R.id.pushAction),
                root.findViewById(R.id.proVerAction),
                root.findViewById(R.id.htmlTextView),
                root.findViewById(R.id.contentView),
                root.findViewById(R.id.loadingView),
                root.findViewById(R.id.footerView),
                root.findViewById(R.id.termsView),
            )
        }
    }
}
