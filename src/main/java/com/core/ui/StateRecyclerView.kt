/*
 * Shows either a RecyclerView or one of three inflated overlay views (loading, error, empty)
 * inside one frame, switching among them from a UiState. setState picks the branch, and
 * showContent, showEmpty and showError set all four visibilities together and stop any shimmer in
 * the loading view. setAdapter can attach a PagingDataAdapter load-state listener that switches to
 * content on its own. On detach the adapter is parked in detachedAdapter and the overlays are
 * dropped; on reattach the RecyclerView and adapter come back, but each overlay setter must run
 * again for that state to appear.
 */
package com.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.EmitWrapper
import app.dialogs.FailedResult
import app.dialogs.LoadingState
import app.dialogs.UiState
import androidx.paging.PagingDataAdapter
import com.app.R

class StateRecyclerView
    constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
        var recyclerView: RecyclerView
        private var loadingView: View? = null
        private var errorView: View? = null
        private var emptyView: View? = null
        private var loadStateListener: ((Any) -> Unit)? = null
        private var errorTextId: Int? = null
        // Holds the adapter removed in onDetachedFromWindow so onAttachedToWindow can restore it
        // through setAdapter.
        private var detachedAdapter: RecyclerView.Adapter<*>? = null

        // The RecyclerView is added before any overlay, so overlays inflated later draw above it.
        init {
            // Sadece RecyclerView'ı oluştur
            recyclerView =
                RecyclerView(context, null).apply {
                    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                }
            addView(recyclerView)
        }

        fun setLoadingView(
            @LayoutRes layoutRes: Int,
        ) {
            loadingView?.let { removeView(it) }

            // Inflating with attachToRoot false gives the view this frame's layout params without
            // adding it; addView then attaches it once.
            loadingView = LayoutInflater.from(context).inflate(layoutRes, this, false)
            addView(loadingView)

            // ShimmerView'ları bul ve başlat
            (loadingView as? ViewGroup)?.let { viewGroup ->
                for (i in 0 until viewGroup.childCount) {
                    val child = viewGroup.getChildAt(i)
                    if (child is ShimmerView) {
                        child.startShimmer()
                    }
                }
            }

            loadingView?.visibility = GONE
        }

        fun setErrorView(
            @LayoutRes layoutRes: Int,
        ) {
            errorView?.let { removeView(it) }

            errorView = LayoutInflater.from(context).inflate(layoutRes, this, false)
            addView(errorView)

            // Hata mesajını gösterecek TextView'ın kimliği
            errorTextId = R.id.tvError
            errorView?.visibility = GONE
        }

        fun setEmptyView(
            @LayoutRes layoutRes: Int,
        ) {
            emptyView?.let { removeView(it) }

            emptyView = LayoutInflater.from(context).inflate(layoutRes, this, false)
            addView(emptyView)
            emptyView?.visibility = GONE
        }

        fun setState(
            state: UiState,
            isPaginationLoading: Boolean,
        ) {
            when (state) {
                is LoadingState -> {
                    loadingView?.visibility = VISIBLE
                    errorView?.visibility = GONE
                    emptyView?.visibility = GONE
                    recyclerView.visibility = GONE
                }
                is EmitWrapper -> {
                    val adapter = recyclerView.adapter
                    // A missing adapter counts as zero items, so a null adapter with
                    // isPaginationLoading false leads to showEmpty.
                    val hasItems = (adapter?.itemCount ?: 0) > 0

                    if (isPaginationLoading || hasItems) {
                        showContent()
                    } else {
                        showEmpty()
                    }
                }
                is FailedResult -> showError(state.exception)
            }
        }

        fun showContent() {
            stopShimmers()
            loadingView?.visibility = GONE
            errorView?.visibility = GONE
            emptyView?.visibility = GONE
            recyclerView.visibility = VISIBLE
        }

        fun showEmpty() {
            stopShimmers()
            loadingView?.visibility = GONE
            errorView?.visibility = GONE
            emptyView?.visibility = VISIBLE
            recyclerView.visibility = GONE
        }

        fun showError(e: Throwable) {
            stopShimmers()
            loadingView?.visibility = GONE
            errorView?.visibility = VISIBLE
            emptyView?.visibility = GONE
            recyclerView.visibility = GONE

            // Hata mesajını güncelle
            errorTextId?.let { id ->
                errorView?.findViewById<TextView>(id)?.text = e.message
            }
        }

        // RecyclerView özelliklerini dışarıdan yapılandırmak için metotlar
        fun setLayoutManager(layoutManager: RecyclerView.LayoutManager) {
            recyclerView.layoutManager = layoutManager
        }

        fun setAdapter(adapter: RecyclerView.Adapter<*>) {
            // Detaches the listener from the adapter being replaced so it can no longer call
            // showContent.
            loadStateListener?.let { (recyclerView.adapter as? PagingDataAdapter<*, *>)?.removeLoadStateListener(it) }
            recyclerView.adapter = adapter
            // Keeps up to 10 off-screen item views cached before they go to the recycled pool.
            recyclerView.setItemViewCacheSize(10)
            if (adapter is PagingDataAdapter<*, *>) {
                // Runs on every load-state change but only ever switches to content, once the
                // adapter holds at least one item; it never shows the empty or error view.
                loadStateListener =
                    { _: Any -> if (adapter.itemCount > 0) showContent() }

                adapter.addLoadStateListener(loadStateListener!!)
            }
        }

        private fun stopShimmers() {
            (loadingView as? ViewGroup)?.let { viewGroup ->
                for (i in 0 until viewGroup.childCount) {
                    val child = viewGroup.getChildAt(i)
                    if (child is ShimmerView) {
                        child.stopShimmer()
                    }
                }
            }
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            // The RecyclerView was removed on detach; re-adding it at index 0 keeps it beneath any
            // overlays.
            if (recyclerView.parent == null) addView(recyclerView, 0)
            detachedAdapter?.let {
                detachedAdapter = null
                setAdapter(it)
            }
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()

            // RecyclerView bellek temizliği için
            with(recyclerView) {
                clearFocus()
                clearOnScrollListeners()

                // Adapter temizliği
                val adapter = this.adapter

                when (adapter) {
                    is PagingDataAdapter<*, *> ->
                        adapter.removeLoadStateListener(loadStateListener!!)
                }

                detachedAdapter = adapter
                // Clearing the adapter lets the RecyclerView release its view holders, while the
                // adapter object stays in detachedAdapter.
                this.adapter = null
                loadStateListener = null

                // RecyclerView'ı kaldır
                this@StateRecyclerView.removeView(recyclerView)
            }

            // Each overlay is removed and nulled, so after reattachment the show methods have
            // nothing to show for that state until its setter runs again.
            loadingView?.let {
                setOnClickListener(null)
                removeView(it)
                loadingView = null
            }

            errorView?.let {
                setOnClickListener(null)
                removeView(it)
                errorView = null
            }

            emptyView?.let {
                setOnClickListener(null)
                removeView(it)
                emptyView = null
            }
        }
    }
