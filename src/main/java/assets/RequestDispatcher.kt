package assets

import android.content.Context
import app.encryption.XorDecryptingInputStream
import app.prefs.AppPreferences

/**
 * An offline image of the article page (`file:///android_asset/m/<lang>/<path>`): the app's own
 * asset `m/<lang>/<path>.bin`, read through its XOR stream keyed with the package name, as the
 * older EncryptedFileContainer opens it. No such asset ships with this build.
 */
class RequestDispatcher(private val url: String, private val preferences: AppPreferences, private val context: Context) {

    fun openStream(): XorDecryptingInputStream {
        val lang = preferences.language.code
        val path = url.removePrefix("file:///android_asset/m/$lang/")
        return XorDecryptingInputStream(context.assets.open("m/$lang/$path.bin"), context.packageName.toByteArray())
    }
}
