package unnamed

import com.quararo.explorer.ui.hybrid.premium.PremiumButtonView

/** The end of the premium button's pulse: the grown card shrinks back to its size over 800 ms. */
class PulseEnd(private val view: PremiumButtonView) : Runnable {
    override fun run() {
        view.binding.card.animate().scaleX(1f).scaleY(1f).setDuration(800L).start()
    }
}
