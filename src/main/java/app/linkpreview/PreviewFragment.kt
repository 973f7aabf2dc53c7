/*
 * Shows a link preview. onCreate passes the URL arguments to the view model, starts loading and
 * starts state collection tied to the resumed lifecycle. onCreateView builds the binding with a
 * row of four controls, which onViewCreated animates and hideViews stops and hides. The icon,
 * title and two buttons sit in a stub that inflateStub inflates on demand and keeps in sink.
 * binding and sink exist only between onCreateView and onDestroyView, so every binding!! use must
 * run within that span.
 */
package app.linkpreview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.google.android.material.imageview.ShapeableImageView
import app.flow.BlockContentSink
import app.ads.CollectionsFragmentBinding
import app.screen2.PreviewParams
import app.ui.BaseFragment
import com.core.strings.RemoteStrings
import com.app.R
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import kotlinx.coroutines.launch

class PreviewFragment : BaseFragment(1) {
    /**
     * Set in onCreateView and cleared in onDestroyView; any binding!! outside that span throws.
     */
    private var binding: CollectionsFragmentBinding? = null
    /**
     * Non-null once inflateStub has run, and it doubles as the flag that blocks a second
     * inflation, since a ViewStub can only be inflated once.
     */
    var sink : BlockContentSink? = null
    /**
     * Resolved from the view model on first access and then reused.
     */
    val stringProvider: RemoteStrings by lazy {
        viewModel.remoteStrings.get()
    }
    /**
     * Loads the link's image into the content views.
     */
    val imageLoader: RequestManager by lazy {
        // Glide.with(this) ties image requests to this fragment's lifecycle, and lazy builds the
        // manager on first use.
        Glide.with(this)
    }
    /**
     * viewModels() scopes the view model to this fragment, so it outlives configuration changes
     * but not the fragment's removal.
     */
    val viewModel: LinkPreviewViewModel by viewModels()

    // Binds the content of the stub the first time it is inflated.
    fun inflateStub() {
        if (sink == null) {
            // inflate replaces the stub with its layout and returns the new root, where the
            // content views are then looked up.
            val root = binding!!.stub.inflate()

            // Each required view is checked, and a missing ID throws a NullPointerException naming
            // that resource.
            val buttonRight = root.findViewById<Button?>(R.id.button_right)
                ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.button_right)))
            val buttonShort = root.findViewById<Button?>(R.id.button_short)
                ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.button_short)))
            val imageIcon = root.findViewById<ShapeableImageView?>(R.id.image_icon)
                ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.image_icon)))
            val textTitle = root.findViewById<TextView?>(R.id.text_title)
                ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.text_title)))

            sink = BlockContentSink(
                root,
                buttonRight,
                buttonShort,
                imageIcon,
                textTitle,
                6
            )
        }
    }

    fun hideViews() {
        // Stops the animations started in onViewCreated before the same four views are hidden.
        listOf(binding!!.sink.third, binding!!.sink.second, binding!!.sink.first, binding!!.sink.fourth).forEach {
            it.clearAnimation()
        }

        // isVisible = false sets GONE, so the hidden views also give up their layout space.
        binding!!.sink.run {
            third.isVisible = false
            second.isVisible = false
            first.isVisible = false
            fourth.isVisible = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments default to empty strings, and requireArguments throws if the fragment
        // was given no arguments bundle.
        val previewByUrl = requireArguments().getString("preview_by_url", "")
        val nameArticleFrom = requireArguments().getString("name_article_from", "")
        val initialParams = PreviewParams(previewByUrl, nameArticleFrom)

        // The params are set on the view model before the loader is launched.
        viewModel.params = initialParams

        // Loading runs in viewModelScope, so it continues across view recreation and ends only
        // when the view model is cleared.
        viewModel.viewModelScope.launch {
            LinkCollectionLoader(viewModel, initialParams)
        }

        // Collection runs in the fragment's lifecycleScope, so it ends when the fragment is
        // destroyed, and LifecycleLambda further limits it to the resumed state.
        lifecycleScope.launch(block = LifecycleLambda(this@PreviewFragment))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.collections_fragment, container, false)
        val stub = view.findViewById<ViewStub?>(R.id.stub)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.stub)))
        val sink = view.findViewById<View?>(R.id.sink)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.sink)))

        // The four controls are looked up inside the sink view, not in the root.
        val imageFavorite = sink.findViewById<View?>(R.id.image_favorite)
            ?: throw NullPointerException("Missing required view with ID: ".plus(sink.resources.getResourceName(R.id.image_favorite)))
        val imageSettings = sink.findViewById<View?>(R.id.image_settings)
            ?: throw NullPointerException("Missing required view with ID: ".plus(sink.resources.getResourceName(R.id.image_settings)))
        val buttonLeft = sink.findViewById<View?>(R.id.button_left)
            ?: throw NullPointerException("Missing required view with ID: ".plus(sink.resources.getResourceName(R.id.button_left)))
        val buttonBack = sink.findViewById<View?>(R.id.button_back)
            ?: throw NullPointerException("Missing required view with ID: ".plus(sink.resources.getResourceName(R.id.button_back)))

        // The cast requires the layout's root to be a FrameLayout and throws otherwise.
        this.binding = CollectionsFragmentBinding(view as FrameLayout, stub,
            BlockContentSink(
                imageFavorite,
                imageSettings,
                buttonLeft,
                buttonBack,
                7
            ),
            6
        )

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // sink is reset along with binding so that, for a new view, inflateStub inflates the new
        // stub instead of keeping views from the old one.
        binding = null
        sink = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The same four views as in hideViews, in the same order, and all of them start one shared
        // Animation loaded a single time.
        val viewArray = listOf(binding!!.sink.run {
            third
        }, binding!!.sink.run {
            second
        }, binding!!.sink.run {
            first
        }, binding!!.sink.run {
            fourth
        })

        AnimationUtils.loadAnimation(requireContext(), R.anim.preview_anim).run {
            viewArray.forEach {
                it.startAnimation(this@run)
            }
        }
    }
}
