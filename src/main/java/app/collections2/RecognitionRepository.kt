package app.collections2

import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import app.auth.ErrorResult
import app.auth.FeedbackState
import app.auth.LoadingResult
import app.auth.MessageResult
import app.collection.ItemEntityPictograms
import app.collection.repository.DefaultCollectionRepository
import app.dalridex.DalriDexUI
import app.dalridex.EntityClassIdType
import app.dalridex.EntityClassificationUI
import app.dalridex.FeedbackRepository
import app.dalridex.UserFeedbackUI
import app.dalridex.pollTaskResult
import app.dalridex.toEntityClassIdType
import app.data.meta.EmptyImage
import app.data.meta.toImageSource
import app.data.option.CollectionItemTypes
import app.data.option.PictogramUI
import app.data.photo.DalriDex
import app.data.photo.EntityClassification
import app.data.photo.UserFeedback
import app.locale.languageIdOf
import com.app.R
import com.core.data.network.FeedbackRequest
import errors.QaException
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * A recognition as stored: its `photo_recognition` row, its classifications (best first) and the
 * user's latest feedback on it.
 */
private class StoredRecognition(
    val recognition: DalriDex?,
    val classifications: List<EntityClassification>,
    val feedback: UserFeedback?
)

/** Confidence from which a classification counts as a sure one. */
private const val HIGH_CONFIDENCE = 0.5f

/**
 * Recognition [id] as the recognition screen shows it, again whenever it, its classifications or
 * its feedback change. A missing row gives an item with id -1 and an empty createdAt.
 */
fun FeedbackRepository.observeRecognition(id: Long): Flow<DalriDexUI> =
    createFlow(dalriDexDAO.db, false, arrayOf("photo_recognition", "entity_classification", "user_feedback")) { connection ->
        readRecognition(connection, id)
    }.map { stored -> toUi(stored) }.flowOn(ioDispatcher)

private suspend fun FeedbackRepository.toUi(stored: StoredRecognition): DalriDexUI {
    val recognition = stored.recognition
        ?: return DalriDexUI(-1, EmptyImage, null, null, null, emptyList(), "", null, false)
    return DalriDexUI(
        id = recognition.id,
        imageSource = recognition.imagePath.toImageSource(),
        state = recognition.state?.toEntityClassIdType(),
        message = recognition.message,
        improvementSuggestion = recognition.improvementSuggestion,
        entities = stored.classifications.map { classification ->
            EntityClassificationUI(
                id = classification.id,
                name = classification.name,
                nameEn = classification.nameEn,
                itemId = classification.entityId,
                // The entity's article picture; none when the entity has no article.
                entityImage = articleRepository.loadTitleArticle(classification.entityId)?.mainImage ?: EmptyImage,
                confidence = classification.confidence,
                confidencePercentage = remoteStrings.getString(R.string.recognition_confidence_format, (classification.confidence * 100).toInt()),
                description = classification.description,
                isHighConfidence = classification.confidence >= HIGH_CONFIDENCE
            )
        },
        createdAt = remoteStrings.formatDateTime(recognition.createdAt),
        userFeedback = stored.feedback?.let { UserFeedbackUI(it.thumbsUp, it.reportReason, it.otherReasonDetails) },
        isAdsShowed = false
    )
}

private fun readRecognition(connection: SQLiteConnection, id: Long): StoredRecognition {
    var recognition: DalriDex? = null
    connection.prepare(
        "SELECT id, image_path, state, task_id, error, message, improvement_suggestion, created_at FROM photo_recognition WHERE id = ?"
    ).use { statement ->
        statement.bindLong(1, id)
        if (statement.step()) {
            recognition = DalriDex(
                id = statement.getLong(0),
                imagePath = if (statement.isNull(1)) null else statement.getText(1),
                state = if (statement.isNull(2)) null else statement.getText(2),
                taskId = if (statement.isNull(3)) null else statement.getText(3),
                error = statement.getLong(4) != 0L,
                message = if (statement.isNull(5)) null else statement.getText(5),
                improvementSuggestion = if (statement.isNull(6)) null else statement.getText(6),
                createdAt = statement.getLong(7)
            )
        }
    }
    val classifications = ArrayList<EntityClassification>()
    connection.prepare(
        "SELECT id, photo_recognition_id, name, name_en, entity_id, confidence, description FROM entity_classification WHERE photo_recognition_id = ? ORDER BY confidence DESC, id"
    ).use { statement ->
        statement.bindLong(1, id)
        while (statement.step()) {
            classifications.add(
                EntityClassification(
                    statement.getLong(0),
                    statement.getLong(1),
                    statement.getText(2),
                    statement.getText(3),
                    statement.getLong(4).toInt(),
                    statement.getDouble(5).toFloat(),
                    statement.getText(6)
                )
            )
        }
    }
    var feedback: UserFeedback? = null
    connection.prepare(
        "SELECT id, photo_recognition_id, thumbs_up, report_reason, other_reason_details FROM user_feedback WHERE photo_recognition_id = ? ORDER BY id DESC LIMIT 1"
    ).use { statement ->
        statement.bindLong(1, id)
        if (statement.step()) {
            feedback = UserFeedback(
                id = statement.getLong(0),
                dalriDexId = statement.getLong(1),
                thumbsUp = statement.getLong(2) != 0L,
                reportReason = if (statement.isNull(3)) null else statement.getText(3),
                otherReasonDetails = if (statement.isNull(4)) null else statement.getText(4)
            )
        }
    }
    return StoredRecognition(recognition, classifications, feedback)
}

