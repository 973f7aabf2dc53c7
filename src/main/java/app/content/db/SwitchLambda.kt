/*
 * Packs many small callbacks into one Function1 that picks its behavior from an integer case code.
 * Each instance stores the case code and two captured values; invoke casts those values and its
 * argument to the types that case expects and then makes one call or a short sequence of calls.
 * The cases cover database inserts and updates, view-holder clicks, state updates, coroutine
 * launches and ad or preference helpers. Cases 11 and 14 build new instances with codes 12 and 15
 * and pass them to m_2.b0, so some cases only run as follow-ups of others.
 */
package app.content.db

import android.app.Activity
import android.content.SharedPreferences
import android.graphics.Point
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.billing2.AugmentedSkuDetails
import app.billing2.AugmentedSkuDetailsRepository
import app.billing2.LoadedPurchases
import app.billing2.PremiumInfo
import app.billing2.PremiumInfoRepository
import app.billing2.PurchaseWrapper
import app.categories.CategoryAdapter
import app.categories.CategoryViewHolder
import app.collection.CollectionDao
import app.collection.CollectionEntity
import collection.edit.CollectionEditFragment
import collection.edit.CollectionEditUiState
import app.collection.edit.DEFAULT
import app.collection.items.PictogramItemHolder
import app.collection.items.PictogramTextItemHolder
import app.collections.ui.AddItemViewHolder
import app.collections.ui.CollectionsAdapter
import app.content.entity.ShownRecommendation
import app.data.meta.FALLBACK_ICON_DEFAULT_LIST
import app.flow.bool.QaViewHolder
import app.flow.bool.TagAdapter
import app.entities.PairResult
import app.data.result.SuccessResult
import app.embedding.UserProfileDao
import app.embedding.UserProfileEntity
import app.entities.CollectionAdapter
import app.entities.CollectionItemViewHolder
import app.entities.EntitiesCollector
import app.entities.EntitiesFragment
import app.entities.EntitiesState
import app.installation.TaskRunnable
import app.question.db.CitedAnswer
import app.data.question.Feedback
import app.data.question.QuestionDao
import app.recommendation.db.PhotoRecommendation
import app.data.photo.RecommendationStore
import app.data.photo.UserFeedback
import app.rewards.databinding.FragmentRewardsBinding
import app.rewards.ui.HtmlDisplayCoroutine
import app.rewards.ui.RewardsFragment
import app.rewards.ui.TermsClickCoroutine
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.appodeal.ads.MediaAssets
import com.appodeal.ads.ext.JsonObjectBuilder
import kotlin.jvm.internal.m_2
import kotlinx.coroutines.launch
import org.bidon.sdk.ads.banner.render.AdRendererImpl

/**
 * The meaning and type of first, second and the invoke argument depend entirely on caseIndex, so a
 * value of the wrong type fails with ClassCastException at the cast inside its case. Any caseIndex
 * outside 0 to 28, including negative ones, falls to the final else branch.
 */
