/*
 * Provides one two-argument suspend function whose behaviour is chosen by variant: 0 rebuilds a
 * CollectionViewModel's selection and item list, 1 merges two install states into one, and any
 * other value picks the newer of two page events. The receiver and both parameters are untyped and
 * cast per variant, so a receiver or argument of the wrong type throws ClassCastException. Variant
 * 0 writes its result into the view model's state instead of returning a value.
 */
package app.collections

import app.data.option.CollectionItems as CollectionItem
import app.data.option.Item as LibraryItem
import app.installation.StringHelper
import app.language.ErrorStatus
import app.language.Installing as Finishing
import app.language.Downloading as InProgress
import app.language.InstallState
import app.language.Installed as InstallTask
import app.language.LanguageTag
import app.language.Installing as Preparing
import app.language.RequiresUserConfirmation
import app.language.InitialState as Stopped
import app.language.Pending as Waiting
import app.language2.LanguageViewModel
import kotlinx.coroutines.flow.update
import pager.LoadDirection
import pager.PageEventBox
import pager.ResultHelper

class StateCombiner(private val receiver: Any, private val variant: Int) : suspend (Any?, Any?) -> Any? {

  /**
   * Variant 0 yields Unit because combineCollections returns nothing; its output goes to
   * mutableState.
   */
  override suspend fun invoke(param1: Any?, param2: Any?): Any? {
    return when (variant) {
      0 -> combineCollections(receiver as CollectionViewModel,
                              param1 as List<CollectionItem>,
                              param2 as List<LibraryItem>)
      1 -> combineInstallStates(receiver as LanguageViewModel,
                                param1 as InstallState,
                                param2 as InstallState)
      else -> newerOf(receiver as LoadDirection,
                      param1 as PageEventBox,
                      param2 as PageEventBox)
    }
  }

  private fun combineCollections(viewModel: CollectionViewModel,
                                 collections: List<CollectionItem>,
                                 repositories: List<LibraryItem>) {
    // The selection is replaced wholesale from the repositories' collectionId values, so any id
    // not present in repositories is dropped on every call.
    viewModel.selectedIds.clear()
    viewModel.selectedIds.addAll(repositories.map { it.collectionId })

    // The excluded ids depend on params.type: type 1 and every unlisted type drop all three, while
    // 7, 8 and 9 each drop two; for example type 7 keeps collection -6 but removes -7 and -5.
    val items = collections
      .filterNot { collection ->
        val excluded = when (viewModel.params.type) {
          1 -> listOf(-6, -7, -5)
          7 -> listOf(-7, -5)
          8 -> listOf(-6, -5)
          9 -> listOf(-6, -7)
          else -> listOf(-6, -7, -5)
        }
        excluded.contains(collection.id)
      }
      .map {
        // Selection flags come from selectedIds as just refilled above.
        CollectionUiItem(it, viewModel.selectedIds.contains(it.id))
      }

      // Every rebuild also clears loading and any previous error.
      viewModel.mutableState.update { state ->
        state.copy(isLoading = false,
                   error = null,
                   collections = items)
    }
  }

  private fun combineInstallStates(vm: LanguageViewModel,
                                   langsState: InstallState,
                                   offlineImagesState: InstallState): InstallState {
    // With offline images disabled, langsState is returned unchanged and offlineImagesState is
    // ignored. Otherwise branches are tried top down and the first match wins: a Stopped
    // langsState beats everything, InstallTask needs both sides, and Waiting on either side
    // outranks errors; for example langs InProgress with offline ErrorStatus yields ErrorStatus.
    return if (vm.appPreferences.isOfflineImagesEnabled) {
      when {
        langsState is Stopped -> Stopped
        langsState is InstallTask && offlineImagesState is InstallTask -> InstallTask
        langsState is Waiting || offlineImagesState is Waiting -> Waiting
        langsState is LanguageTag || offlineImagesState is LanguageTag -> LanguageTag
        langsState is ErrorStatus || offlineImagesState is ErrorStatus -> {
          // Starts empty, takes the langs description if any, then joins the offline description
          // with StringHelper.concatTwo.
          var msg = ""
          if (langsState is ErrorStatus) msg += langsState.description
          if (offlineImagesState is ErrorStatus) msg = StringHelper.concatTwo(msg, offlineImagesState.description)
          ErrorStatus(msg)
        }
        langsState is Preparing || offlineImagesState is Preparing -> Preparing
        langsState is InProgress || offlineImagesState is InProgress -> {
          // When both are in progress, the langs progress is used.
          if (langsState is InProgress) {
            InProgress(langsState.progress)
          } else if (offlineImagesState is InProgress) {
            InProgress(offlineImagesState.progress)
          } else {
            // The fallback errors use getString2 with codes 5, 3, 4 and 2 so each branch produces
            // a distinct message, with both states embedded in the text.
            ErrorStatus(vm.remoteStrings.getString2(2131886434,
                                                         5,
                                                         "langsState: $langsState, offlineImagesState: $offlineImagesState"))
          }
        }
        langsState is Finishing || offlineImagesState is Finishing -> Finishing
        langsState is RequiresUserConfirmation || offlineImagesState is RequiresUserConfirmation -> {
          // Two confirmation requests are merged only if they share a sessionId; otherwise an
          // error with code 3 is returned.
          if (langsState is RequiresUserConfirmation && offlineImagesState is RequiresUserConfirmation) {
            if (langsState.state.sessionId() != offlineImagesState.state.sessionId()) {
              ErrorStatus(vm.remoteStrings.getString2(2131886434,
                                                           3,
                                                           "langsState: $langsState, offlineImagesState: $offlineImagesState"))
            } else {
              RequiresUserConfirmation(langsState.state)
            }
          } else if (langsState is RequiresUserConfirmation) {
            RequiresUserConfirmation(langsState.state)
          } else if (offlineImagesState is RequiresUserConfirmation) {
            RequiresUserConfirmation(offlineImagesState.state)
          } else {
            ErrorStatus(vm.remoteStrings.getString2(2131886434,
                                                         4,
                                                         "langsState: $langsState, offlineImagesState: $offlineImagesState"))
          }
        }
        else -> {
          // Reached when neither state matches any of the listed kinds.
          ErrorStatus(vm.remoteStrings.getString2(2131886434,
                                                       2,
                                                       "langsState: $langsState, offlineImagesState: $offlineImagesState"))
        }
      }
    } else langsState
  }

  private fun newerOf(loadDirection: LoadDirection, current: PageEventBox, previous: PageEventBox): PageEventBox {
    // For example, generation 3 against 2 returns current with no hint check, 2 against 3 returns
    // previous, and equal generations leave the choice to ResultHelper.isPreferredOver with the
    // load direction.
    val isGenerationNewer = current.generation > previous.generation
    val shouldCompareHints = current.generation >= previous.generation

    // Hints are only compared when both belong to the same generation
    val isNewer = isGenerationNewer || (shouldCompareHints && ResultHelper.isPreferredOver(current.hint,
                                                                                          previous.hint,
                                                                                          loadDirection))
    // On a tie where the hint is not preferred, previous is kept.
    return if (isNewer) current else previous
  }

}
