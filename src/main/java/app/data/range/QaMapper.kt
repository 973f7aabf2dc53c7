/*
 * Converts between stored questions with citations and the QaData objects the app uses.
 * mapToDomain turns an object back into entities for saving and parses its displayed date string.
 * mapToDto goes the other way: it formats the date and fetches each cited article's title and
 * image on the article loader's dispatcher.
 */
package app.data.range

import app.article2.ArticleLoader
import app.data.question.QuestionWithCitations
import app.strings.LocalizedStrings
import java.text.ParseException
import java.util.Date
import kotlinx.coroutines.withContext

class QaMapper(
    private val remoteStrings: LocalizedStrings,
    private val articleRepository: ArticleLoader
) {
    fun mapToDomain(qaData: QaData): QuestionWithCitations {
        // Stored citations keep only the entity id and text. The title and image are not written
        // back.
        val citations = qaData.citations.map { citationDto ->
            app.data.question.Citation(
                questionId = qaData.question.id,
                entityId = citationDto.entityId,
                answer = citationDto.text
            )
        }

        // A date that fails to parse, or parses to null, falls back to the current time instead of
        // aborting the save.
        val date = try {
            remoteStrings.dateFormat.parse(qaData.question.date) ?: Date()
        } catch (_: ParseException) {
            Date()
        }

        val question = app.data.question.Question(
            id = qaData.question.id,
            date = date,
            question = qaData.question.question,
            langId = qaData.question.langId,
            taskId = qaData.question.taskId,
            answer = qaData.question.answer
        )

        return QuestionWithCitations(question, citations)
    }

    suspend fun mapToDto(questionWithCitations: QuestionWithCitations): QaData {
        // Citations whose article cannot be loaded are dropped, so the result may list fewer
        // citations than the entity holds.
        val citationsDtos = questionWithCitations.citations.mapNotNull { citation ->
            fetchCitation(citation.entityId, citation.answer)
        }

        val dto = QuestionDto(
            id = questionWithCitations.question.id,
            langId = questionWithCitations.question.langId,
            date = remoteStrings.formatDate(questionWithCitations.question.date),
            question = questionWithCitations.question.question,
            taskId = questionWithCitations.question.taskId,
            answer = questionWithCitations.question.answer
        )
        return QaData(dto, citationsDtos)
    }

    suspend fun fetchCitation(
        entityId: Int,
        text: String
    ): CitationDto? {
        // The title lookup runs on the article loader's own dispatcher.
        val citationTitle = withContext(articleRepository.dispatcher) {
            articleRepository.loadTitleArticle(entityId)
        }
        return citationTitle?.let {
            CitationDto(it.id, it.entityId, it.title, text, it.mainImage)
        }
    }
}
