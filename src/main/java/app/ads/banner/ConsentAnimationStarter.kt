/*
 * Runs the AnimatorSet held in a shared reference for one second with accelerating timing.
 */
package app.ads.banner

import android.animation.AnimatorSet
import android.view.animation.AccelerateInterpolator
import kotlin.jvm.internal.Ref

// Запускает набор анимаций длительностью 1 секунда с ускорением
class ConsentAnimationStarter(private val packet: Ref.ObjectRef<Any?>) {

    /**
     * Read on each call; any other element type throws ClassCastException.
     */
    private val animatorSet: AnimatorSet
        get() = packet.element as AnimatorSet

    fun start() {
        animatorSet.setDuration(1000)
        animatorSet.setInterpolator(AccelerateInterpolator())
        animatorSet.start()
    }
}