/**
 * True when the recognition of [id] was started (its photo went to the service) but has no answer
 * yet, so opening it waits for the answer again. A photo never sent gives false.
 */
suspend fun FeedbackRepository.isFeedbackVerified(id: Long): Boolean {
    val recognition = dalriDexDAO.loadById(id) as DalriDex? ?: return false
    return recognition.taskId != null && recognition.state == null
}

/**
 * Runs the recognition of [id]'s photo on the service: uploads it (or, when a task was sent and not
 * answered yet, waits on that one), waits for the answer and stores the answer with its
 * classifications (the row's change drives the screen). A failure is emitted as an ErrorResult with
 * its text.
 */
fun FeedbackRepository.getRecognition(id: Long): Flow<ImageResult> = flow {
    try {
        recognize(id)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        emit(app.collections2.ErrorResult(e.message ?: remoteStrings.getDefaultMessage()))
    }
}.flowOn(ioDispatcher)

private suspend fun FeedbackRepository.recognize(id: Long) {
    val recognition = dalriDexDAO.loadById(id) as DalriDex?
        ?: throw QaException(remoteStrings.getString(R.string.recognitionid, "recognitionId = $id"))
    var token = authRepository.getAuthHeader(false)
    val taskId = recognition.taskId?.takeIf { recognition.state == null } ?: run {
        // A new task: the previous answer goes, so the screen shows the analysis meanwhile.
        val cleared = recognition.copy(state = null, taskId = null, error = false, message = null, improvementSuggestion = null)
        dalriDexDAO.update(cleared)
        performSuspending(dalriDexDAO.db, false, true) { connection ->
            connection.prepare("DELETE FROM entity_classification WHERE photo_recognition_id = ?").use { statement ->
                statement.bindLong(1, id)
                statement.step()
            }
        }
        val file = File(recognition.imagePath ?: throw QaException(remoteStrings.getString(R.string.recognitionid, "imagePath = null")))
        val part = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("image/*".toMediaType()))
        val langId = languageIdOf(appPreferences.language.code)
        var response = networkDataSource.uploadImage(token, part, langId)
        // An expired token is refreshed once.
        if (response.code() == 401) {
            token = authRepository.getAuthHeader(true)
            response = networkDataSource.uploadImage(token, part, langId)
        }
        val uploaded = response.body()?.taskId
            ?: throw QaException("${getString(R.string.error_try_later)} u1 - ${response.code()}", 3)
        dalriDexDAO.update(cleared.copy(taskId = uploaded))
        uploaded
    }
    val output = pollTaskResult(token, taskId)
    val entities = output.result?.possibleEntities.orEmpty()
    val state = when {
        output.error -> EntityClassIdType.NULL
        entities.isEmpty() -> EntityClassIdType.EXTERNAL
        else -> EntityClassIdType.INTERNAL
    }
    val answered = recognition.copy(
        taskId = taskId,
        state = state.name,
        error = output.error,
        message = output.message,
        improvementSuggestion = output.improvementSuggestion
    )
    // The answer and its classifications are stored in one transaction.
    performSuspending(dalriDexDAO.db, false, true) { connection ->
        dalriDexDAO.recommendationStore.handle(connection, answered)
        connection.prepare("DELETE FROM entity_classification WHERE photo_recognition_id = ?").use { statement ->
            statement.bindLong(1, id)
            statement.step()
        }
        for (entity in entities) {
            dalriDexDAO.photoWriter.insert(
                connection,
                EntityClassification(0, id, entity.name, entity.nameEn, entity.entityId, entity.confidence, entity.description)
            )
        }
    }
}

/**
 * Sends the user's rating of recognition [id] (its task id filled in) and stores it once the
 * service accepted it: LoadingResult first, then a MessageResult or an ErrorResult.
 */
fun FeedbackRepository.submitFeedback(id: Long, request: FeedbackRequest): Flow<FeedbackState> = flow {
    emit(LoadingResult)
    val taskId = (dalriDexDAO.loadById(id) as DalriDex?)?.taskId.orEmpty()
    val sent = request.copy(taskId = taskId)
    var response = networkDataSource.submitFeedback(authRepository.getAuthHeader(false), sent)
    if (response.code() == 401 || response.code() == 403) {
        response = networkDataSource.submitFeedback(authRepository.getAuthHeader(true), sent)
    }
    if (response.isSuccessful) {
        performSuspending(dalriDexDAO.db, false, true) { connection ->
            dalriDexDAO.classificationWriter.insert(
                connection,
                UserFeedback(dalriDexId = id, thumbsUp = sent.thumbsUp, reportReason = sent.reportReason?.name, otherReasonDetails = sent.otherReasonDetails)
            )
        }
        emit(MessageResult(response.body()?.message ?: ""))
    } else {
        emit(ErrorResult(response.errorBody()?.string() ?: "Unknown error"))
    }
}.flowOn(ioDispatcher)

/**
 * The pictograms of the collections holding the recognition with [externalId], again whenever the
 * collections change.
 */
@Suppress("UNCHECKED_CAST")
fun DefaultCollectionRepository.getPictograms(externalId: String): Flow<List<PictogramUI>> =
    collectionDatabase.collectionDao().observeCollectionItems(-9).map { rows ->
        (rows as List<ItemEntityPictograms>)
            .filter { it.type == CollectionItemTypes.PHOTO_RECOGNITION.value && it.externalId == externalId }
            .mapNotNull { it.pictogram }
            .filter(String::isNotEmpty)
    }.flowOn(ioDispatcher)
