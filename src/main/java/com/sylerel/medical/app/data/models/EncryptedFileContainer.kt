/*
 * Wraps an asset URL so its content can be read from an encrypted ".bin" asset and described by a
 * MIME type. openStream maps the URL onto an asset path under "m/<lang>/", opens it from the app's
 * AssetManager and wraps it in an XorDecryptingInputStream that also gets the package name's
 * bytes. getMimeType works only on the URL's extension and never opens the asset.
 */
package com.sylerel.medical.app.data.models

import config.RemoteConfigManager

import android.webkit.MimeTypeMap

import java.nio.charset.Charset
import java.util.Locale

import app.encryption.XorDecryptingInputStream as EncryptedStream

class EncryptedFileContainer(
    private val url: String
) {


    fun openStream(): EncryptedStream {
        // "/".toRegex() is concatenated as text, so this is a plain string replace
        val assetFileName = "m/${StaticData.lang + "/" + url.replace("file:///android_asset/m/" + StaticData.lang + "/".toRegex(), "")}.bin"
        val context = RemoteConfigManager.appContext()

        return EncryptedStream(
            context.assets.open(
                assetFileName
            ),
            context.packageName.toByteArray(Charset.defaultCharset())
        )
    }


    fun getMimeType(): String? {
        var type: String? = null
        val extension: String? = MimeTypeMap.getFileExtensionFromUrl(url)
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                extension.lowercase(
                    Locale.ROOT
                )
            )
        }
        return if (type != null) {
            type
        } else "image/*"
    }

    companion object {

        private const val TAG = "EncryptedFileContainer"
    }
}
