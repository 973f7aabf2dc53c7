/*
 * Implements every Animator.AnimatorListener callback, the isReverse overload included, as a no-op
 * for callers that need a listener instance.
 */
package app.ads.banner

import android.animation.Animator

// Пустой слушатель анимации
class EmptyAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationStart(animation: Animator, isReverse: Boolean) {}
    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
}
