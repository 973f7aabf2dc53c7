/*
 * Implements one FlowCollector whose emit does something different for each kind, casting source
 * and value to the types that kind expects. The kinds forward items into a producer channel,
 * capture one value and abort, switch the app locale, render home screen state, and apply a
 * folding feature. Others map ad events to a layout state, cache session data, or trigger
 * refreshes and fetches. Any kind above 8 ignores the value and runs queryInteractionStats. Kind 0
 * is used by debounceLoop.
 */
package app.flow

import android.content.res.Configuration
import android.os.Build
import android.view.animation.PathInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import androidx.window.layout.FoldingFeature
import app.ads2.AdEvent
import app.article.db.FtsDatabaseManager
import app.article.db.NoOpListCollector
import app.article3.PictogramSelector
import app.bitmap.BitmapTransform
import app.channels.ProducerJob
import app.content.db.QueryFunction
import app.database.QueryFlows
import app.dialogs.EmitWrapper
import app.dialogs.FailedResult
import app.dialogs.LoadingState
import app.dialogs.UiState
import app.flowcore.AbortException
import app.flowcore.FlowInternals
import app.foldable.SlidingHolder
import app.home.HomeFragment
import app.home.MainScreenState
import app.session.ProcessRepository
import app.session.SessionData
import app.settings.AppSettings
import app.settings.AppSettingsState
import app.store.flow.StoreFlow
import app.store.flow.StoreResult
import app.tasks2.TaskCreated
import app.transitions.BoundsTransition
import app.transitions.Transitions
import app.ui.adaptive.AdaptiveHolder
import app.ui.adaptive.AdaptiveState
import com.core.database.article.ArticleDatabase
import com.core.ui.StateRecyclerView
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class DispatchCollector(
    val source: Any,
    val kind: Int
) : FlowCollector<Any?> {

    /**
     * Clears the cached version, then switches the current database. It passes the FTS resource id
     * only when the preference names contain "fts", and null otherwise. It then collects a query
     * flow over content_interaction_stats with a collector that discards results, suspending until
     * that flow completes.
     */
    suspend fun queryInteractionStats() {
        val manager = source as FtsDatabaseManager
        manager.cachedVersion = null
        val ftsResourceId = if (manager.resourceProvider.preferences.getFtsNames().contains("fts")) {
            FtsDatabaseManager.getFtsResourceId(manager)
        } else {
            null
        }
        FtsDatabaseManager.updateCurrentDatabase(manager, ftsResourceId)
        val database = (source as FtsDatabaseManager).databaseHolder.database.value as ArticleDatabase?
        val dao = database?.getNotificationDao()
        if (dao != null) {
            QueryFlows.create(dao.database, false, arrayOf("content_interaction_stats"), QueryFunction(22))
                .collect(NoOpListCollector)
        }
    }

    /**
     * A source or value whose type does not match the kind fails the cast with ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Nulls are boxed so the channel can carry them
                val producer = source as ProducerJob
                producer.scope.emitItem(value ?: FlowInternals.NULL)
            }
            1 -> {
                // Stores the value, then throws AbortException carrying this collector, so
                // upstream collection ends after the first item.
                val ref = source as Ref.ObjectRef<Any?>
                ref.element = value
                throw AbortException(this)
            }
            2 -> {
                val locale = value as BitmapTransform
                val settings = source as AppSettings
                val context = settings.holder.context
                val language = locale.tag
                // On API 24 and above a separate configuration context is created and the default
                // locale is left alone. Older versions change the JVM default locale and update
                // the existing resources in place, reusing the same context.
                val localeContext = if (Build.VERSION.SDK_INT >= 24) {
                    val config = Configuration()
                    config.setLocale(Locale.forLanguageTag(language))
                    context.createConfigurationContext(config)
                } else {
                    val newLocale = Locale(language)
                    Locale.setDefault(newLocale)
                    val resources = context.resources
                    val config = resources.configuration
                    config.locale = newLocale
                    resources.updateConfiguration(config, resources.displayMetrics)
                    context
                }
                TaskCreated.update(localeContext, false)
                // The holder is replaced before publishing, and the loop below re-reads it on each
                // compareAndSet attempt.
                settings.holder = AppSettingsState(localeContext, locale)
                val flow = settings.flow
                while (true) {
                    val expect = flow.value
                    val update = settings.holder
                    if (flow.compareAndSet(expect, update)) break
                }
            }
            3 -> {
                val uiState = value as UiState
                val fragment = source as HomeFragment
                // FailedResult shows the error view and LoadingState the loading view. EmitWrapper
                // fills both adapters, and any other UiState throws. Every handled state is then
                // passed to setState.
                when (uiState) {
                    is FailedResult -> {
                        (fragment.binding!!.stateView as StateRecyclerView).setErrorView(2131558684)
                    }
                    is EmitWrapper -> {
                        val categories = (uiState.data as MainScreenState).categories
                        // An empty category list sets the empty view, but the adapter is still
                        // given the empty list and refreshed.
                        if (categories.isEmpty()) {
                            (fragment.binding!!.stateView as StateRecyclerView).setEmptyView(2131558683)
                        }
                        val adapter = fragment.adapter
                        adapter.items = categories
                        adapter.listHolder?.items = categories
                        adapter.notifyDataSetChanged()
                        val recommendations = (uiState.data as MainScreenState).recommendations
                        // The recommendations layout's visibility depends on whether the list is
                        // empty, and its adapter is only refreshed when there are items.
                        if (recommendations.isEmpty()) {
                            (fragment.binding!!.recommendationsLayout as ConstraintLayout).setVisibility(8)
                        } else {
                            (fragment.binding!!.recommendationsLayout as ConstraintLayout).setVisibility(0)
                            val recAdapter = fragment.adapterRecommendation
                            recAdapter.items = recommendations
                            recAdapter.listHolder?.items = recommendations
                            recAdapter.notifyDataSetChanged()
                        }
                    }
                    LoadingState -> {
                        (fragment.binding!!.stateView as StateRecyclerView).setLoadingView(2131558686)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                (fragment.binding!!.stateView as StateRecyclerView).setState(uiState, false)
            }
            4 -> {
                val feature = value as FoldingFeature
                val holder = source as SlidingHolder
                val sliding = holder.pane
                // Without a pane the feature is dropped. Otherwise it is stored on the layout and
                // the relayout is animated over 300 ms.
                if (sliding == null) return
                val slidingPanes = sliding.pane as SlidingPaneLayout
                slidingPanes.mFoldingFeature = feature
                val anim = BoundsTransition()
                anim.duration = 300L
                anim.interpolator = PathInterpolator(0.2f, 0f, 0f, 1f)
                Transitions.beginDelayed(slidingPanes, anim)
                slidingPanes.requestLayout()
            }
            5 -> {
                val holder = source as StoreFlow
                // Ignores the emitted value and refreshes only while the current state is not
                // already a StoreResult.
                if (holder.state.current() !is StoreResult) {
                    StoreFlow.refresh(holder, true)
                }
            }
            6 -> {
                val event = value as AdEvent
                val target = source as AdaptiveHolder
                // Idle and Hidden both map to Collapsed. An event outside the five listed throws.
                val newState = when {
                    event == AdEvent.Loaded -> AdaptiveState.Visible
                    event == AdEvent.Failed -> AdaptiveState.Hidden
                    event == AdEvent.Idle -> AdaptiveState.Collapsed
                    event == AdEvent.Clicked -> AdaptiveState.Expanded
                    event == AdEvent.Hidden -> AdaptiveState.Collapsed
                    else -> throw NoWhenBranchMatchedException()
                }
                val stateFlow = target.stateScope
                // Retries until the compare-and-set succeeds, so the new state wins over
                // concurrent writes.
                while (true) {
                    val expect = stateFlow.value
                    val update = newState
                    if (stateFlow.compareAndSet(expect, update)) break
                }
            }
            7 -> {
                val data = value as SessionData
                val repo = source as ProcessRepository
                repo.cache.set(data)
            }
            8 -> {
                val fragment = source as PictogramSelector
                // The emitted value is ignored; each emission triggers another fetch.
                fragment.fetchItems()
            }
            else -> {
                // Any kind other than 0 to 8 ends up here, whatever the value.
                queryInteractionStats()
            }
        }
    }
}
