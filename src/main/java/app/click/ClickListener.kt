/*
 * Routes a click down one of two paths, picked by kind, which the constructor used fixes. Kind 0
 * finds a public method that takes a View by name, searching the clicked view's context and then
 * each base context beneath it. It stores the Method in handler and its owner context in receiver,
 * then invokes it. Any other kind logs an analytics event keyed by the request's placeFrom, emits
 * a deep-link event through the ads manager's reward manager, and resumes the stored continuation
 * with null. The four untyped fields hold different objects in each mode, so every cast depends on
 * which constructor built the instance.
 */
package app.click

import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.ads2.AdsManager
import app.analytics.AnalyticsManager
import events.DeepLinkEvent
import rewards.AdRequest2
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import strings.StringLimiter
import strings.StringReplacer
import kotlin.coroutines.Continuation

class ClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val hostView = target as View
                // handler is null until the first successful lookup, so later clicks skip the
                // context search and reuse the cached Method and receiver.
                var method: Method? = this.handler as Method?
                if (method == null) {
                    // Walk up the context chain looking for a public method(View) with this name
                    var context: Context? = hostView.context
                    val methodName = this.argument as String
                    while (context != null) {
                        try {
                            if (!context.isRestricted) {
                                // getMethod only sees public methods, inherited ones included; a
                                // miss throws NoSuchMethodException, which is swallowed so the
                                // search moves on to the base context.
                                val found = context.javaClass.getMethod(methodName, View::class.java)
                                if (found != null) {
                                    this.handler = found
                                    this.receiver = context
                                    method = this.handler as Method?
                                    break
                                }
                            }
                        } catch (e: NoSuchMethodException) {
                        }
                        // Only a ContextWrapper has a base context to descend into; any other
                        // context ends the walk, leaving method null.
                        if (context is ContextWrapper) {
                            context = context.baseContext
                        } else {
                            context = null
                        }
                    }
                    if (method == null) {
                        val id = hostView.id
                        // The resource entry name appears in the error only when the view has an
                        // id, since NO_ID has no entry to look up.
                        val idText =
                            if (id == View.NO_ID) ""
                            else " with id '${hostView.context.resources.getResourceEntryName(id)}'"
                        throw IllegalStateException(
                            "Could not find method ${methodName}(View) in a parent or ancestor Context for android:onClick attribute defined on view ${hostView.javaClass}${idText}",
                        )
                    }
                }
                try {
                    // receiver was set together with handler during the lookup, so the cast to
                    // Context holds whenever method is non-null.
                    method.invoke(this.receiver as Context, view)
                    return
                } catch (e: IllegalAccessException) {
                    throw IllegalStateException(
                        "Could not execute non-public method for android:onClick",
                        e,
                    )
                } catch (e: InvocationTargetException) {
                    throw IllegalStateException(
                        "Could not execute method for android:onClick",
                        e,
                    )
                }
            }
            else -> {
                // Here target, argument, handler and receiver hold the analytics manager, request,
                // ads manager and continuation from the four-argument constructor.
                val analyticsManager = target as AnalyticsManager
                val placeFrom = (argument as AdRequest2).placeFrom

                val data = Bundle()
                analyticsManager.analytics.a(
                    data,
                    "${StringLimiter.limit(11, StringReplacer.replace(placeFrom, "-", "_"))}_rewarded_ads_dialog_premium_bay",
                )

                val message = DeepLinkEvent(
                    Uri.parse(
                        "https://promo.example/sale/sale1?placeFrom=${placeFrom}"
                    )
                )

                val adsManager = (this.handler as AdsManager)
                    adsManager.rewardManager.emitEvent(message)

                // Resuming only after the event is emitted lets the suspended caller continue once
                // the click has been handled.
                @Suppress("UNCHECKED_CAST")
                (this.receiver as Continuation<Any?>).resumeWith(Result.success(null))
                return
            }
        }
    }

    constructor(analyticsManager: AnalyticsManager, adRequest: AdRequest2, adsManager: AdsManager, resume: Continuation<*>): super() {
        kind = 1
        this.target = analyticsManager
        this.argument = adRequest
        this.handler = adsManager
        this.receiver = resume
    }
    /**
     * handler and receiver stay null here, which makes the first click run the context search.
     */
    constructor(target: View, methodName: String): super() {
        kind = 0
        this.target = target
        this.argument = methodName
    }

    val target: Any?
    val argument: Any?
    var handler: Any? = null
    var receiver: Any? = null
    /**
     * 0 selects the view-method path; every other value takes the else branch.
     */
    val kind: Int
}
