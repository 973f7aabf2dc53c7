/*
 * Copies a Uri's content into a new JPEG under the app's files directory, named from a timestamp
 * and UUID, and returns the file's absolute path.
 */
package app.collections2

import android.net.Uri
import java.io.File
import java.util.UUID

fun ReportViewModel.saveRecognitionPhoto(uri: Uri): String {
    val dir = File(
        context.filesDir,
        "search_images/recognition_photos"
    )
    if (!dir.exists()) {
        dir.mkdirs()
    }

    val timestamp = System.currentTimeMillis()
    val uuid = UUID.randomUUID().toString().take(8)
    val fileName = "${timestamp}_${uuid}.jpg"

    val destFile = File(dir, fileName)
    // If the resolver returns no stream, no file is written, yet the path is still returned.
    context.contentResolver.openInputStream(uri)?.use { input ->
        destFile.outputStream().use { output ->
            input.copyTo(output)
        }
    }
    return destFile.absolutePath
}
