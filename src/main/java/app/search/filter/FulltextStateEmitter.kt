/*
 * Turns two streams into the full-text filter state of a SearchViewModel: kind 0 takes language
 * install states, and any other kind takes download Progress values. Each value is mapped to a
 * feature state and written into owner.searchQueryState through a compare-and-set retry loop, so
 * only filterFulltext changes and concurrent updates to other fields are kept.
 */
package app.search.filter

import androidx.lifecycle.viewModelScope
import app.article2.Progress
import app.language.ErrorStatus
import app.language.Downloading as InstallDownloading
import app.language.InitialState as InstallIdle
import app.language.Pending as InstallPending
import app.language.Installing as InstallPreparing
import app.language.InstallState
import app.language.Installed as InstallTask
import app.language.LanguageTag
import app.language.RequiresUserConfirmation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class FulltextStateEmitter(
    private val owner: SearchViewModel,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(input: Any?) { when (kind) { 0 -> emitInstallState(input) else -> emitDownloadProgress(input as Progress) } }

    private suspend fun emitInstallState(input: Any?): Unit {
        val s = input as InstallState
        // Downloading carries a percentage, so 45 becomes 0.45f. Idle and LanguageTag states map
        // to null and leave the UI state untouched.
        val uiFeatureState =
            when (s) {
                is InstallDownloading -> DownloadFeatureProgressDownload((s.progress / 100.0).toFloat())
                is ErrorStatus -> DownloadFeatureError(message = s.description)
                InstallIdle -> null
                InstallPending -> DownloadFeaturePending.instance
                InstallPreparing -> DownloadFeatureProgressInstall(0f)
                InstallTask -> {
                    // Installed also starts the search flow in viewModelScope without waiting for
                    // it, and shows the download as full.
                    owner.viewModelScope.launch { owner.awaitAndlaunchSearchFlow() }
                    DownloadFeatureProgressDownload(1f)
                }
                LanguageTag -> null
                is RequiresUserConfirmation -> RequiredInformation(state = s.state)
            }
        if (uiFeatureState != null) {
            val r = owner.searchQueryState
            var old: Any?
            do {
                // Reads the current state, builds a copy with the new filterFulltext, and retries
                // when another writer changed the value in between. The cast requires the stored
                // value to be a SearchQueryUiState.
                old = r.value
            } while (!r.compareAndSet(
                    old,
                    (old as SearchQueryUiState).copy(filterFulltext = uiFeatureState),
                )
            )
        }
    }

    private suspend fun emitDownloadProgress(input: Progress): Unit { val p = input
        val r = owner.searchQueryState
        // A non-empty error wins over isComplete, and isComplete wins over the byte counts.
        if (p.error.isNotEmpty()) {
            var old: Any?
            do {
                old = r.value
            } while (!r.compareAndSet(
                    old,
                    (old as SearchQueryUiState).copy(filterFulltext = DownloadFeatureError(message = p.error)),
                )
            )
        } else if (p.isComplete) {
            var old: Any?
            do {
                old = r.value
            } while (!r.compareAndSet(
                    old,
                    (old as SearchQueryUiState).copy(filterFulltext = DownloadFeatureComplete.instance),
                )
            )
        } else {
            // Progress update
            val t = p.totalBytes
            // Fraction of bytes received: 512 of 2048 gives 0.25f. A total of zero or less gives
            // 0f instead of dividing by zero.
            val total = if (t > 0) p.currentBytes / t.toFloat() else 0f
            var old: Any?
            do {
                old = r.value
            } while (!r.compareAndSet(
                    old,
                    (old as SearchQueryUiState).copy(
                        filterFulltext =
                            DownloadFeatureProgressInstall(
                                total,
                            ),
                    ),
                )
            )
        } }
}
