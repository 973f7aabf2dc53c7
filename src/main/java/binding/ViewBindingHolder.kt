package binding

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

/**
 * The views of the native premium screen (premium.PremiumFragment) that it changes after
 * inflating its layout; set in onCreateView and dropped with the view.
 */
class ViewBindingHolder {
    var purchaseButton: Button? = null
    var closeButton: Button? = null
    var firstImage: ImageView? = null
    var secondImage: ImageView? = null
    var messageText: TextView? = null
    var firstText: TextView? = null
    var secondText: TextView? = null
    var headingText: TextView? = null
}
