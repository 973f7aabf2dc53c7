/*
 * Hosts the app's tabbed navigation in one activity and picks a bottom bar, a side rail or a
 * dual-pane layout from the screen width. attachBaseContext fetches the preferences and the
 * navigation manager from Hilt entry points and applies the saved language; onCreate relies on
 * both. onCreate applies the saved theme, sets up edge-to-edge drawing, fills the navigation menu
 * from navigationManager.listeners and starts the helper coroutines. A tab click goes through
 * selectTab to navigateToTab, which records per-tab state in the view model's tabStates and then
 * either emits a pending deep link or swaps in a new screen through swapFragmentAsync. onPause
 * writes back the current tab's state, and onDestroy releases the binding and the manager's
 * reference to this activity.
 */
package com.app.ui

import app.ui.adaptive.awaitResumedNavigation
import app.ui.adaptive.AdaptiveActivityHandler
import app.ui.adaptive.awaitResumedRouter
import app.ui.adaptive.BackStackListener
import app.ui.adaptive.collectDynamicContext
import app.ui.adaptive.AdaptiveBaseActivity
import app.ui.adaptive.startActivityCoroutine
import app.ui.adaptive.MainViewModel
import app.ui.adaptive.navigationSyncCoroutine
import app.ui.adaptive.navigationSyncLauncher
import app.ui.adaptive.NotificationOpenedLogger
import app.navigation.NotificationDeepLinkEvent
import app.ui.adaptive.syncCoroutine
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import app.dialog2.ContainerFragment
import app.dialog2.DialogFragmentWrapper
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import app.strings.LocalizedStrings
import com.google.android.play.core.splitcompat.SplitCompat
import compat.DisplayCutoutCompat
import dagger.hilt.EntryPoints
import databinding.AdBanner
import di.AppPreferencesEntryPoint
import entrypoints.NavigationEntryPoint
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.Pair
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import layout.NetworkLayoutMode
import app.navigation.NavigationManager
import app.prefs.AppPreferences
import app.navigation.BottomNavScreen
import app.navigation.DeepLinkEvent
import app.navigation.NavigationScreen
import appsettings.AppSettings
import app.rate.RatePromptManager
import app.installation.StringHelper
import com.app.R

class AdaptiveActivity : AdaptiveBaseActivity() {
    val viewModel by viewModels<MainViewModel>()
    /**
     * Set in onCreate and set back to null in onDestroy, so code that runs after destruction sees
     * null here.
     */
    var binding: AdBanner? = null
    lateinit var appPreferences: AppPreferences
    lateinit var navigationManager: NavigationManager
    lateinit var afterStartDialogRouter: dagger.Lazy<RatePromptManager>
    lateinit var dynamicApplicationContextWrapper: AppSettings
    var currentLanguage: String? = null
    lateinit var mainImmediateDispatcher: CoroutineDispatcher
    /**
     * Overwritten in onCreate from the window width, so this default holds only until then.
     */
    var layoutMode: NetworkLayoutMode = NetworkLayoutMode.SINGLE_PANE_BOTTOM_NAV
    var primaryScope: Job? = null
    var secondaryScope: Job? = null
    var pendingUri: Uri? = null
    /**
     * When true, nav-item clicks are turned into navigation; syncNavSelection sets it to false
     * while it highlights an item itself.
     */
    var ignoreSelection: Boolean = true
    lateinit var localizedStrings: LocalizedStrings
    val secondaryContainerId: Int = R.id.secondary_container
    val mainContainerId: Int = R.id.main_container
    // The tab (list) pane holds the main screens; the detail pane holds the activity screens.
    val detailContainerId: Int get() = mainContainerId
    /**
     * Returns the same id as secondaryContainerId.
     */
    val navHostId: Int get() = secondaryContainerId
    var containerJob: Job? = null
    // Screen swaps commit in the order they are asked for, however long each one's waits take.
    val swapLock = Mutex()

