/*
 * Runs one of eight callback bodies chosen by caseIndex, casting target and argument to what that
 * case needs. The cases complete a future from a finished job and detach a cache editor under the
 * cache's lock. Others fill rounded rectangles over a view node's area on a canvas, send queued
 * and current segments through k.a, or keep events at or after a cutoff time. The rest send a
 * segment and delete its folder, cancel a job before dispatching a message, or compute an updated
 * combined status for a load type. The secondary constructor fixes caseIndex to 2, with the
 * recorder as target and the canvas as argument, and ignores the list.
 */
package app.replay

import jobs.BlockContentLoader
import jobs.JobHandle2
import jobs.NoWhenBranchException
import messaging.EditorFragment
import lists.PhotoRecognitionRepository
import app.cache.CacheEditor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import androidx.fragment.app.q_2
import diskcache.DiskLruCache
import files.TimedItem
import io.sentry.android.replay.capture.h_2
import io.sentry.android.replay.capture.k
import io.sentry.android.replay.capture.m_2
import io.sentry.android.replay.capture.p_2
import io.sentry.android.replay.u_2
import io.sentry.android.replay.viewhierarchy.d_2
import io.sentry.android.replay.viewhierarchy.e_2
import io.sentry.android.replay.viewhierarchy.f_2
import io.sentry.rrweb.b_2
import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.CancellationException
import kotlin.Pair
import kotlin.Unit
import kotlin.jvm.internal.Lambda
import messages.Message
import app.refresh.CursorUtil
import paging.HttpResponseStatus
import paging.ApiResponse
import paging.CombinedStatus
import futures.CitationSource
import kotlin.Lazy

