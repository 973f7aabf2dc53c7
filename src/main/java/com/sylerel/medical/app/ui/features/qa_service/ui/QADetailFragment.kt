/*
 * Shows the citation titles of one Q&A entry and handles two sticky event-bus events. The entry id
 * comes from navigation arguments in onCreate. Once the view exists, the view model loads
 * citations for that id, and their titles are appended to the list adapter. Between onResume and
 * onStop the fragment is registered with RemoteConfigManager, whose event bus delivers the ad and
 * detail-launch events.
 */
package com.sylerel.medical.app.ui.features.qa_service.ui

import databinding.FragmentQaDetailBinding
import config.RemoteConfigManager
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylerel.medical.app.events.EventLaunchAds
import com.sylerel.medical.app.events.EventLaunchDetailByEntityId
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import kotlinx.coroutines.launch
import qa.CitationsAdapter
import qa.QADetailFragmentArgs
import qa.QADetailViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import logging.AppLogger

class QADetailFragment : Fragment() {
    private var _binding: FragmentQaDetailBinding? = null
    /**
     * Non-null view binding; it throws if used before onCreateView sets _binding.
     */
    private val binding get() = _binding!!

    private lateinit var citationsAdapter: CitationsAdapter
    private var argumentId = 0
    private val viewModel by viewModels<QADetailViewModel> { defaultViewModelProviderFactory }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = navArgs<QADetailFragmentArgs>().value

        argumentId = args.id
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentQaDetailBinding.inflate(inflater, container, false)
        // Each new view starts with an empty adapter, which onViewCreated fills.
        citationsAdapter = CitationsAdapter(ArrayList())
        return _binding!!.root
    }

    override fun onResume() {
        super.onResume()
        RemoteConfigManager.register(this)
    }

    override fun onStop() {
        super.onStop()
        RemoteConfigManager.unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loadCitations(argumentId)
            // The question is read after loadCitations returns. If it is null, nothing is added;
            // otherwise each citation title is appended and the whole list is redrawn.
            viewModel.question.value?.let { qa -> citationsAdapter.items.addAll(qa.citations.map { it.title }); citationsAdapter.notifyDataSetChanged() }
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = citationsAdapter
        }
    }

    /**
     * Sticky, so an event posted before registration is still delivered, and removing it stops
     * redelivery on the next register. It arrives on a background thread, so showAds is run
     * through lifecycleScope once the fragment is started.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun eventEventLaunchAds(event: EventLaunchAds) {
        AppLogger.d(3)

        RemoteConfigManager.getEventBus().removeStickyEvent(EventLaunchAds::class.java)

        lifecycleScope.launchWhenStarted {
            this@QADetailFragment.showAds(event)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun eventEventLaunchDetailByEntityId(event: EventLaunchDetailByEntityId) {
        AppLogger.d(3)

        // Clearing the sticky copy keeps the detail screen from opening again whenever onResume
        // re-registers the fragment.
        RemoteConfigManager.getEventBus().removeStickyEvent(EventLaunchDetailByEntityId::class.java)

        val relatedActivity = Intent(requireContext(), DetailActivity::class.java)
        // DetailActivity receives the entity id under the "item_id" extra.
        relatedActivity.putExtra("item_id", event.entityId)
        startActivity(relatedActivity)
    }
}
