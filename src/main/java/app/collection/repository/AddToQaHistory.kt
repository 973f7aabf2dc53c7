/*
 * Saves a question-and-answer entry to history. QaCollectTask gathers the question, answer and
 * citations on the IO dispatcher, and the result becomes a type 8 item under collection -7. The
 * question and answer pass through QueryParser.truncate with a limit of 300 to fill the name and
 * short description.
 */
package app.collection.repository

import android.util.Log
import app.collection.ItemEntity
import app.data.meta.Asset
import app.data.meta.DrawableResId
import app.data.meta.EmptyImage
import app.data.meta.Url
import app.data.range.QaCollectTask
import app.image.ImageUrlResolver
import app.text.QueryParser
import kotlinx.coroutines.withContext

class AddToQaHistory(
    private val entityId: Int,
    private val repository: DefaultCollectionRepository
) {
    suspend operator fun invoke() {
        repository.seedPredefinedCollections()
        try {
            val qaData = withContext(repository.qaWithCitationRepository.ioDispatcher) {
                QaCollectTask(repository.qaWithCitationRepository, entityId).run()
            }

            val firstCitation = qaData.citations.firstOrNull()
            // Only the first citation supplies the picture; with no citations the image is
            // EmptyImage.
            val image = firstCitation?.mainImage ?: EmptyImage

            repository.collectionDatabase.itemRepository().saveItem(
                ItemEntity(
                    type = 8,
                    id = 0L,
                    collectionId = -7L,
                    externalId = entityId.toString(),
                    name = QueryParser.truncate(300, qaData.question.question),
                    shortDescription = QueryParser.truncate(300, qaData.question.answer),
                    imageSource = when (image) {
                        is Asset -> ImageUrlResolver.resolveAsset(image)
                        is Url -> image.url
                        is DrawableResId -> ImageUrlResolver.resolveDrawable(image, repository.context)
                        else -> null
                    }
                )
            )
        } catch (e: Exception) {
            // Errors are logged and swallowed, so the caller cannot tell whether the row was
            // written.
            Log.e("DefaultCollectionRepository", "addToQaHistory id=$entityId", e)
        }
    }
}
