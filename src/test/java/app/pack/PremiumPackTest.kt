package app.pack

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.webkit.WebView
import app.di.AppComponent
import com.app.R
import com.app.MyApplication
import com.app.ui.AdaptiveActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import localservice.LocalService
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import premium.PremiumFragment2
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The premium pack is downloaded from its configured URL (the local service) and unzipped; the sale link then opens its page. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PremiumPackTest {

    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }

    /** Points the remote config at [pack] before the app starts, starts it online and waits for the pack manager. */
    private fun preparedPack(pack: String): PremiumPackManager {
        FirebaseRemoteConfig.getInstance().setOverride("premium_bay_pack_url", service.url + pack)
        // The device is online before the app starts, whose start-up work reads the network at once: its network has the internet
        // capability (the shadow keeps one network state for every ConnectivityManager).
        val connectivity = Shadow.newInstanceOf(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val manager = (app.appComponent.generatedComponent() as AppComponent).premiumPackManager.get() as PremiumPackManager
        repeat(30) { if (!manager.packReady) idle() }
        return manager
    }

    @Test
    fun packIsDownloadedAndTheSaleLinkShowsItsPage() {
        assertTrue(preparedPack("pack.zip").packReady)

        // As the process start does: androidx.startup's provider starts the process lifecycle, whose start starts billing.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.app.androidx-startup")
        val sale = Robolectric.buildActivity(AdaptiveActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("deeplink://app-links.example/sale/com.ads.disable"))).setup().get()
        testing.idleUntil { sale.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }.any { it is PremiumFragment2 && it.view != null } }
        // With the pack ready the sale link opens the pack's page screen (a first start's offer opens another).
        val page = sale.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }.filterIsInstance<PremiumFragment2>().first()
        // Once billing is ready (no purchases) the page shows the pack's offer.
        val webView = page.requireView().findViewById<WebView>(R.id.webview)
        testing.idleUntil { webView.url != null }
        assertEquals("https://appassets.androidplatform.net/premium_bay_packs/pack/premium_en.html", webView.url)
    }

    /** An entry that would land outside the pack's folder stops the unzip: nothing lands there, and the pack is neither ready nor marked downloaded. */
    @Test
    fun entryOutsideThePackFolderIsRefused() {
        assertFalse(preparedPack("slip.zip").packReady)
        val files = RuntimeEnvironment.getApplication().filesDir
        assertTrue(File(files, "premium_bay_packs/pack/premium_en.html").exists())
        assertFalse(File(files, "escaped.html").exists())
        assertFalse(File(files, "premium_bay_packs/downloaded_indicator.txt").exists())
    }

    companion object {
        private lateinit var service: LocalService

        private fun zip(file: File, vararg entries: String) = ZipOutputStream(file.outputStream()).use { out ->
            entries.forEach { out.putNextEntry(ZipEntry(it)); out.write("<html>$it</html>".toByteArray()) }
        }

        @BeforeClass @JvmStatic
        fun startService() {
            val downloads = Files.createTempDirectory("packs").toFile()
            zip(File(downloads, "pack.zip"), "pack/premium_en.html")
            zip(File(downloads, "slip.zip"), "pack/premium_en.html", "../escaped.html")
            service = LocalService(emptyList(), "" to "", downloads).start()
        }

        @AfterClass @JvmStatic
        fun stopService() {
            service.close()
            FirebaseRemoteConfig.getInstance().setOverride("premium_bay_pack_url", null)
        }
    }
}
