package com.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import localservice.Services
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import testing.createProviders

/**
 * The host's part of a start, as Android does it: the application from the manifest (made by
 * Robolectric), then the launcher activity, optionally with `-Duri=...` as the intent's data.
 * Prints the visible views with their texts and saves target/screen.png.
 * Run: mvn -B test -Dtest=AppStarter [-Duri=https://...]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStarter {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // The process start creates the manifest's content providers (androidx.startup's among them).
        createProviders(context)
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        val info = context.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        val intent = Intent(launch).setClassName(context, info.name)
        System.getProperty("uri")?.takeIf { it.isNotEmpty() }?.let { intent.data = Uri.parse(it) }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.name) as Class<android.app.Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        // Work on the IO threads (the database unpack, an article's load) posts back to the main thread;
        // frames drawn meanwhile run the views' animations (a detail pane sliding in).
        repeat(40) { Thread.sleep(50); testing.frame(activity) }
        val root = activity.window.decorView
        println("== ${info.name}")
        print(root, 0)
        // Dialogs have windows of their own: each shown dialog fragment's window, after the activity's.
        (activity as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
            .filterIsInstance<androidx.fragment.app.DialogFragment>()
            .mapNotNull { it.dialog?.takeIf { dialog -> dialog.isShowing }?.window?.decorView }
            .forEach { println("== dialog"); print(it, 0) }
        root.layout(0, 0, root.width.coerceAtLeast(1), root.height.coerceAtLeast(1))
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== saved target/screen.png")
    }

    private fun print(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" }
            ?: (view as? android.webkit.WebView)?.let { org.robolectric.Shadows.shadowOf(it).lastLoadDataWithBaseURL?.data }
                ?.replace(Regex("(?s)<(style|script)[^>]*>.*?</\\1>|<[^>]+>"), " ")?.replace(Regex("\\s+"), " ")
                ?.trim()?.take(300)?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }

    companion object {
        /**
         * Before the app starts: the device's key store, and with `-Dservices=URL` (and
         * `-Dservicekey=part1,part2`, as the local service prints them) the remote config's service
         * URLs and auth key parts.
         */
        @BeforeClass @JvmStatic
        fun host() {
            Services.installKeyStore()
            val url = System.getProperty("services").orEmpty().ifEmpty { return }
            val parts = System.getProperty("servicekey").orEmpty().split(',')
            Services.pointAt(url, parts[0], parts.getOrElse(1) { "" }, 5000, 10)
        }
    }
}
