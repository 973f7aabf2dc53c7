/*
 * Serves a temporary directory through a LocalService and fetches files with verifyAndFetchRunner,
 * which returns a Result. data.txt has no sidecar and comes back intact. damaged.txt has the same
 * content, but its .sha256 sidecar holds a value the test expects to differ, so it fails with
 * checksum_mismatch. missing.txt is absent and fails with checksum_not_found. Error messages come
 * from the app's strings through the LocalizedStrings handed to ServiceProvider.
 */
package app.download2

import app.di.AppComponent
import app.strings.LocalizedStrings
import com.app.MyApplication
import com.app.R
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import localservice.LocalService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import services.ServiceProvider

/** A download comes with its SHA-256 from the local service and is checked against it. */
@RunWith(RobolectricTestRunner::class)
class VerifyAndFetchTest {

    @Test
    fun aFileIsKeptOnlyWhenItsChecksumMatches() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val dir = Files.createTempDirectory("downloads").toFile()
        File(dir, "data.txt").writeText("article data")
        File(dir, "damaged.txt").writeText("article data")
        File(dir, "damaged.txt.sha256").writeText("0".repeat(64))
        // use closes the service when the block ends, including when an assertion fails inside it.
        LocalService(emptyList(), "" to "", dir).start().use { service ->
            val strings = (app.appComponent.generatedComponent() as AppComponent).remoteStrings() as LocalizedStrings
            val provider = ServiceProvider(service.url, strings)

            assertEquals("article data", String(verifyAndFetchRunner(provider, "data.txt").getOrThrow()))
            assertEquals(app.getString(R.string.checksum_mismatch), verifyAndFetchRunner(provider, "damaged.txt").exceptionOrNull()!!.message)
            assertEquals(app.getString(R.string.checksum_not_found), verifyAndFetchRunner(provider, "missing.txt").exceptionOrNull()!!.message)
        }
    }
}
