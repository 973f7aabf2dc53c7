/*
 * Turns one navigation event into its effect on the activity: a toast, recreation, sharing, a
 * dialog, back handling or opening a screen. A deep link is checked for scheme, then host, then
 * path, and parsed into a list of screen actions. The result goes to MultiScreenNavigator on
 * success or to DeepLinkErrorHandler on failure, each run in a coroutine on the activity's
 * lifecycle scope. Image clicks open a single screen, choosing how to show it from its type, but
 * never report to the navigation manager.
 */
package app.ui.adaptive

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.deeplink.DeepLinkParser
import app.navigation.ActivityScreen
import app.navigation.BottomNavScreen
import app.navigation.DeepLinkEvent
import app.navigation.DialogScreen
import app.navigation.DismissDialogEvent
import app.navigation.ErrorDialogEvent
import app.navigation.ImageClickEffect
import app.navigation.NavigationEvent
import app.navigation.NotificationDeepLinkEvent
import app.navigation.RecreateEvent
import app.navigation.ShareEvent
import app.navigation.ToastEvent
import app.screen2.PreviewScreen
import app.ads.AdmobImpressionMapper
import app.ui.dialogs.ErrorDialogFactory
import com.app.R
import com.app.ui.AdaptiveActivity
import kotlinx.coroutines.launch
import remoteconfig.RemoteConfigRepository

