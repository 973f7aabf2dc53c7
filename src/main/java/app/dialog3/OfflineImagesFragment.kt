/*
 * Dialog fragment that asks whether to download offline images for a language and shows the
 * download's progress. onCreateView inflates the layout, checks the required children and builds
 * the binding; onViewCreated then seeds the checkbox and collects the language feature's state
 * into OfflineImagesStateCollector. The download button sends the checkbox value back through the
 * navigation manager under the view model's request key, and the close button goes back through
 * ButtonClickListener. The binding exists only between onCreateView and onDestroyView.
 */
package app.dialog3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ui.BaseFragment
import com.app.R
import app.language.DynamicFeature
import app.prefs.AppPreferences
import app.dialog3.OfflineImagesDialogBinding as SignalBuilder
import app.strings.LocalizedStrings
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class OfflineImagesFragment : BaseFragment(69) {

    private val viewModelProvider: Lazy<OfflineImagesViewModel> =
        viewModels()

    val viewModel: OfflineImagesViewModel
        get() = viewModelProvider.value

    /**
     * Null outside the view's lifetime; the code here reads it with !! and so must only run while
     * the view exists.
     */
    var binding: SignalBuilder? = null

    @Inject
    lateinit var remoteStrings: LocalizedStrings

    @Inject
    lateinit var appPreferences: AppPreferences

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = this.binding!!
        // The checkbox starts from the value passed in by the opener.
        binding.extra.isChecked = viewModel.state.initIsChecked
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            val enumLangString = viewModel.featuresManager.getLocalizedLanguageName(viewModel.state.currentLangCode)
            val feature = DynamicFeature(enumLangString)
            // Each state the feature emits is handed to a collector built on this fragment;
            // collection runs in the view lifecycle scope.
            viewModel.featuresManager.getStateFlow(feature).collect(OfflineImagesStateCollector(this@OfflineImagesFragment))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater
            .inflate(R.layout.feature_settings_offline_images_dialog, container, false)
        // Views the layout must contain; a missing one fails with its resource name
        fun <T : View> requireChild(id: Int): T =
            view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        val close = requireChild<MaterialButton>(R.id.btn_close)
        val download = requireChild<MaterialButton>(R.id.btn_download)
        val description = requireChild<Button>(R.id.description)
        // Checked for presence only; the container itself is not kept.
        requireChild<LinearLayout>(R.id.button_container)
        val checkBoxView = requireChild<CheckBox>(R.id.check_box)
        val progress = requireChild<LinearProgressIndicator>(R.id.progress_indicator)
        val progressText = requireChild<TextView>(R.id.progress_text)
        binding =
            SignalBuilder(
            items = view as RelativeLayout,
            info = description,
            extra = checkBoxView,
            signal = progress,
            binaries = progressText)
        // Sends the checkbox value as the dialog's result under the request key the opener waits
        // on.
        download.setOnClickListener { viewModel.navigationManager.setResult(binding!!.extra.isChecked, viewModel.requestKey!!) }
        close.setOnClickListener(ButtonClickListener(this, ButtonClickListener.Companion.BINARY_CHROME_FRAME))
        return binding!!.items
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
