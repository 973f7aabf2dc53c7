/*
 * Turns raw touch events into drags and flings on the attacher's draw matrix, while ScaleListener,
 * attached to scaleDetector, handles pinches. handleTouch follows one active pointer. DOWN records
 * the start point. MOVE translates the matrix once the slop is passed and decides whether the
 * parent may intercept. UP measures velocity and may start a fling by posting a LoadedPurchases
 * runnable whose scroller is set up from the mapped image bounds. pointerIndex is recomputed after
 * every event and used to read coordinates in the next one.
 */
package app.photo.gesture

import android.content.Context
import android.graphics.RectF
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.widget.OverScroller

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.sqrt

/**
 * Strategy for handling touch gestures from the active pointer.
 */
class TouchHandler(context: Context, val attacher: AdError2) {
    /**
     * Distance in pixels a pointer must travel from lastX and lastY before a drag begins.
     */
    val touchSlop: Float
    /**
     * Pixels per second that either axis must reach on UP to start a fling.
     */
    val minFlingVelocity: Float
    public val scaleDetector: ScaleGestureDetector
    /**
     * Created on DOWN and recycled and cleared on CANCEL and UP; null outside a gesture.
     */
    var velocityTracker: VelocityTracker? = null
    /**
     * Stays true once set, until the next DOWN resets it.
     */
    var isDragging = false
    var lastX = 0f
    var lastY = 0f
    /**
     * -1 means no active pointer; the lookup at the end of handleTouch then falls back to pointer
     * id 0.
     */
    var activePointerId = -1
    /**
     * Index computed at the end of the previous event, so reads may fail when pointers change;
     * each read falls back to event.x or event.y.
     */
    var pointerIndex = 0

    init {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop.toFloat()
        minFlingVelocity = configuration.scaledMinimumFlingVelocity.toFloat()
        scaleDetector = ScaleGestureDetector(context, ScaleListener(this))
    }

    /**
     * Handles a touch event from a view.
     * @param event The [MotionEvent] object supplied by the system.
     */
    fun handleTouch(event: MotionEvent) {
        val photoView = attacher
        // Masking strips the pointer index bits, so secondary pointer events match
        // ACTION_POINTER_UP.
        val action = event.action and MotionEvent.ACTION_MASK
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = event.getPointerId(0)
                velocityTracker = VelocityTracker.obtain()
                velocityTracker?.addMovement(event)
                // pointerIndex still comes from the previous gesture here, hence the fallback to
                // the first pointer's coordinates.
                lastX = try {
                    event.getX(pointerIndex)
                } catch (e: Exception) {
                    event.x
                }
                lastY = try {
                    event.getY(pointerIndex)
                } catch (e: Exception) {
                    event.y
                }
                isDragging = false
            }

