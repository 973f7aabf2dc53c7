package app.article2

/**
 * The zstd dictionary the article texts are compressed with, read from the article database's
 * `dictionary_compression` table when the database is opened; null until then.
 */
object CompressionDictionary {
    @Volatile
    @JvmField
    var bytes: ByteArray? = null
}
