package unnamed

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.core.ui.SideIndexView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView

/** The loading placeholder rows of the hybrid A-Z list (layout view_hybrid_home_az_index). */
class LoadingPlaceholdersBinding(@JvmField val root: LinearLayout)

/** The binding of view_hybrid_home_az_index, inflated into the AZIndexView [root]. */
class AZIndexBinding(
    @JvmField val root: FrameLayout,
    @JvmField val azRecyclerView: RecyclerView,
    @JvmField val loadingPlaceholders: LoadingPlaceholdersBinding,
    @JvmField val noResultsSuggestionContainer: FrameLayout,
    @JvmField val sideAlphabetIndex: SideIndexView,
)

/** The list adapter an AZIndexView shows its rows with. */
abstract class AZIndexAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>()

/** The binding of view_hybrid_home_premium_button: the card with its badge and icon. */
class PremiumButtonBinding(
    @JvmField val badgeText: TextView,
    @JvmField val card: MaterialCardView,
    @JvmField val iconImage: ShapeableImageView,
)

/** The binding of view_hybrid_home_share_button: the card holding the share icon. */
class ShareButtonBinding(@JvmField val card: MaterialCardView)
