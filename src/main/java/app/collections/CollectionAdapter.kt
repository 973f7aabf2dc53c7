/*
 * One RecyclerView adapter serves three row kinds, and the constructor used to build it fixes
 * which one. WINDOW shows checkable collections fed through a list differ. CONTEXT shows photos
 * from a list of image URL strings. SEARCH shows citations whose title and text are rendered from
 * HTML. The untyped fields items and callback hold different objects in each mode, and every
 * override switches on viewType and casts them, so whatever a constructor stores there must match
 * the mode it sets. The WINDOW differ compares rows with ItemDiffCallback(0) on a shared pool of
 * two threads.
 */
package app.collections

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.F_2
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.f_2
import app.adapters.DelegatingAdapter
import app.ads.ui.ItemViewHolder
import app.data.range.CitationDto
import bindings.FilterPanelBinding
import callbacks.AdapterUpdateCallback
import com.google.android.material.card.MaterialCardView
import filters.EmptyFilter
import app.data.meta.ImageSource
import app.memory.ImageRequestOptions
import photos.PhotoViewHolder
import app.article.ServiceProvider
import views.FlowBuilders
import java.util.concurrent.Executors

class CollectionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * In CONTEXT mode the URL list becomes the rows and the toolbar listener is kept in callback;
     * stable ids stay off, so getItemId falls back to the default.
     */
    constructor(
        imageLoader: DelegatingAdapter,
        imageUrls: ArrayList<String>,
        onToolbarClickListener: ServiceProvider
    ) : super() {
        this.viewType = CONTEXT
        this.imageLoader = imageLoader
        this.items = imageUrls
        this.callback = onToolbarClickListener
    }

    /**
     * Holds the differ built in the constructor for WINDOW, the list of image URLs for CONTEXT,
     * and the citation click lambda for SEARCH.
     */
    val items: Any

    val imageLoader: DelegatingAdapter
    /**
     * Holds the checkbox change lambda for WINDOW, the ServiceProvider for CONTEXT, and the list
     * the rows are read from for SEARCH.
     */
    var callback: Any?

    val viewType: Int

    /**
     * Counts rows from whichever field holds the row data in the current mode, so an empty list
     * there gives zero rows.
     */
    override fun getItemCount(): Int {
        return when (viewType) {
            WINDOW -> (items as f_2).f.size
            CONTEXT -> (items as List<*>).size
            else -> (callback as List<*>).size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            WINDOW -> {
                val collectionViewHolder = holder as CollectionViewHolder
                val item = (items as f_2).f[position]
                val collectionUiItem = item as CollectionUiItem

                with(collectionViewHolder.binding) {
                    (collectionName as TextView).text = collectionUiItem.collection.name

                    collectionViewHolder.imageLoader.loadImage(
                        model = collectionUiItem.collection.imageSource.value as ImageSource,
                        view = collectionIcon as ImageView,
                        options = ImageRequestOptions(2131231202, 2131231320, 156, false)
                    )

                    (collectionCheckBox as CheckBox).apply {
                        // Removing the listener first stops the recycled checkbox from reporting
                        // the new isChecked value as a user change for the item bound before.
                        setOnCheckedChangeListener(null)
                        isChecked = collectionUiItem.isChecked
                        setOnCheckedChangeListener { _, checked ->
                            collectionViewHolder.onCheckChanged(collectionUiItem, checked)
                        }
                    }
                }
            }

            CONTEXT -> {
                val photoViewHolder = holder as PhotoViewHolder
                val uri = (items as List<*>)[position] as String
                val imageSource = com.bumptech.glide.d_2.o(uri)
                imageLoader.loadImage(
                    model = imageSource,
                    view = photoViewHolder.photoView,
                    options = ImageRequestOptions(0, 2131231320, 253, false)
                )
            }

            else -> {
                // The holder was created with this adapter, so its adapter.imageLoader is this
                // adapter's own loader.
                val articleViewHolder = holder as ItemViewHolder
                val item = (callback as List<*>)[position] as CitationDto
                val imageView = articleViewHolder.imageView
                // Visibility is reset and the old drawable cleared because the view may be
                // recycled from another row.
                imageView.visibility = View.VISIBLE
                imageView.setImageDrawable(null)
                articleViewHolder.adapter.imageLoader.loadImage(
                    model = item.mainImage,
                    view = imageView,
                    options = ImageRequestOptions(2131231202, 0, 246, false)
                )
                // From API 24 the text goes through com.google.android.gms.internal.ads.d_2.j;
                // older versions use the single-argument Html.fromHtml.
                val sdk = Build.VERSION.SDK_INT
                articleViewHolder.titleView.text =
                    if (sdk >= 24) com.google.android.gms.internal.ads.d_2.j(item.title) else Html.fromHtml(item.title)
                articleViewHolder.textView.text =
                    if (sdk >= 24) com.google.android.gms.internal.ads.d_2.j(item.text) else Html.fromHtml(item.text)
            }
        }

    }

    /**
     * The viewType argument is ignored: each holder follows the adapter's own mode, so one adapter
     * never mixes row kinds.
     */
    @Suppress("unchecked_cast")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (this.viewType) {
            WINDOW -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558840, parent, false)
                // Id reported when a child view of the layout is absent
                var missingId = 2131362088
                // Children are looked up in order and missingId is advanced before each lookup, so
                // the exception names the first absent child; if the checkbox is found but the
                // icon is not, it names the icon's id.
                val checkBox = FlowBuilders.findChildViewById(2131362088, view) as CheckBox?
                if (checkBox != null) {
                    missingId = 2131362090
                    val icon = FlowBuilders.findChildViewById(2131362090, view) as ImageView?
                    if (icon != null) {
                        missingId = 2131362092
                        val name = FlowBuilders.findChildViewById(2131362092, view) as TextView?
                        if (name != null) {
                            // Casting callback to the check-change lambda holds only because the
                            // WINDOW constructor stored that lambda there.
                            return CollectionViewHolder(
                                imageLoader = imageLoader,
                                binding = FilterPanelBinding(view as MaterialCardView, checkBox, icon, name, 1),
                                onCheckChanged = callback as (CollectionUiItem, Boolean) -> Unit
                            )
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

            CONTEXT -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558692, parent, false)
                PhotoViewHolder(this, view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558864, parent, false)
                ItemViewHolder(this, view)
            }
        }
    }

    /**
     * Ids come from the collection or citation id so that, with stable ids on, RecyclerView keeps
     * views matched to items across updates; CONTEXT uses the default id.
     */
    override fun getItemId(position: Int): Long {
        return when (viewType) {
            WINDOW -> {
                val collectionUiItem = (items as f_2).f[position] as CollectionUiItem
                collectionUiItem.collection.id.toLong()
            }
            CONTEXT -> super.getItemId(position)
            else -> ((callback as List<*>)[position] as CitationDto).id.toLong()
        }
    }

    /**
     * SEARCH mode starts with EmptyFilter.instance as its row source in callback and keeps the
     * click lambda in items.
     */
    constructor(
        imageLoader: DelegatingAdapter,
        onCitationClick: (CitationDto) -> Unit
    ) : super() {
        this.viewType = SEARCH
        this.imageLoader = imageLoader
        items = onCitationClick
        callback = EmptyFilter.instance
        // setHasStableIds must run before any observer is registered, which calling it in the
        // constructor ensures.
        setHasStableIds(true)
    }

    companion object {
        const val CONTEXT = 1
        const val WINDOW = 0
        const val SEARCH = 2
    }

    constructor(
        imageLoader: DelegatingAdapter,
        onCheckChanged: (CollectionUiItem, Boolean) -> Unit
    ) : super() {
        this.viewType = WINDOW
        // ItemDiffCallback(0) matches rows by collection id and compares their contents by
        // data-class equality.
        val diffCallback = ItemDiffCallback(0)
        val listener = F_2(this)
        val updateCallback = AdapterUpdateCallback(this, 22)
        // Shared background executor for list diffing, created on first use
        synchronized(androidx.recyclerview.widget.c_2.a) {
            if (androidx.recyclerview.widget.c_2.b == null) {
                androidx.recyclerview.widget.c_2.b = Executors.newFixedThreadPool(2)
            }
        }
        val diffExecutor = androidx.recyclerview.widget.c_2.b
        val differConfig = io.sentry.internal.debugmeta.c_2(28, diffExecutor, diffCallback)
        items = f_2(updateCallback, differConfig)
        (items as f_2).d.add(listener)
        this.imageLoader = imageLoader
        callback = onCheckChanged
        setHasStableIds(true)
    }

}