class ReplayStepFunction(
    val caseIndex: Int,
    val target: Any?,
    val argument: Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    constructor(recorder: u_2, list: ArrayList<*>, canvas: Canvas) : this(2, recorder, canvas) {
    }

    /**
     * Case 2 returns a Boolean and the last case returns the result of K; every other case returns
     * Unit. Any caseIndex outside 0 to 6 reaches the last case.
     */
    override fun invoke(o: Any?): Any? = when (caseIndex) {
        0 -> {
            val error = o as Throwable?
            val completer = target as CitationSource
            // A null error means the job finished normally, so its completed value goes to set. A
            // CancellationException cancels the backing future instead of being reported as an
            // exception.
            if (error != null) {
                if (error is CancellationException) {
                    completer.attemptedSetting = true
                    val future = completer.future
                    // The three references are cleared only when cancel(true) reports success; if
                    // there is no future, or the cancel fails, they stay in place.
                    if (future != null && future.delegate.cancel(true)) {
                        completer.tag = null
                        completer.future = null
                        completer.cancellationFuture = null
                    }
                } else completer.setException(error)
            } else completer.set((argument as BlockContentLoader).getCompleted())
            Unit
        }
        1 -> {
            val cache = target as DiskLruCache
            val editor = argument as CacheEditor
            // Holding the cache's monitor keeps detach from interleaving with any other block
            // synchronized on the same cache instance.
            synchronized(cache) { editor.detach() }
            Unit
        }
        2 -> {
            val node = o as f_2
            val recorder = target as u_2
            val visibleRect = node.e
            // If node.d is false or node.a or node.b is not positive, nothing is drawn and true is
            // returned. False comes back only when this check passes but node.e is null.
            if (node.d && node.a > 0 && node.b > 0) {
                if (visibleRect == null) {
                    false
                } else {
                    // Each branch yields the rectangles to fill and their colour. Only the d_2 and
                    // e_2 branches work out a colour; every other node gets the fixed default.
                    val pair: Pair<List<*>, Int> = if (node is d_2) {
                        val list = CursorUtil.listOf(visibleRect)
                        val bitmap = recorder.i
                        val rect = Rect(visibleRect)
                        run {
                            // sample the average colour of the image area into a single pixel
                            val mapped = RectF(rect)
                            ((recorder.k as Lazy<*>).value as Matrix).mapRect(mapped)
                            // Rounding writes the transformed bounds back into rect, which then
                            // serves as the source area for drawBitmap.
                            mapped.round(rect)
                            ((recorder.j as Lazy<*>).value as Canvas).drawBitmap(bitmap, rect, Rect(0, 0, 1, 1), null)
                            val pixel = ((recorder.h as Lazy<*>).value as Bitmap).getPixel(0, 0)
                            Pair(list, pixel)
                        }
                    } else if (node is e_2) {
                        val textNode: e_2 = node
                        val layout = textNode.g
                        // The colour from layout wins. textNode.h is used when layout is null or
                        // returns null, and the fixed default only when both give null.
                        val textColor = layout?.x() ?: textNode.h
                        run {
                            val color: Int
                            if (textColor != null) {
                                color = textColor
                            } else {
                                color = -16777216
                            }
                            val paddingLeft: Int = textNode.i
                            val paddingTop: Int = textNode.j
                            val list: List<*>
                            // Without a layout, the whole visible rectangle is filled as one
                            // block.
                            if (layout == null) {
                                list = CursorUtil.listOf(visibleRect)
                            } else {
                                // one rectangle per text line
                                val lineRects: ArrayList<Rect> = ArrayList<Rect>()
                                val lineCount: Int = layout.u()
                                for (line: Int in 0 until lineCount) {
                                    val startX: Int = layout.i(line, layout.r(line)).toInt()
                                    val ellipsisCount: Int = layout.E(line)
                                    var lineEnd: Int = layout.B(line)
                                    // When ellipsisCount is positive, the measured offset is
                                    // lineEnd - ellipsisCount + 1. For example, lineEnd 20 and
                                    // ellipsisCount 5 measure position 16.
                                    var endX: Int = layout.i(line, lineEnd - ellipsisCount + (if (ellipsisCount > 0) 1 else 0)).toInt()
                                    // measure up to the previous character when the end position is 0
                                    if (endX == 0 && lineEnd > 0) {
                                        lineEnd--
                                        endX = layout.i(line, lineEnd).toInt() + 1
                                    }
                                    val lineTop: Int = layout.g(line)
                                    val lineBottom: Int = layout.Q(line)
                                    val rect = Rect()
                                    // Line offsets are relative to the layout, so the visible
                                    // origin and padding are added. For example, left 100,
                                    // paddingLeft 8, startX 4 and endX 54 give left 112 and right
                                    // 162.
                                    rect.left = visibleRect.left + paddingLeft + startX
                                    rect.right = (endX - startX) + rect.left
                                    // Top and bottom follow the same pattern, so the height stays
                                    // lineBottom - lineTop after shifting by the visible top and
                                    // paddingTop.
                                    rect.top = visibleRect.top + paddingTop + lineTop
                                    rect.bottom = (lineBottom - lineTop) + rect.top
                                    lineRects.add(rect)
                                }
                                list = lineRects
                            }
                            Pair(list, color)
                        }
                    } else {
                        val list = CursorUtil.listOf(visibleRect)
                        Pair(list, -16777216)
                    }
                    val rects = pair.first
                    val paintColor = pair.second
                    ((recorder.g as Lazy<*>).value as Paint).color = paintColor
                    val canvas = argument as Canvas
                    run {
                        val iterator = rects.iterator()
                        while (iterator.hasNext()) {
                            val rect: Rect = iterator.next() as Rect
                            // Corners use a radius of 10 on both axes, and every rectangle of the
                            // node is drawn with the same paint.
                            canvas.drawRoundRect(RectF(rect), 10.0f, 10.0f, (recorder.g as Lazy<*>).value as Paint)
                        }
                    }
                    recorder.b.getReplayController()
                    true
                }
            } else true
        }
        3 -> {
            val segment = o as m_2
            val strategy = target as h_2
            val buffered = strategy.v
            val hub = strategy.s

            // flush the buffered segments first
            var pending = PhotoRecognitionRepository.removeFirstOrNull(buffered) as k?
            while (pending != null) {
                // Queued items are removed and sent one at a time before the current segment, so
                // they always go out ahead of it.
                k.a(pending, hub)
                // The sleep follows every queued item sent, the last one included, so draining n
                // items blocks the calling thread for about n × 100 ms.
                pending = PhotoRecognitionRepository.removeFirstOrNull(buffered) as k?
                Thread.sleep(100L)
            }
            // Only a k segment is sent and reported. For any other m_2 the queue is still drained,
            // but onCaptured is not called.
            if (segment is k) {
                k.a(segment, hub)
                val onCaptured = argument as q_2
                val timestamp: Date = segment.a.u
                // onCaptured receives the segment's timestamp only after that segment has been
                // sent.
                onCaptured.invoke(timestamp)
            }
            Unit
        }
        4 -> {
            val event = o as b_2
            val date = target as Date
            // An event is kept when event.b is at or after the date's millisecond time, so an
            // event exactly at the cutoff is included.
            if (event.b >= date.getTime()) {
                (argument as ArrayList<Any?>).add(event)
            }
            Unit
        }
        5 -> {
            val segment = o as m_2
            val strategy = target as p_2
            if (segment is k) {
                val hub = strategy.s
                k.a(segment, hub)
            }
            // This call and the recursive delete run whether or not segment is a k, so the folder
            // is removed even when nothing was sent.
            strategy.l(-1)
            TimedItem.deleteRecursively(argument as File)
            Unit
        }
        6 -> {
            // The job is cancelled before the message is dispatched, so dispatch always runs after
            // cancellation has been requested.
            val message = o as Message
            (target as JobHandle2).cancel(null)
            (argument as EditorFragment).dispatch(message)
            Unit
        }
        else -> {
            val combined = o as CombinedStatus?
            val loadType = target as ApiResponse
            // A null combined falls back to HttpResponseStatus.DEFAULT with a null mediator, and K
            // still receives the null combined.
            val status = combined?.source ?: HttpResponseStatus.DEFAULT
            val mediator = combined?.mediator
            // Each of the first three ordinals picks its own mask for copyMasked; any later
            // ordinal throws NoWhenBranchException.
            val updated = when (loadType.ordinal) {
                0 -> HttpResponseStatus.copyMasked(status, 6)
                1 -> HttpResponseStatus.copyMasked(status, 5)
                2 -> HttpResponseStatus.copyMasked(status, 3)
                else -> throw NoWhenBranchException()
            }
            // The value returned by K becomes the result of invoke for this case.
            com.appodeal.ads.adapters.iab.vast.interstitial.a_2.K(
                argument as com.appodeal.ads.adapters.iab.vast.interstitial.a_2,
                combined, updated, mediator)
        }
    }
}
