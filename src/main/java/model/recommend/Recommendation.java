/*
 * Value object pairing an integer entity id with a float score. Equality, hashing and the text
 * form are all derived from both fields.
 */
package model.recommend;

public final class Recommendation {
    public final int entityId;
    public final float score;

    public Recommendation(int entityId, float score) {
        this.entityId = entityId;
        this.score = score;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Recommendation)) {
            return false;
        }
        Recommendation recommendation = (Recommendation) o;
        if (this.entityId != recommendation.entityId) {
            return false;
        }
        // Float.compare treats two NaN scores as equal and tells 0.0 apart from -0.0, which keeps
        // equals consistent with floatToIntBits in hashCode.
        return Float.compare(this.score, recommendation.score) == 0;
    }

    public final int hashCode() {
        // For example, id 2 with score 0.0f gives 0 + 62 = 62.
        return Float.floatToIntBits(this.score) + (this.entityId * 31);
    }

    public final String toString() {
        return "Recommendation(entityId=" + this.entityId + ", score=" + this.score + ")";
    }
}