class SwitchLambda(val caseIndex: Int, val first: Any?, val second: Any?) : Function1<Any?, Any?> {
	override fun invoke(p: Any?): Any? = when (caseIndex) {
		// Cases 0 to 7 share one shape: the argument is passed first and the captured second value
		// follows it.
		0 -> (first as ShownRecommendationDao).dispatcher.insert(p as V0.a_2, second as ShownRecommendation)
		1 -> (first as UserProfileDao).database.insert(p as V0.a_2, second as UserProfileEntity)
		2 -> {
			val fragment = first as CollectionEditFragment
			val dialog = second as j.j_2
			val drawableRes = p as String
			// The new state is derived from whatever value is current, so a plain assignment could
			// overwrite a concurrent change made between the read and the write. The loop reads
			// again and retries until compareAndSet matches the value it read.
			val uiState = fragment.viewModel.uiState
			// retry until the compare-and-set succeeds
			while (true) {
				val oldValue = uiState.value
				val oldState = oldValue as CollectionEditUiState
				// For example, if drawableRes is equal to the first element of a pair in the list,
				// that pair becomes selectedImageRes; if no pair matches, DEFAULT is used.
				val newRes = FALLBACK_ICON_DEFAULT_LIST.find { it.first == drawableRes } ?: DEFAULT
				val newState = oldState.copy(selectedImageRes = newRes)
				if (uiState.compareAndSet(oldValue, newState)) break
			}
			// The dialog is dismissed only after the new state has been stored.
			dialog.dismiss()
		}
		3 -> (first as CollectionDao).updateAdapter.update(p as V0.a_2, second as CollectionEntity)
		4 -> (first as RecommendationStore).photoWriter.insertAll(p as V0.a_2, second as List<PhotoRecommendation>)
		5 -> (first as RecommendationStore).classificationWriter.insert(p as V0.a_2, second as UserFeedback)
		6 -> (first as QuestionDao).updateAdapter.insert(p as V0.a_2, second as Feedback)
		7 -> (first as QuestionDao).articleAdapter.insertAll(p as V0.a_2, second as ArrayList<CitedAnswer>)
		// Unlike cases 0 to 7, the captured second value goes first here and the argument goes
		// second.
		8 -> (first as QuestionDao).loadCitations(second as V0.a_2, p as x.k<*, *>)
		9 -> (first as Gc.d_2).b.removeCallbacks(second as TaskRunnable)
		10 -> {
			val viewHolder = first as CategoryViewHolder
			val adapter = second as CategoryAdapter
			// A holder with no bound item ignores the click.
			viewHolder.item?.let { adapter.onClick(it) }
			Unit
		}
		11 -> {
			val repository = (first as AugmentedSkuDetailsRepository)
			val details = (second as SkuDetails)
			// A SKU that the repository has not stored yet defaults to purchasable.
			val canPurchase = repository.findBySku(details.sku)?.canPurchase ?: true
			val skuDetails = details.toString()
			val augmentedSkuDetails = AugmentedSkuDetails(
				canPurchase, details.sku, details.type,
				details.price, details.title,
				details.description, skuDetails.substring(12, skuDetails.length)
			)
			// The storage step goes through case 12 with the same repository, and this case
			// returns the original details unchanged.
			m_2.b0(repository.scope, false, true, SwitchLambda(12, repository, augmentedSkuDetails))
			details
		}
		12 -> (first as AugmentedSkuDetailsRepository).dao.insert(p as V0.a_2, second as AugmentedSkuDetails)
		13 -> (first as PremiumInfoRepository).dao.insert(p as V0.a_2, second as PremiumInfo)
		14 -> {
			val loadedPurchases = (first as LoadedPurchases)
			(second as ArrayList<Purchase>).forEach { purchase ->
				val purchaseWrapper = PurchaseWrapper(purchase)
				m_2.b0(loadedPurchases.scope, false, true, SwitchLambda(15, loadedPurchases, purchaseWrapper))
			}
		}
		15 -> (first as LoadedPurchases).dao.insert(p as V0.a_2, second as PurchaseWrapper)
		16 -> {
			val holder = first as AddItemViewHolder
			val adapter = second as CollectionsAdapter
			// bindingAdapterPosition is NO_POSITION (-1) while the holder is not bound to a
			// position, and indexing items with it would throw, so such clicks are dropped. Cases
			// 17 to 20 and case 27 follow the same guard.
			val adapterPosition = holder.bindingAdapterPosition
			if (adapterPosition != RecyclerView.NO_POSITION)
				adapter.onAddClicked(adapter.items[adapterPosition])
			Unit
		}
		17 -> {
			val viewHolder = first as PictogramTextItemHolder
			val adapter = second as CollectionsAdapter
			val adapterPosition = viewHolder.bindingAdapterPosition
			if (adapterPosition != RecyclerView.NO_POSITION)
				adapter.onItemSelected(adapter.items[adapterPosition])
			Unit
		}
		18 -> {
			val viewHolder = first as PictogramTextItemHolder
			val adapter = second as CollectionsAdapter
			val adapterPosition = viewHolder.bindingAdapterPosition
			if (adapterPosition != RecyclerView.NO_POSITION)
				adapter.onItemSelected(adapter.items[adapterPosition])
			Unit
		}
		19 -> {
			val viewHolder = first as PictogramItemHolder
			val adapter = second as CollectionsAdapter
			val adapterPosition = viewHolder.bindingAdapterPosition
			if (adapterPosition != RecyclerView.NO_POSITION)
				adapter.onItemSelected(adapter.items[adapterPosition])
			Unit
		}
		20 -> {
			val viewHolder = first as PictogramTextItemHolder
			val adapter = second as CollectionsAdapter
			val adapterPosition = viewHolder.bindingAdapterPosition
			if (adapterPosition != RecyclerView.NO_POSITION)
				adapter.onItemSelected(adapter.items[adapterPosition])
			Unit
		}
		21 -> {
			val viewHolder = first as CollectionItemViewHolder
			val adapter = second as CollectionAdapter
			viewHolder.item?.let { adapter.onItemClick(it) }
			Unit
		}
		22 -> {
			val result = first as PairResult
			val fragment = second as EntitiesFragment
			val char = p as String
			((result as SuccessResult).data as EntitiesState).letters.find { it.firstLetter == char }?.let {
				val index = it.numIndex
				// Cancelling the previous job first leaves at most one EntitiesCollector running
				// from this path, the one for the latest letter.
				fragment.collectJob?.cancel()
				fragment.collectJob = fragment.lifecycleScope.launch(block = EntitiesCollector(fragment, index, null))
			}
			Unit
		}
		23 -> {
			val fragment = first as RewardsFragment
			val fragmentRewardsBinding = second as FragmentRewardsBinding
			// The terms-click coroutine runs on the fragment's IO dispatcher, while the HTML
			// display below uses the immediate main dispatcher.
			fragment.lifecycleScope.launch(fragment.ioDispatcher, block = TermsClickCoroutine(fragment, null))
			fragmentRewardsBinding.termsView.visibility = View.GONE
			fragment.updateJob?.cancel()
			// The old updateJob is cancelled before it is replaced, so an earlier display
			// coroutine stops instead of running alongside the new one.
			fragment.updateJob = fragment.lifecycleScope.launch(fragment.mainImmediateDispatcher, block = HtmlDisplayCoroutine(fragment, null))
			Unit
		}
		24 -> {
			val mediaAssets = (first as com.appodeal.ads.nativead.a_2)
			val function0 = (second as com.appodeal.ads.M_2)
			val mediaAssets2 = (p as MediaAssets)
			// Only the icon, main image and video are copied; the second value is invoked after
			// all three are set.
			mediaAssets.a.mediaAssets.apply {
				icon = mediaAssets2.icon
				mainImage = mediaAssets2.mainImage
				video = mediaAssets2.video
			}
			function0()
			Unit
		}
		25 -> {
			val sharedPreferences = (first as SharedPreferences)
			val prefix = (second as String)
			val receiver = (p as JsonObjectBuilder)
			// Each stored preference whose key starts with the prefix goes to the builder with its
			// key and its unconverted value.
			sharedPreferences.all.filterKeys {
				it.startsWith(prefix)
			}.forEach {
				receiver.hasValue(it.key, it.value)
			}
		}
		26 -> {
			val consentCache = (first as com.appodeal.consent.cache.d_2)
			val prefix = (second as String)
			val receiver = (p as JsonObjectBuilder)
			// The same prefix filter as case 25, but over the preferences held in field b of the
			// consent cache.
			consentCache.b.all.filterKeys {
				it.startsWith(prefix)
			}.forEach {
				receiver.hasValue(it.key, it.value)
			}
		}
		27 -> {
			val viewHolder = first as QaViewHolder
			val adapter = second as TagAdapter
			val adapterPosition = viewHolder.bindingAdapterPosition
			if (adapterPosition != RecyclerView.NO_POSITION)
				adapter.onItemClick(adapter.items[adapterPosition])
			Unit
		}
		// Case 28 passes both Activity values; every other code reaches the else branch with a
		// Function0 and a Point.
		28 -> AdRendererImpl.a(first as AdRendererImpl, second as Activity, p as Activity)
		else -> AdRendererImpl.e(first as AdRendererImpl, second as Function0<*>, p as Point)
	}
}
