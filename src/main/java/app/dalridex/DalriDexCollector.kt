/*
 * Converts each nullable DalriDex received from a flow into a DalriDexUI and forwards it to the
 * wrapped collector. A null record becomes a placeholder, and a non-null one is combined with
 * draft items and user feedback from the repository.
 */
package app.dalridex

import app.data.photo.DalriDex
import app.data.meta.ImageSourceType
import kotlinx.coroutines.flow.FlowCollector

class DalriDexCollector(
    val flowCollector: FlowCollector<DalriDexUI>,
    val dalriDexRepository: DalriDexRepository,
    val startQuestionsAt: Long,
) : FlowCollector<DalriDex?> {
    override suspend fun emit(value: DalriDex?) {
        // A null input still emits a placeholder with id -1, no entities and an empty createdAt.
        val result = if (value == null) {
            val dummySource = ImageSourceType
            DalriDexUI(
                id = -1,
                imageSource = dummySource,
                state = null,
                message = null,
                improvementSuggestion = null,
                entities = emptyList(),
                createdAt = "",
                userFeedback = null,
                isAdsShowed = false)
        } else {
            // Both lookups are keyed by startQuestionsAt, not by any field of value.
            val items = dalriDexRepository.dalriDexDraftRepository.getItemsForQuestions(
                startQuestionsAt)

            val feedback = dalriDexRepository.userFeedbackRepository.getByDalriDexId(
                startQuestionsAt)

            DalriDexUI.SOURCE_TEMPLATE.toUi(dalriDexRepository.articleRepository,value, items, feedback, dalriDexRepository.remoteStrings)
        }
        flowCollector.emit(result)
    }
}
