/*
 * Holds a user's id, embedding vector and visit count, with equality and hashing built from userId
 * and visitsCount only.
 */
package app.embedding

import java.util.Arrays

class UserProfileEntity(visitsCount: Int, userId: Long, embedding: FloatArray) {
    val userId: Long = userId
    val embedding: FloatArray = embedding
    val visitsCount: Int = visitsCount

    // the embedding is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Because the exact classes are compared, an instance of a subclass never equals a
        // UserProfileEntity.
        if (UserProfileEntity::class.java != other?.javaClass) {
            return false
        }
        other as UserProfileEntity
        if (userId != other.userId) {
            return false
        }
        return visitsCount == other.visitsCount
    }

    /**
     * Combines the same two fields that equals compares: userId 2 and visitsCount 5 give 2 * 31 +
     * 5 = 67.
     */
    override fun hashCode(): Int = userId.hashCode() * 31 + visitsCount

    override fun toString(): String {
        val embeddingText = Arrays.toString(embedding)
        return "UserProfileEntity(userId=$userId, embedding=$embeddingText, visitsCount=$visitsCount)"
    }
}
