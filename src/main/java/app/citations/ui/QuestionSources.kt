package app.citations.ui

import app.collection.repository.DefaultCollectionRepository
import app.data.option.CollectionItemTypes
import app.data.range.FeedbackRepository
import app.data.range.QaCollectTask
import app.data.range.QaData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * The stored question with its citations, read once.
 */
internal suspend fun FeedbackRepository.observeQuestion(questionId: Int): QaData =
    QaCollectTask(this, questionId).run()

/**
 * The collections holding the question, as pairs of collection name and pictogram name, for the
 * pictogram bar of the question screen. Questions are stored as type QUESTION under their id.
 */
internal fun DefaultCollectionRepository.observeCollections(questionId: Int): Flow<List<Pair<String, String>>> =
    database.collectionItemDao().observeItems(questionId.toString())
        .combine(observeCollections()) { items, collections ->
            val holding = items.filter { it.type == CollectionItemTypes.QUESTION.id }.map { it.collectionId.toInt() }
            collections.filter { it.id in holding }.map { Pair(it.name, it.imageSource.first) }
        }