class NavigationEffectHandler(
    private val event: NavigationEvent,
    private val activity: AdaptiveActivity
) {
    /**
     * Not suspending: it returns before any coroutine it launches has finished, so all suspend
     * work is moved into lifecycleScope launches.
     */
    fun handle() {
        val scopeContext = activity.scopeContext
        when (val event = event) {
            is ToastEvent -> Toast.makeText(activity, event.message, Toast.LENGTH_SHORT).show()
            is RecreateEvent -> activity.recreate()
            is ShareEvent -> AdmobImpressionMapper.share(activity.applicationContext, event.url)

            is DeepLinkEvent -> {
                val uri = event.uri
                val nav = activity.navigationManager

                val strings = activity.localizedStrings

                val packManager = activity.viewModel.primaryManager.get()
                // Reads the flow's current value without suspending, and a null or empty value
                // turns premium off below.
                val premiumAppUrl = (packManager.remoteConfig as RemoteConfigRepository).premiumBayPackUrlFlow.value
                // Premium counts as enabled only when the remote URL is non-empty and is not the
                // literal placeholder "native_premium_app_url". Otherwise it is false, whatever
                // packManager.packReady says.
                val premiumEnabled =
                    if (!premiumAppUrl.isNullOrEmpty() && premiumAppUrl != "native_premium_app_url") {
                        packManager.packReady
                    } else {
                        false
                    }

                // The parser gets the premium flag computed above, so the flag is fixed for this
                // one deep link.
                val deepLinkParser = DeepLinkParser(
                    nav,
                    strings,
                    premiumEnabled,
                    activity.appPreferences,
                )

                // Notification deep links carry a tag and an entity id
                run {
                    // Runs before the URI is validated, so the notification event is dispatched
                    // even for a link whose scheme or host is rejected below. Example:
                    // notification_tag=promo&entityId=42 dispatches ("promo", 42), while
                    // entityId=abc or a missing id dispatches nothing.
                    val tag = uri.getQueryParameter("notification_tag")
                    if (!tag.isNullOrEmpty()) {
                        val entityId = uri.getQueryParameter("entityId")
                            ?.toIntOrNull()
                        if (entityId != null) {
                            nav.dispatchEvent(NotificationDeepLinkEvent(tag, entityId))
                        }
                    }
                }

                // The branches are tried in order and the first that holds decides the result, so
                // a bad scheme is reported even when the host is also wrong.
                val result = when {
                    /* -------------------------------------------------
                     * 1️⃣ Scheme check
                     * ------------------------------------------------- */
                    !uri.scheme.equals("deeplink") && !uri.scheme.equals("https") -> {
                        // equals on a null scheme gives false, so a URI without a scheme fails
                        // here and the message shows the text null. The comparison is
                        // case-sensitive, so HTTPS is rejected.
                        Log.w("DeepLinkHandler", "Invalid scheme: ${uri.scheme}")
                        Result.failure(
                            Exception(
                                strings.getString2(
                                    R.string.invalid_deep_link_scheme,
                                    uri.scheme ?: "null"
                                )
                            )
                        )
                    }

                    /* -------------------------------------------------
                     * 2️⃣ Host check
                     * ------------------------------------------------- */
                    uri.host != "app-links.example" -> {
                        // Only the exact host app-links.example passes; a null host or a subdomain
                        // fails here.
                        Log.w("DeepLinkHandler", "Invalid host: ${uri.host}")
                        Result.failure(
                            Exception(
                                strings.getString2(
                                    R.string.invalid_deep_link_host,
                                    uri.host ?: "null"
                                )
                            )
                        )
                    }

                    /* -------------------------------------------------
                     * 3️⃣ Path check
                     * ------------------------------------------------- */
                    uri.path == null -> {
                        // Only a null path fails here, and any non-null path goes on to parsing.
                        Result.failure(
                            Exception(strings.getString2(R.string.deep_link_path_missing))
                        )
                    }

                    /* -------------------------------------------------
                     * 4️⃣ Path parsing
                     * ------------------------------------------------- */
                    else -> {
                        try {
                            // Decoded pieces of the path, split before decoding, so an encoded
                            // slash stays in its piece. Empty pieces are dropped, so "/a//b/"
                            // gives ["a", "b"].
                            val segments = uri.pathSegments

                            val params = uri.queryParameterNames

                            // Any exception from buildActions is caught below and turned into a
                            // failure whose message carries the exception's message.
                            val actions = deepLinkParser.buildActions(
                                segments,
                                uri
                            )

                            Result.success(actions)

                        } catch (e: Exception) {
                            Log.e("DeepLinkHandler", "Error processing deep link path", e)
                            Result.failure(
                                Exception(
                                    strings.getString2(
                                        R.string.deep_link_parsing_error,
                                        e.message ?: "null"
                                    )
                                )
                            )
                        }
                    }
                }

                // A success is launched with the activity's scope context and a failure with the
                // default context. The lifecycle scope cancels both when the activity is
                // destroyed.
                result.onSuccess { screens ->
                    activity.lifecycleScope.launch(scopeContext) {
                        MultiScreenNavigator(screens, activity).run()
                    }
                }.onFailure { error ->
                    activity.lifecycleScope.launch {
                        DeepLinkErrorHandler(activity, error, event).run()
                    }
                }
            }

            is ImageClickEffect -> {
                // The fragment is built by reflection as in MultiScreenNavigator, but null
                // arguments are replaced by an empty Bundle so that the request key can be added.
                val fragment = event.screen
                    .fragmentClass()
                    .newInstance() as Fragment

                val args = event.screen.arguments() ?: Bundle()
                event.requestKey?.let { args.putString("request_key", it) }
                fragment.arguments = args

                // No branch here emits to the navigation manager, and a bottom-nav screen only
                // changes the selection, so the fragment built above goes unused in that branch.
                when (val screen = event.screen) {
                    is ActivityScreen -> {
                        activity.lifecycleScope.launch(scopeContext + activity.mainImmediateDispatcher) {
                            ScreenLaunchHandler(activity, screen, fragment).run()
                        }
                    }
                    is DialogScreen -> {
                        AdaptiveActivity.showDialogWithArgs(
                            activity,
                            fragment,
                            screen,
                            screen.isFullScreen(),
                            screen.themeResId(),
                            screen.width,
                            screen.height
                        )
                    }

                    is PreviewScreen -> AdaptiveActivity.showDialogIfResumed(activity, fragment, screen)

                    is BottomNavScreen -> activity.syncNavSelection(screen)

                    else -> activity.swapFragmentAsync(fragment, event.screen)
                }
            }

            is ErrorDialogEvent -> {
                // Shown under the tag errorDialog, while DismissDialogEvent looks up the tag
                // dialog, so it does not find this dialog.
                val dialog = ErrorDialogFactory.create(event.message)
                dialog.show(activity.supportFragmentManager, "errorDialog")
            }

            is DismissDialogEvent -> {
                // The safe cast treats a fragment under that tag that is not a DialogFragment as
                // absent, so back handling runs instead.
                val dialog = activity.supportFragmentManager
                    .findFragmentByTag("dialog") as? DialogFragment
                if (dialog != null) {
                    dialog.dismiss()
                } else {
                    // Pop the back stack if it holds more than one entry, otherwise close the activity.
                    val fm = activity.supportFragmentManager
                    // Example: with one entry the activity finishes, and with three entries one is
                    // popped synchronously, so the check below sees the new state.
                    val hasBackStack = fm.backStackEntryCount > 1
                    if (!hasBackStack) activity.finish() else fm.popBackStackImmediate()
                    // A phone's detail pane covers the list pane: once Back empties it, the list shows again.
                    if (hasBackStack && fm.findFragmentById(activity.navHostId)?.isAdded != true) activity.binding!!.slidingPaneLayout.closePane()
                }
            }

        }
    }
}
