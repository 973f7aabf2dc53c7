/*
 * Pairs a ViewPager2 inflated from a layout with a row of dot indicators built in code, one per
 * adapter item, with the selected page's dot in the active colour. A page-change callback
 * recolours the dots on each selection, and an adapter data observer rebuilds them when items
 * change, are inserted or are removed. The adapter and observer are kept in fields so both the
 * observer and the callback can be unregistered on detach and registered again on attach. No dots
 * appear until setAdapter is called.
 */
package com.core.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat.getColor
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.app.R

class ViewPagerWithDots
    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : ConstraintLayout(context, attrs, 0) {
        // Kept so the same observer can be unregistered on detach, registered again on attach and
        // removed when setAdapter swaps adapters.
        private var dataObserver: RecyclerView.AdapterDataObserver? = null
        private var adapter: RecyclerView.Adapter<*>? = null

        var viewPager: ViewPager2
        private val dotsContainer: LinearLayout
        private var dots: Array<ImageView>? = null

        // Özelleştirilebilir öznitelikler
        private val dotSize: Int
        private val dotMargin: Int
        private val activeDotColor: Int
        private val inactiveDotColor: Int

        // Page change callback'i oluştur
        private val pageChangeCallback =
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    updateDots(position)
                }
            }

        // Adapter veri değişikliklerini izle
        fun <T : RecyclerView.ViewHolder> setAdapter(adapter: RecyclerView.Adapter<T>) {
            // Önceki adapter varsa observer'ı temizle
            this.adapter?.let { oldAdapter ->
                dataObserver?.let { observer ->
                    try {
                        // RecyclerView throws IllegalStateException when the observer is not
                        // registered, as after a detach before the swap; that case is ignored.
                        oldAdapter.unregisterAdapterDataObserver(observer)
                    } catch (_: IllegalStateException) {
                        // Observer zaten unregister edilmişse bu hatayı görmezden gel
                    }
                }
            }

            // Yeni adapter'ı ayarla
            viewPager.adapter = adapter
            this.adapter = adapter

            // Yeni observer oluştur ve adapter'a bağla
            dataObserver =
                object : RecyclerView.AdapterDataObserver() {
                    // Full changes and range inserts or removals rebuild the dots, so the count
                    // follows the adapter.
                    override fun onChanged() {
                        // After rebuilding, the current page's dot is highlighted again.
                        createDots(this@ViewPagerWithDots.adapter?.itemCount ?: 0)
                        updateDots(viewPager.currentItem)
                    }

                    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()

                    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()
                }
            adapter.registerAdapterDataObserver(dataObserver!!)

            // İlk nokta sayısını ayarla
            createDots(adapter.itemCount)
        }

        // The posted block runs after the constructor finishes, when viewPager below is already
        // assigned. Unregistering first leaves a single registration even if onAttachedToWindow
        // has already added the callback.
        init {
            // UI hazır olduktan sonra callback'i ayarla
            post {
                viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
                viewPager.registerOnPageChangeCallback(pageChangeCallback)
            }
            // Özel özellikleri yükle
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerWithDots, 0, 0)
            try {
                // Each attribute falls back to a resource default when the XML omits it; recycle
                // in finally releases the TypedArray even if a lookup throws.
                dotSize = typedArray.getDimensionPixelSize(R.styleable.ViewPagerWithDots_vpDotSize, context.resources.getDimensionPixelSize(R.dimen.default_dot_size))
                dotMargin =
                    typedArray.getDimensionPixelSize(R.styleable.ViewPagerWithDots_vpDotSpacing, context.resources.getDimensionPixelSize(R.dimen.default_dot_margin))
                activeDotColor = typedArray.getColor(R.styleable.ViewPagerWithDots_vpDotsActiveColor, getColor(context, R.color.golden))
                inactiveDotColor = typedArray.getColor(R.styleable.ViewPagerWithDots_vpDotsInactiveColor, getColor(context, R.color.faded_gray))
            } finally {
                typedArray.recycle()
            }

            // Layout'u inflate et
            LayoutInflater.from(context).inflate(R.layout.view_pager_with_dots, this, true)

            // Görünümleri başlat
            viewPager = findViewById(R.id.viewPager)

            // Both lookups rely on the view_pager_with_dots layout, inflated straight into this
            // view, declaring viewPager and dotsContainer.
            dotsContainer = findViewById(R.id.dotsContainer)
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
            viewPager.registerOnPageChangeCallback(pageChangeCallback)
            val currentAdapter = adapter
            val observer = dataObserver
            if (currentAdapter != null && observer != null) {
                try {
                    // Registering an observer that is already registered throws
                    // IllegalStateException; it is ignored so the dots below are still rebuilt.
                    currentAdapter.registerAdapterDataObserver(observer)
                } catch (_: IllegalStateException) {
                    // Observer zaten kayıtlıysa bu hatayı görmezden gel
                }
                // Dots are rebuilt and recoloured because the item count or page may have changed
                // while no observer or callback was listening.
                createDots(currentAdapter.itemCount)
                updateDots(viewPager.currentItem)
            }
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
            // Adapter observer'ı temizle
            val currentAdapter = adapter // Local değişkene kopyala (smart cast için)
            // The adapter and observer fields are kept, so onAttachedToWindow can register them
            // again.
            if (currentAdapter != null && dataObserver != null) {
                try {
                    // Null olmadığını kontrol ettikten sonra kullan
                    currentAdapter.unregisterAdapterDataObserver(dataObserver!!)
                } catch (_: IllegalStateException) {
                    // Observer zaten unregister edilmişse bu hatayı görmezden gel
                }
            }
        }

        // Geçerli öğeyi döndüren metot
        fun getCurrentItem() = viewPager.currentItem

        fun setCurrentItem(item: Int) {
            // Passing true makes the pager animate a smooth scroll to the item instead of jumping.
            viewPager.setCurrentItem(item, true)
        }

        // Nokta sayısını ayarlama ve ilk noktayı seçme
        private fun createDots(count: Int) {
            // Old dots are removed first so repeated calls do not stack rows; a count of 0 leaves
            // an empty container and an empty array.
            dotsContainer.removeAllViews()

            dots =
                Array(count) { i ->

                    ImageView(context).apply {
                        val isActive = i == 0

                        // Dairesel drawable oluştur
                        val shape =
                            GradientDrawable().apply {
                                setShape(GradientDrawable.OVAL)
                                setColor(if (isActive) activeDotColor else inactiveDotColor)
                                setSize(dotSize, dotSize)
                            }

                        setImageDrawable(shape)

                        // Layout parametrelerini ayarlama
                        layoutParams =
                            LinearLayout.LayoutParams(dotSize, dotSize).apply {
                                // Margins sit on both sides of every dot, so neighbours are twice
                                // dotMargin apart; with dotMargin 4 px and dotSize 10 px, three
                                // dots span 3 times (10 + 8) = 54 px.
                                setMargins(dotMargin, 0, dotMargin, 0)
                            }

                        // Nokta ekleme
                        dotsContainer.addView(this)
                    }
                }
        }

        // Mevcut öğe için noktaları güncelle
        private fun updateDots(position: Int) {
            // Every dot gets a fresh drawable; a position outside the array, such as 5 with 3
            // dots, leaves all dots inactive.
            dots?.forEachIndexed { index, dot ->
                val isActive = index == position

                // Dairesel drawable oluştur
                val shape =
                    GradientDrawable().apply {
                        setShape(GradientDrawable.OVAL)
                        setColor(if (isActive) activeDotColor else inactiveDotColor)
                        setSize(dotSize, dotSize)
                    }

                dot.setImageDrawable(shape)
            }
        }
    }
