/*
 * Downloads a file, checks it against its published SHA-256 checksum and returns the bytes only if
 * they match. The checksum is fetched first, so a missing checksum stops the call before any file
 * download. Every failure throws a plain Exception whose localized message names the file.
 */
package app.download2

import com.app.R
import services.ServiceProvider
import java.security.MessageDigest

internal suspend fun verifyAndFetch(
    serviceProvider: ServiceProvider,
    fileName: String
): ByteArray {

    val checksumResponse = serviceProvider.downloadService.value.fetchChecksum(fileName)
    if (!checksumResponse.isSuccessful) {
        throw Exception(serviceProvider.strings.getString(
            R.string.checksum_not_found,
            fileName
        ))
    }

    // Trimming drops surrounding whitespace, such as a trailing newline, so the text can equal the
    // bare hex digest.
    val expectedChecksum = checksumResponse.body()?.trim()
        ?: throw Exception(serviceProvider.strings.getString(
            R.string.checksum_empty,
            fileName
        ))

    val downloadResponse = serviceProvider.downloadService.value.downloadFile(fileName)
    if (!downloadResponse.isSuccessful) {
        throw Exception(serviceProvider.strings.getString(
            R.string.file_not_found,
            fileName
        ))
    }

    val fileBytes = downloadResponse.body()?.bytes()
        ?: throw Exception(serviceProvider.strings.getString(
            R.string.file_empty,
            fileName
        ))

    // An empty body counts as missing and reports the same message as a null body.
    if (fileBytes.isEmpty()) {
        throw Exception(serviceProvider.strings.getString(
            R.string.file_empty,
            fileName
        ))
    }

    // Each digest byte becomes two lowercase hex digits, so byte 0x0A gives "0a" and the full
    // digest is 64 characters.
    val actualChecksum = MessageDigest.getInstance("SHA-256")
        .digest(fileBytes)
        .joinToString("") { "%02x".format(it) }

    // Case is ignored, so an uppercase published checksum still matches the lowercase digest.
    if (!actualChecksum.equals(expectedChecksum, ignoreCase = true)) {
        throw Exception(serviceProvider.strings.getString(
            R.string.checksum_mismatch,
            fileName
        ))
    }

    return fileBytes
}