            MotionEvent.ACTION_MOVE -> {
                val x = try {
                    event.getX(pointerIndex)
                } catch (e: Exception) {
                    event.x
                }
                val y = try {
                    event.getY(pointerIndex)
                } catch (e: Exception) {
                    event.y
                }
                // lastX and lastY move only while dragging, so before the slop is crossed these
                // deltas grow from the down point rather than from the last event.
                val dx = x - lastX
                val dy = y - lastY
                // check if already not dragging
                if (!isDragging) {
                    // Example with slop 8: dx 6 and dy 8 give 10, so dragging starts; dx 3 and dy
                    // 4 give 5, so it does not.
                    isDragging = sqrt((dx * dx + dy * dy).toDouble()) >= touchSlop
                }
                if (isDragging) {
                    // The detector is read through the attacher, so a pinch in progress blocks
                    // translation.
                    val handler = photoView.touchHandler
                    // disable drag when scaling
                    if (handler == null || !handler.scaleDetector.isInProgress) {
                        // The translation is applied to the matrix and pushed to the view at once,
                        // before lastX and lastY move.
                        photoView.drawMatrix.postTranslate(dx, dy)
                        photoView.applyMatrix()
                        val parent = photoView.imageView.parent
                        // Intercept decisions are only made when the attacher allows it and no
                        // scaling is active; otherwise the parent is told not to intercept.
                        if (photoView.allowParentIntercept &&
                            (handler == null || !handler.scaleDetector.isInProgress) && !photoView.isScaling
                        ) {
                            // let the parent intercept once the drag moves past a scroll edge
                            if (photoView.horizontalScrollEdge == 2 || photoView.horizontalScrollEdge == 0 && dx >= 1f || photoView.horizontalScrollEdge
                                    == 1 && dx <= -1f || photoView.verticalScrollEdge == 0 && dy >= 1f || photoView.verticalScrollEdge
                                    == 1 && dy <= -1f
                            ) {
                                // Released to the parent when horizontalScrollEdge is 2, when it
                                // is 0 and dx is at least 1, or when it is 1 and dx is at most -1;
                                // verticalScrollEdge is checked the same way against dy.
                                parent?.requestDisallowInterceptTouchEvent(false)
                            }
                        } else {
                            parent?.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                    // Advanced only after a drag step, so the next delta is measured from this
                    // event.
                    lastX = x
                    lastY = y
                    // Only movements made while dragging are fed to the tracker, so the UP
                    // velocity ignores motion before the slop.
                    velocityTracker?.addMovement(event)
                }
            }

            // Drops the tracker without a fling; isDragging is left as it is until the next DOWN.
            MotionEvent.ACTION_CANCEL -> {
                activePointerId = -1
                velocityTracker?.recycle()
                velocityTracker = null
            }

            MotionEvent.ACTION_UP -> {
                activePointerId = -1
                if (isDragging) {
                    if (velocityTracker != null) {
                        lastX = try {
                            event.getX(pointerIndex)
                        } catch (e: Exception) {
                            event.x
                        }
                        lastY = try {
                            event.getY(pointerIndex)
                        } catch (e: Exception) {
                            event.y
                        }

                        // Compute velocity in pixels per second
                        velocityTracker!!.addMovement(event)
                        // 1000 makes xVelocity and yVelocity come out in pixels per second.
                        velocityTracker!!.computeCurrentVelocity(1000)
                        val vX = velocityTracker!!.xVelocity
                        val vY = velocityTracker!!.yVelocity

                        // If the velocity is greater than minVelocity, perform a fling
                        if (max(abs(vX), abs(vY)) >= minFlingVelocity) {
                            val imageView = photoView.imageView
                            // The attacher keeps this runnable in flingRunnable, and that stored
                            // reference is the one posted below.
                            val flingRunnable = LoadedPurchases(photoView, imageView.context)
                            photoView.flingRunnable = flingRunnable
                            // Usable content size, with padding excluded from the fling range.
                            val viewWidth = imageView.width - imageView.paddingLeft - imageView.paddingRight
                            val viewHeight = imageView.height - imageView.paddingTop - imageView.paddingBottom
                            // Negated because scroller positions grow as the image moves left or
                            // up; startX is -displayRect.left.
                            val velocityX = (-vX).toInt()
                            val velocityY = (-vY).toInt()
                            photoView.checkBounds()
                            val matrix = photoView.currentMatrix()
                            val rect = photoView.displayRect
                            val drawable = imageView.drawable
                            // bounds of the drawn image, or null without a drawable
                            val displayRect: RectF? = if (drawable != null) {
                                rect.set(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
                                matrix.mapRect(rect)
                                rect
                            } else {
                                null
                            }
                            // Without a drawable no fling is configured, but the runnable is still
                            // posted.
                            if (displayRect != null) {
                                // Example: displayRect.left -150 gives startX 150.
                                val startX = Math.round(-displayRect.left)
                                val minX: Int
                                val maxX: Int
                                // Example: view 500 wide and image 800 wide give a range of 0 to
                                // 300. If the image fits, min and max are both startX, which locks
                                // that axis.
                                if (viewWidth < displayRect.width()) {
                                    maxX = Math.round(displayRect.width() - viewWidth)
                                    minX = 0
                                } else {
                                    maxX = startX
                                    minX = maxX
                                }
                                val startY = Math.round(-displayRect.top)
                                val minY: Int
                                val maxY: Int
                                if (viewHeight < displayRect.height()) {
                                    maxY = Math.round(displayRect.height() - viewHeight)
                                    minY = 0
                                } else {
                                    maxY = startY
                                    minY = maxY
                                }
                                flingRunnable.currentX = startX
                                flingRunnable.currentY = startY
                                // No fling is started when both axes already sit at their maximum;
                                // the runnable is posted regardless.
                                if (startX != maxX || startY != maxY) {
                                    (flingRunnable.scroller as OverScroller).fling(
                                        startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0
                                    )
                                }
                            }
                            imageView.post(photoView.flingRunnable)
                        }
                    }
                }
                // The tracker is recycled on every UP, whether or not a drag or fling happened.
                if (velocityTracker != null) {
                    velocityTracker!!.recycle()
                    velocityTracker = null
                }
            }

            MotionEvent.ACTION_POINTER_UP -> {
                // Extracts the index of the pointer that lifted from the action bits; this local
                // shadows the pointerIndex field.
                val pointerIndex = event.action and MotionEvent.ACTION_POINTER_INDEX_MASK shr MotionEvent.ACTION_POINTER_INDEX_SHIFT
                val id = event.getPointerId(pointerIndex)
                if (id == activePointerId) {
                    // Hands tracking to the other of the first two pointers and restarts the drag
                    // deltas from its position.
                    val newPointerIndex = if (pointerIndex == 0) 1 else 0
                    activePointerId = event.getPointerId(newPointerIndex)
                    lastX = event.getX(newPointerIndex)
                    lastY = event.getY(newPointerIndex)
                }
            }
        }
        // findPointerIndex can return -1 when the id is absent; the next event's reads then fall
        // back to the first pointer.
        pointerIndex = event.findPointerIndex(if (activePointerId != -1) activePointerId else 0)
    }
}
