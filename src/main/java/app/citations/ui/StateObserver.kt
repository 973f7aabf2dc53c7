/*
 * Renders the view model's countState into the fragment's views, showing exactly one of
 * contentLayout, errorLayout and progressBar for each of the three handled states. collectLatest
 * drops work for a state once a newer one arrives.
 */
package app.citations.ui

import android.view.View
import kotlinx.coroutines.flow.collectLatest

class StateObserver(private val fragment: CitationsFragment) {
    suspend fun observe() {
        fragment.viewModel.countState.collectLatest { uiState ->
            with(fragment.binding) {
                when (uiState) {
                    is Success -> {
                        progressBar.visibility = View.GONE
                        errorLayout.visibility = View.GONE

                        val data = uiState.qaData
                        val question = data.question
                        val url = question.langId.toString()
                        questionText.text = question.question
                        answerText.text = question.answer

                        with(fragment.citationsAdapter) {
                            this.items = data.citations
                            // The items list is swapped wholesale, so every row is rebound rather
                            // than diffed.
                            notifyDataSetChanged()
                        }
                        // The listener is replaced on each Success, so sharing uses the latest
                        // state and its langId string.
                        sourceButton.setOnClickListener { fragment.shareQuestion(uiState, url) }
                        // Content is revealed only after the texts, citations and share action are
                        // bound.
                        contentLayout.visibility = View.VISIBLE
                    }

                    is Error -> {
                        contentLayout.visibility = View.GONE
                        progressBar.visibility = View.GONE
                        errorText.text = uiState.message
                        errorLayout.visibility = View.VISIBLE
                    }

                    is LoadingState -> {
                        contentLayout.visibility = View.GONE
                        errorLayout.visibility = View.GONE
                        progressBar.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
