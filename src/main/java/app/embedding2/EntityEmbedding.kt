package app.embedding2

data class EntityEmbedding(
    val entityId: Int,
    val unitEmbedding: FloatArray
) {
    // Two embeddings are the same when they belong to the same entity; the vector is not compared.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as EntityEmbedding
        return entityId == other.entityId
    }

    /**
     * The hash uses only entityId, matching equals, which ignores the vector.
     */
    override fun hashCode(): Int = entityId
}
