/*
 * Checks that a photo sent to the local service as multipart form data comes back classified, by
 * uploading it and then polling its task until a result arrives. The repository comes from the
 * app's component, and one auth header, read after the token store is ready, is reused by every
 * upload and poll. The same bytes are classified twice to show the result repeats, and text bytes
 * yield an output flagged as an error. Raising the service's pending polls makes polling throw the
 * app's connection message. The service is started once for the class with maxCount = 3 and
 * stopped after it.
 */
package app.dalridex

import app.di.AppComponent
import com.app.MyApplication
import com.app.R
import com.core.data.repository.photo_recognition.network.MaybeEntitiesOutput
import kotlinx.coroutines.runBlocking
import localservice.LocalService
import localservice.Services
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The photo classification's upload and polling (NetworkDataSource) against the local service. */
@RunWith(RobolectricTestRunner::class)
class PhotoServiceTest {

    /** A photo gets entities of the articles, picked from its bytes; a non-photo gets the service's error; polling stops at its limit. */
    @Test
    fun photoIsClassified() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val repository = (app.appComponent.generatedComponent() as AppComponent).dalriDexRepository.get() as FeedbackRepository
        // Waits for the token store before the header is read on the next line.
        Services.awaitTokenStore(repository.authRepository)
        val token = repository.authRepository.getAuthHeader(false)
        suspend fun classify(bytes: ByteArray): MaybeEntitiesOutput {
            val part = MultipartBody.Part.createFormData("file", "photo.jpg", bytes.toRequestBody("image/*".toMediaType()))
            // The 2 is passed through to uploadImage as is; the response body must be non-null or
            // the !! throws, and its taskId is what the poll waits on.
            return repository.pollTaskResult(token, repository.networkDataSource.uploadImage(token, part, 2).body()!!.taskId)
        }
        val photo = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte(), 0xE0.toByte(), 7, 1, 9)

        val output = classify(photo)
        val entities = output.result!!.possibleEntities.map { it.entityId }
        // Passes only with exactly three ids, all between 101 and 106; on failure the message
        // shows the ids received.
        assertTrue(entities.toString(), entities.distinct().size == 3 && (101..106).toList().containsAll(entities))
        // A second upload of the same bytes must give an equal output, so the pick depends only on
        // the bytes.
        assertEquals(output, classify(photo))
        assertTrue(classify("not a photo".toByteArray()).error)

        // With 100 pending polls the task is still unfinished when polling gives up, so classify
        // throws; runCatching keeps the exception so its message can be compared.
        service.pendingPolls = 100
        assertEquals(app.getString(R.string.error_internet_connection), runCatching { classify(photo) }.exceptionOrNull()!!.message)
    }

    companion object {
        private lateinit var service: LocalService

        @BeforeClass @JvmStatic
        fun startService() {
            service = Services.start(maxCount = 3)
        }

        @AfterClass @JvmStatic
        fun stopService() = Services.stop(service)
    }
}
