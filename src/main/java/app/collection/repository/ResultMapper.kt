/*
 * Pairs each result row with the pictogram rows tied to it by a type code and an external id,
 * building new rows that carry those pictograms. map picks a variant from kind, and each variant
 * casts its constructor lists without checks, so a wrong element type only fails when an element
 * is read inside the mapping.
 */
package app.collection.repository

import app.collection.ItemEntityPictograms
import app.collection.ItemEntityPictogramsAndName
import app.data.option.DalriDexTitleUIWithPictograms as DalriDexTitleWithPictograms
import app.data.pair.PictogramIconWithCollectionName
import app.data.pair.QAData
import app.data.pair.SearchResult
import app.data.pair.SearchResultWithPictograms
import app.data.range.QaData
import app.dalridex.DalriDexTitleUI

/**
 * Attaches the stored pictograms to a list of results.
 *
 * [kind] selects the variant: 0 for questions, 1 for photo recognitions and
 * anything else for search results. Only pictograms whose type code belongs to
 * the variant and whose external id equals the result's id are kept.
 */
class ResultMapper(
    private val kind: Int,
    private val items: List<Any?>,
    private val filters: List<Any?>,
) {

    fun map(): List<Any?> {
        return when (kind) {
            0 -> mapQa()
            1 -> mapPhoto()
            else -> mapSearch()
        }
    }

    private fun mapSearch(): List<Any?> {
        val search = items as List<SearchResult>
        val allPic = filters as List<ItemEntityPictograms>

        // The pictogram list is scanned once per result, so the work grows with results times
        // pictograms.
        return search.map { dto ->
            val relevant = allPic.filter { p ->
                p.type == 1 &&
                    p.externalId == dto.entityId.toString()
            }

            // For entityId 42, only type 1 rows whose externalId is "42" contribute. Null
            // pictograms are dropped, then empty strings are filtered out.
            SearchResultWithPictograms(
                id = dto.id,
                entityId = dto.entityId,
                title = dto.title,
                shortDefinition = dto.shortDefinition,
                mainImage = dto.mainImage,
                pictograms = ArrayList<Any>(relevant.flatMap { it.pictogram?.let { j -> listOf(j) } ?: emptyList() }.filter(String::isNotEmpty)),
            )
        }
    }

    private fun mapPhoto(): List<DalriDexTitleWithPictograms> {
        val photos = items as List<DalriDexTitleUI>
        val allPic = filters as List<ItemEntityPictograms>

        // Matching here uses the row's own id rather than an entity id, with type code 7.
        return photos.map { dto ->
            val relevant = allPic.filter { p ->
                p.type == 7 &&
                    p.externalId == dto.id.toString()
            }
            DalriDexTitleWithPictograms(
                id = dto.id,
                description = dto.description,
                imageSource = dto.imageSource,
                createdAt = dto.createdAt,
                pictograms = ArrayList(relevant.flatMap { it.pictogram?.let { j -> listOf(j) } ?: emptyList() }.filter(String::isNotEmpty)),
            )
        }
    }

    private fun mapQa(): List<QAData> {
        // In this variant the first list holds the pictograms and the second the questions.
        val qa = filters as List<QaData>
        val allPic = items as List<ItemEntityPictogramsAndName>

        // The question id is turned into a string once per question, then compared with each
        // externalId.
        return qa.map { dto ->
            val key = dto.question.id.toString()
            val relevant = allPic.filter { p ->
                p.type == 8 &&
                    p.externalId == key
            }
            // Unlike the other variants, empty pictogram strings are kept. A row contributes only
            // when both its pictogram and its collectionName are non-null.
            QAData(
                question = dto.question,
                answerList = dto.citations,
                entry = dto.isExample,
                pairs = relevant.mapNotNull { p ->
                    val pic = p.pictogram
                    val col = p.collectionName
                    if (pic != null && col != null) PictogramIconWithCollectionName(pic, col) else null
                },
            )
        }
    }
}
