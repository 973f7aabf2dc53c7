/*
 * Chooses one of ten canned attention animations at random for the banner's ads container, then
 * passes it to ConsentAnimationStarter and calls start on the main thread. Every choice builds an
 * AnimatorSet whose animators run together. Each animator steps through its keyframe values, which
 * are spaced evenly over its own run. Each animated property ends at its resting value, while
 * pivots are left where they were set. Three choices read the container's measured size and
 * padding at build time, so they depend on the view having been laid out.
 */
package app.ads.banner

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import kotlin.jvm.internal.Ref
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ShowEventTask calls this inside Dispatchers.Main, so the size and padding reads below happen on
 * the main thread.
 */
suspend fun RandomAnimationTask(container: BannerAdRenderer) {
    val holder = container.adsContainer

    // The chosen AnimatorSet is stored as Any? in this Ref.ObjectRef, and the holder, not the set
    // itself, is what ConsentAnimationStarter receives.
    val animDelegate = Ref.ObjectRef<Any?>()

    animDelegate.element =
        when (Random().nextInt(10)) {
            // Vertical hop: two leading zeros hold the view still, then it rises 30 px, drops
            // back, rises 15 px and settles, giving a bounce that halves in height.
            1 -> {
                AnimatorSet().apply {
                    playTogether(
                        ObjectAnimator.ofFloat(
                            /* target = */ holder,
                            /* propertyName = */ "translationY",
                            //* translationY values */
                            0f,
                            0f,
                            /* Up */
                            -30f,
                            /* Down */
                            0f,
                            /* Up  */
                            -15f,
                            /* Down  */
                            0f,
                            /* End */
                            0f
                        )
                    )
                }
            }

            // Pulse: width is just the resting scale 1, so both axes grow by a tenth to 1.1 and
            // return, scaling about the view's current pivot.
            2 -> {
                AnimatorSet().apply {
                    val width = 1f
                    playTogether(
                        ObjectAnimator.ofFloat(
                            holder,
                            "scaleY",
                            width,
                            width + (width / 10),
                            width
                        ),
                        ObjectAnimator.ofFloat(
                            holder,
                            "scaleX",
                            width,
                            width + (width / 10),
                            width
                        )
                    )
                }
            }

            // Squash and stretch: widthHalf and heightHalf are both 0.25, so scaleX runs 1, 1.25,
            // 0.75, 1.15, 1 while scaleY runs the opposite way through 1, 0.75, 1.25, 0.85, 1. The
            // view widens as it flattens and narrows as it stretches.
            3 -> {
                AnimatorSet().apply {
                    val width = 1f
                    val height = 1f
                    val widthHalf = width / 4f
                    val heightHalf = height / 4f
                    playTogether(
                        ObjectAnimator.ofFloat(
                            /* target = */ holder,
                            /* propertyName = */ "scaleX",

                            //* scaleX values */
                            /* start */
                            width,
                            /* top+ */
                            width + widthHalf,
                            /* bottom- */
                            width - heightHalf,
                            /* top+ */
                            1.15f,
                            /* end */
                            width
                        ),
                        ObjectAnimator.ofFloat(
                            /* target = */ holder,
                            /* propertyName = */ "scaleY",

                            //* scaleY values */
                            /* start */
                            width,
                            /* top- */
                            width - heightHalf,
                            /* bottom+ */
                            width + widthHalf,
                            /* top- */
                            0.85f,
                            /* end */
                            width
                        )
                    )
                }
            }

            // Wobble: rotation swings to ±10, then ±6, then ±3 degrees and ends at 0, so each
            // swing is smaller than the last.
            4 -> {
                AnimatorSet().apply {
                    playTogether(
                        ObjectAnimator.ofFloat(
                            /* target = */ holder,
                            /* propertyName = */ "rotation",

                            //* rotation values */
                            0f,
                            10f,
                            -10f,
                            6f,
                            -6f,
                            3f,
                            -3f,
                            0f,
                        )
                    )
                }
            }

            // Tilt about the bottom centre: the content width is the view width minus both
            // paddings, halved with integer division and shifted by the left padding. For example,
            // width 300 with 10 left and 20 right padding gives 270, then 135, then pivotX 145.
            // pivotY is the height minus the bottom padding.
            5 -> {
                AnimatorSet().apply {
                    val containerWidth = (holder.width - holder.paddingLeft) -
                            holder.paddingRight
                    val startPosX = (containerWidth / 2) + holder.paddingLeft

                    val pivotX = startPosX.toFloat()
                    val pivotY = (holder.height - holder.paddingBottom).toFloat()
                    // The pivot animators repeat one value five times, which holds the pivot there
                    // for the whole run. Rotation begins at 12 degrees rather than 0, so the view
                    // snaps to that angle when the set starts.
                    playTogether(
                        ObjectAnimator.ofFloat(
                            /* target = */ holder,
                            /* propertyName = */ "rotation",

                            //* rotation values */
                            12f,
                            -12f,
                            3f,
                            -3f,
                            0f,
                        ),
                        ObjectAnimator.ofFloat(
                            /* target = */ holder,
                            /* propertyName = */ "pivotX",

                            pivotX, pivotX, pivotX, pivotX, pivotX
                        ),
                        ObjectAnimator.ofFloat(
                            /* target = */ holder,
                            /* propertyName = */ "pivotY",

                            pivotY, pivotY, pivotY, pivotY, pivotY
                        )
                    )
                }
            }

            // Blink: alpha goes 1, 0, 1, 0, 1, so the banner fades out and back in twice.
            6 -> {
                AnimatorSet().apply {
                    playTogether(
                        ObjectAnimator.ofFloat(
                            holder,
                            "alpha",
                            1f,
                            0f,
                            1f,
                            0f,
                            1f
                        )
                    )
                }
            }

            // Same values as branch 3, so this squash-and-stretch has two of the ten chances.
            7 -> {
                AnimatorSet().apply {
                    val width = 1f
                    val height = 1f

                    val widthHalf = width / 4f
                    val heightHalf = height / 4f
                    playTogether(
                        ObjectAnimator.ofFloat(
                            /* target = */ holder,
                            /* propertyName = */ "scaleX",

                            //* scaleX values */
                            /* start */
                            width,
                            /* top+ */
                            width + widthHalf,
                            /* bottom- */
                            width - heightHalf,
                            /* top+ */
                            1.15f,
                            /* end */
                            width
                        ),
                        ObjectAnimator.ofFloat(
                            /* target = */ holder,
                            /* propertyName = */ "scaleY",

                            //* scaleY values */
                            /* start */
                            width,
                            /* top- */
                            width - heightHalf,
                            /* bottom+ */
                            width + widthHalf,
                            /* top- */
                            0.85f,
                            /* end */
                            width
                        )
                    )
                }
            }

            // Uses the same bottom-centre pivot as branch 5, but animates rotationX, which tips
            // the view about the horizontal axis through the pivot. It starts at 55 degrees, then
            // goes to -30, 15, -15 and 0.
            8 -> {
                AnimatorSet().apply {
                    val containerWidth = (holder.width - holder.paddingLeft) -
                            holder.paddingRight
                    val startPosX = (containerWidth / 2) + holder.paddingLeft

                    val pivotX = startPosX.toFloat()
                    val pivotY = (holder.height - holder.paddingBottom).toFloat()
                    playTogether(
                        ObjectAnimator.ofFloat(
                            /* target = */ holder,
                            /* propertyName = */ "pivotX",

                            pivotX, pivotX, pivotX, pivotX, pivotX
                        ),
                        ObjectAnimator.ofFloat(
                            /* target = */ holder,
                            /* propertyName = */ "pivotY",

                            pivotY, pivotY, pivotY, pivotY, pivotY
                        ),
                        ObjectAnimator.ofFloat(
                            /* target = */ holder,
                            /* propertyName = */ "rotationX",

                            //* rotationX values */
                            55f,
                            -30f,
                            15f,
                            -15f,
                            0f,
                        )
                    )
                }
            }

            // Wiggle: both scales dip to 0.9, then hold 1.1 across six keyframes while rotation
            // flips between -3 and 3 degrees. Everything returns to 1 and 0 on the last frame, and
            // because all three animators have ten values, their steps line up.
            9 -> {
                AnimatorSet().apply {
                    playTogether(
                        ObjectAnimator.ofFloat(
                            /* target = */ holder,
                            /* propertyName = */ "scaleX",

                            1f,
                            0.9f,
                            0.9f,
                            1.1f,
                            1.1f,
                            1.1f,
                            1.1f,
                            1.1f,
                            1.1f,
                            1f,
                        ),
                        ObjectAnimator.ofFloat(
                            /* target = */ holder,
                            /* propertyName = */ "scaleY",

                            1f, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1f,
                        ),
                        ObjectAnimator.ofFloat(
                            /* target = */ holder,
                            /* propertyName = */ "rotation",

                            //* rotation values */
                            0f,
                            -3f,
                            -3f,
                            3f,
                            -3f,
                            3f,
                            -3f,
                            3f,
                            -3f,
                            0f,
                        )
                    )
                }
            }

            else -> {
                // Horizontal shake: width is one percent of the view width, so a 400 px view gives
                // keyframes of 0, -100, 80, -60, 40, -20, 0 and 0 px. A view with width 0 does not
                // move sideways at all. Translation has eight values and rotation seven, so their
                // keyframes fall at different fractions of each run.
                AnimatorSet().apply {
                    /* One percent of the view width */
                    val width = (holder.width.toFloat() / 100.0).toFloat()

                    playTogether(
                        ObjectAnimator.ofFloat(
                            /* target = */ holder,
                            /* propertyName = */ "translationX",

                            0f * width,
                            -25f * width,
                            20f * width,
                            -15f * width,
                            10f * width,
                            -5f * width,
                            0f * width,
                            0f,
                        ),
                        ObjectAnimator.ofFloat(
                            /* target = */ holder,
                            /* propertyName = */ "rotation",

                            //* rotation values */
                            0f,
                            -5f,
                            3f,
                            -3f,
                            2f,
                            -1f,
                            0f,
                        )
                    )
                }
            }
        }


    /* Hand the chosen animation over on the main thread */
    withContext(Dispatchers.Main) {
        // Android expects view animators to be started on the main thread. ShowEventTask already
        // calls in on Dispatchers.Main, so on that path this switch stays on the same thread.
        ConsentAnimationStarter(animDelegate).start()
    }
}