    // Обработчик ошибок корутин навигации
    val scopeContext = CoroutineExceptionHandler { _, _ -> }
    private val backStackListener = BackStackListener(this)

    /**
     * Reports how many child views the fragment container holds, for the "has content" flag kept
     * per tab.
     */
    fun getContainerChildCount(): Int {
        // Any exception, including a null binding after onDestroy, makes the count 0.
        return try {
            binding!!.fragmentContainer.getChildCount()
        } catch (e: Exception) {
            Log.e("AdaptiveActivity", "onPause failed log", e)
            0
        }
    }

    /**
     * Runs before onCreate, so the lateinit preferences and navigation manager are ready by the
     * time onCreate reads them.
     */
    override fun attachBaseContext(base: Context) {
        var context = base
        appPreferences = EntryPoints.get(
            context.applicationContext,
            AppPreferencesEntryPoint::class.java
        ).appPreferences()
        navigationManager = EntryPoints.get(
            context.applicationContext,
            NavigationEntryPoint::class.java
        ).navigationManager()
        // The manager holds only a weak reference, so it cannot keep this activity alive;
        // onDestroy clears it.
        navigationManager.activityRef = WeakReference(this)
        val locale = appPreferences.getLanguage().code
        // From API 24 the locale goes into a new configuration context. Older versions instead
        // change the process default locale and update the existing resources in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val config = Configuration()
            config.setLocale(Locale.forLanguageTag(locale))
            context = context.createConfigurationContext(config)
        } else {
            val myLocale = Locale(locale)
            Locale.setDefault(myLocale)
            val config = context.getResources().getConfiguration()
            config.locale = myLocale
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics())
        }
        super.attachBaseContext(context)
        // Called after super.attachBaseContext so that the base context carrying the locale is
        // already attached.
        SplitCompat.installActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Для восстановленной Activity сразу выключаем
            if (savedInstanceState != null) {
                WindowCompat.setDecorFitsSystemWindows(
                    getWindow(),
                    false
                )
            }
        }
        // Installed before super.onCreate, as the splash-screen library requires.
        installSplashScreen()
        // Both preferences are stored as strings and parsed to Int; a missing key falls back to 0.
        val currentTheme = appPreferences.preferences.getString(
            "theme",
            "0"
        )?.let { Integer.parseInt(it) } ?: 0
        val currentColor = appPreferences.preferences.getString(
            "theme_color",
            "0"
        )?.let { Integer.parseInt(it) } ?: 0
        // A theme value of 0 keeps the light style, and any other value adds the ".Dark" suffix to
        // the style name.
        val themeStyle = (if (currentTheme == 0) "" else ".Dark")
        // The style is looked up by name among this package's style resources. setTheme runs
        // before super.onCreate so the views inflated later use it.
        setTheme(
            resources.getIdentifier(
                StringHelper.concatWithIntAndStrings(currentColor, "AppTheme_", themeStyle),
                "style",
                getPackageName()
            )
        )
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        val window = this.getWindow()

        val view: View = findViewById<View>(android.R.id.content)

        WindowCompat.setDecorFitsSystemWindows(
            window,
            false
        ) // Разрешаем приложению само контролировать отступы

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        val typedValue = TypedValue()
        // Reads the theme's background color as a packed ARGB int. The bar appearance below and
        // the insets listener both use it.
        this.getTheme().resolveAttribute(android.R.attr.colorBackground, typedValue, true)
        val color = typedValue.data

        // Светлые системные панели, если фон темы светлый
        val controller = WindowInsetsControllerCompat(window, view)
        // A background luminance above 0.5 (on the 0 to 1 scale) asks for light system bars, which
        // use dark icons. White gives 1.0 and light bars; black gives 0.0 and dark bars.
        controller.isAppearanceLightStatusBars = ColorUtils.calculateLuminance(color) > 0.5
        controller.isAppearanceLightNavigationBars = ColorUtils.calculateLuminance(color) > 0.5

        // Repaints the content view with the theme background on every insets pass. It returns the
        // insets unchanged, so child views still receive them.
        val listener = OnApplyWindowInsetsListener { v, insets ->
            v.setBackgroundColor(color)
            insets
        }

        ViewCompat.setOnApplyWindowInsetsListener(view, listener) // Вешаем "перехватчик"

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutoutCompat.configure(window.getAttributes())
        }

        binding = AdBanner.inflate(layoutInflater)
        this.setContentView(binding!!.root)
        viewModel.initJob(WeakReference<AdaptiveActivity>(this))
        val displayMetrics = getResources().getDisplayMetrics()
        // Converts pixels to dp. For example, 2560 px at density 2.0 is 1280 dp, which picks
        // DUAL_PANE; 1080 px at density 2.625 is about 411 dp, which picks the bottom bar. Exactly
        // 640 dp picks the side rail.
        val widthDp = displayMetrics.widthPixels / displayMetrics.density
        layoutMode = if (widthDp >= 1240) {
            NetworkLayoutMode.DUAL_PANE
        } else if (widthDp >= 640) {
            NetworkLayoutMode.SINGLE_PANE_SIDE_NAV
        } else {
            NetworkLayoutMode.SINGLE_PANE_BOTTOM_NAV
        }

        currentLanguage = appPreferences.getLanguage().code
        lifecycleScope.launch { awaitResumedNavigation(this@AdaptiveActivity) }

        when (layoutMode) {
            NetworkLayoutMode.DUAL_PANE, NetworkLayoutMode.SINGLE_PANE_SIDE_NAV -> {
                binding!!.navRail.setVisibility(View.VISIBLE)
                for (screen in navigationManager.listeners) {
                    // Each menu item's id is the screen's containerId and its order is the
                    // screen's position, so selectTab can match a clicked item back to its screen.
                    binding!!.navRail.getMenu().add(0, screen.containerId, screen.position, screen.titleRes)
                        .setIcon(screen.iconRes)
                }
                binding!!.navRail.setOnItemSelectedListener { item ->
                    if (ignoreSelection) {
                        selectTab(item.itemId)
                    }
                    // Returning true marks the clicked item as selected, even when ignoreSelection
                    // is false and no navigation happens.
                    true
                }
            }

            NetworkLayoutMode.SINGLE_PANE_BOTTOM_NAV -> {
                binding!!.bottomNav.setVisibility(View.VISIBLE)
                for (screen in navigationManager.listeners) {
                    binding!!.bottomNav.getMenu().add(0, screen.containerId, screen.position, screen.titleRes)
                        .setIcon(screen.iconRes)
                }
                binding!!.bottomNav.setOnItemSelectedListener { item ->
                    if (ignoreSelection) {
                        selectTab(item.itemId)
                    }
                    true
                }
            }
        }

        // false means only fragments of this manager are reported, not their child fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(backStackListener, false)
        lifecycleScope.launch(
            scopeContext,
            block = { collectDynamicContext(this@AdaptiveActivity) }
        )


        // Locked, so the user cannot swipe the panes; navigateToTab opens and closes them in code.
        binding!!.slidingPaneLayout.setLockMode(SlidingPaneLayout.LOCK_MODE_LOCKED)

        var recipient = AdaptiveActivityHandler(this, 0)
        // Registered with this activity as lifecycle owner, so the back callback is removed when
        // the activity is destroyed.
        onBackPressedDispatcher.addCallback(this) { recipient(this) }

        // These coroutines live in lifecycleScope and are cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { syncCoroutine(this@AdaptiveActivity) }

        lifecycleScope.launch { awaitResumedRouter(this@AdaptiveActivity) }

        lifecycleScope.launch { navigationSyncCoroutine(this@AdaptiveActivity) }
        lifecycleScope.launch { navigationSyncLauncher(this@AdaptiveActivity) }
        // A notification's deep link (NotificationDeepLinkEvent) is logged as opened.
        lifecycleScope.launch { navigationManager.stateShared.collect { if (it is NotificationDeepLinkEvent) NotificationOpenedLogger(viewModel, it.entityId).run() } }

        // Runs only on a fresh start. After recreation the view model keeps selectedTabId and
        // tabStates.
        if (savedInstanceState == null) {
            val deepLinkUri = intent.getData()
            if (deepLinkUri != null) {
                // Kept until navigateToTab reaches a tab with no saved state; that call then emits
                // the link instead of swapping in a screen.
                pendingUri = deepLinkUri
            }
            // The first tab is the screen with the lowest position.
            viewModel.selectedTabId = navigationManager.listeners.minBy { it.position }.containerId
        }
    }

    fun swapFragmentAsync(
        fragment: Fragment, targetTab: NavigationScreen
    ) {
        // Launched on the immediate dispatcher with exceptions dropped. While one swap holds
        // swapLock, later requests suspend until it is released.
        lifecycleScope.launch(
            scopeContext + mainImmediateDispatcher,
            block = { swapLock.withLock { startActivityCoroutine(this@AdaptiveActivity, targetTab, fragment) } }
        )
    }

    /**
     * tabStates maps a tab id to a pair: first is whether the container had content, and second is
     * true when the state was saved by a tab switch and false when it was saved by onPause.
     */
    fun navigateToTab(targetTab: BottomNavScreen) {
        val oldId = viewModel.selectedTabId
        val oldTag = "tab_" + oldId

        // СОХРАНЯЕМ СОСТОЯНИЕ ТОЛЬКО СТАРОЙ ВКЛАДКИ
        if (oldId != null && oldId != targetTab.containerId) {
            try {
                viewModel.tabStates.put(
                    oldId, Pair(this.getContainerChildCount() > 0, true)
                )
            } catch (e: Throwable) {
            }
        }

        viewModel.selectedTabId = targetTab.containerId
        // A new screen instance is built on every call, but only some branches below hand it to
        // swapFragmentAsync.
        val newScreen = targetTab.fragmentClass().newInstance()
        newScreen.setArguments(targetTab.arguments())

        if (viewModel.tabStates.containsKey(targetTab.containerId)) {
            try {
                val state = viewModel.tabStates.get(targetTab.containerId)
                // Only state saved by a tab switch triggers a swap. It pops the back stack entry
                // named after the old tab, inclusive, and then swaps. State saved by onPause only
                // moves the pane, so the screen already shown stays.
                if (state != null && state.second) {
                    supportFragmentManager.popBackStack(
                        oldTag,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
                    swapFragmentAsync(newScreen, targetTab)
                }

                // Opens the sliding pane if the saved container had content and closes it
                // otherwise. For example, a pair of (true, false) opens the pane and swaps
                // nothing.
                if (state != null && state.first) {
                    binding!!.slidingPaneLayout.open()
                } else {
                    binding!!.slidingPaneLayout.close()
                }
            } catch (e: Throwable) {
                // Any failure while restoring state falls back to a plain swap.
                swapFragmentAsync(newScreen, targetTab)
            }
        } else {
            val uriToHandle = pendingUri
            if (uriToHandle != null) {
                // Cleared before the event is emitted, so each link is handled at most once.
                pendingUri = null
                navigationManager.emitEvent(DeepLinkEvent(uriToHandle))
            } else {
                swapFragmentAsync(newScreen, targetTab)
            }
        }
    }

    /**
     * The Uri is only stored here; it takes effect on the next navigateToTab call that reaches a
     * tab with no saved state.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Получаем Uri из нового Intent
        val deepLinkUri = intent.getData()

        if (deepLinkUri != null) {
            // Сохраняем его.
            pendingUri = deepLinkUri
        }
    }

    override fun onPause() {
        super.onPause()
        val oldId = viewModel.selectedTabId

        if (oldId != null) {
            val oldId = oldId!!.toInt()
            // Marks the current tab's state as saved by a pause (second = false), so returning to
            // the tab later does not swap in a new screen.
            viewModel.tabStates.put(oldId,
                Pair(this.getContainerChildCount() > 0, false))
        }
    }

    fun selectTab(itemId: Int) {
        // An item id that matches no screen is ignored.
        val screen = navigationManager.listeners.firstOrNull { it.containerId == itemId }
        if (screen != null) {
            lifecycleScope.launch { navigateToTab(screen) }
        }
    }

    /**
     * Navigates and then highlights the matching item in whichever bar the layout shows. Because
     * ignoreSelection is false during the highlight, the click listener does not call selectTab
     * and navigate a second time.
     */
    fun syncNavSelection(screen: BottomNavScreen) {
        ignoreSelection = false
        navigateToTab(screen)
        val selectedTabId = viewModel.selectedTabId
        if (selectedTabId != null) {
            val id = selectedTabId!!.toInt()
            if (layoutMode == NetworkLayoutMode.DUAL_PANE || layoutMode == NetworkLayoutMode.SINGLE_PANE_SIDE_NAV) {
                binding!!.navRail.setSelectedItemId(id)
            } else {
                binding!!.bottomNav.setSelectedItemId(id)
            }
        }
        ignoreSelection = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Empties the ad container so its views are released together with the binding.
        binding?.root?.let { root ->
            root.findViewById<ViewGroup>(R.id.ad_view_container)?.removeAllViews()
        }
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(backStackListener)
        binding = null
        // Points the manager at nothing, so it no longer reaches a destroyed activity.
        navigationManager.activityRef = WeakReference(null)
    }

    companion object {
        /**
         * Shows the fragment as a dialog only while the activity is resumed and the fragment
         * manager has not saved its state; otherwise the call does nothing. Only the fragment's
         * class name and arguments go into the bundle, and the instance itself is not passed on.
         */
        @JvmStatic
        fun showDialogIfResumed(
            activity: AdaptiveActivity,
            fragment: Fragment,
            targetTab: NavigationScreen?
        ) {
            if (activity.lifecycle
                    .currentState >= Lifecycle.State.RESUMED
            ) {
                val fm: FragmentManager =
                    activity.supportFragmentManager
                if (fm.isStateSaved) return
                activity.viewModel.pendingDialog = targetTab
                ContainerFragment().apply { arguments = bundleOf("fragment_class" to fragment.javaClass.name, "fragment_args" to fragment.arguments) }.show(fm, "dialog")
            }
        }

        /**
         * Does the same as showDialogIfResumed but uses DialogFragmentWrapper and adds the
         * full-screen flag, theme and size ratios to the bundle. Null values are stored as null
         * under their keys. Both methods use the tag "dialog".
         */
        @JvmStatic
        fun showDialogWithArgs(
            activity: AdaptiveActivity, fragment: Fragment,
            targetTab: NavigationScreen?, isFullScreen: Boolean,
            themeResId: Int?, widthRatio: Float?, heightRatio: Float?
        ) {
            if (activity.lifecycle
                    .currentState >= Lifecycle.State.RESUMED
            ) {
                val fm = activity.supportFragmentManager
                if (fm.isStateSaved) return
                activity.viewModel.pendingDialog = targetTab
                val dialog = DialogFragmentWrapper()
                dialog.arguments = bundleOf(
                    "fragment_class" to fragment.javaClass.name, "fragment_args" to fragment.arguments,
                    "fragment_is_fullscreen" to isFullScreen,
                    "fragment_theme_res_id" to themeResId,
                    "fragment_width" to widthRatio, "fragment_height" to heightRatio
                )
                dialog.show(fm, "dialog")
            }
        }
    }
}
