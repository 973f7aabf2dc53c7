package u1

/** Fetches a stored file's bytes by its key (CollectionRepository.downloadToFile). */
fun interface RemoteSource {
    suspend fun fetchByKey(key: String): Result<ByteArray>
}
