/*
 * Gives subclasses an article screen on activity_old_detail: the view model loads the article
 * named by the intent's item_id, and showDetail fills the title, a WebView and the favourite and
 * gallery buttons. loadDetails must follow onCreate, which sets the layout the views are found in.
 */
package detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ads.showCrossPromoBanner
import com.sylerel.medical.app.data.models.Detail
import com.sylerel.medical.app.data.models.Favorite
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.detailscreen.DetailViewModel
import com.sylerel.medical.app.ui.galleryscreen.GalleryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import shared.AdsEvent

/** The older article screen: its title and text, a favourite toggle and, where it has images, its gallery. */
abstract class BaseDetailActivity : AppCompatActivity() {
    val detailViewModel: DetailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // StaticData.load runs before super.onCreate, so it has run before the base class restores
        // state.
        StaticData.load(this, false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_old_detail)
    }

    abstract fun onShowAds(event: AdsEvent)

    fun showDetail(detail: Detail) {
        findViewById<TextView>(R.id.detail_title).text = detail.name
        // The HTML gets the asset folder as its base, so relative links and images in the text
        // resolve to files under assets.
        findViewById<WebView>(R.id.detail_web).loadDataWithBaseURL("file:///android_asset/", detail.content, "text/html", "UTF-8", null)
        val favorite = findViewById<Button>(R.id.detail_favorite)
        favorite.isSelected = detail.isFavorite
        // The button's state is set from toggleFavorite's return, not flipped locally.
        favorite.setOnClickListener { it.isSelected = Favorite.toggleFavorite(detail.id, this) }
        findViewById<View>(R.id.detail_gallery).apply {
            visibility = if (detail.imagesCount > 0) View.VISIBLE else View.GONE
            setOnClickListener {
                startActivity(Intent(this@BaseDetailActivity, GalleryActivity::class.java).putExtra("item_id", detail.id))
            }
        }
    }
}

/** Loads the article of the intent's item_id and shows it when it arrives. */
fun BaseDetailActivity.loadDetails() {
    detailViewModel.loadDetail(intent.extras ?: Bundle())
    detailViewModel.detail.observe(this) { showDetail(it) }
}

suspend fun BaseDetailActivity.showAds(event: AdsEvent) {
    // Returns quietly when the layout has no ad container.
    val container = findViewById<ViewGroup?>(R.id.ad_view_container) ?: return
    withContext(Dispatchers.Main) { showCrossPromoBanner(container) }
}
