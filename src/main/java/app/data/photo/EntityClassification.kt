/*
 * Value holder for one classification result linked to a dalriDexId. Equality, hashing and text
 * are written by hand and cover all seven fields.
 */
package app.data.photo

class EntityClassification(
    val id: Long,
    val dalriDexId: Long,
    val name: String,
    val nameEn: String,
    val entityId: Int,
    val confidence: Float,
    val description: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntityClassification) return false
        if (id != other.id) return false
        if (dalriDexId != other.dalriDexId) return false
        if (name != other.name) return false
        if (nameEn != other.nameEn) return false
        if (entityId != other.entityId) return false
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which keeps
        // equals consistent with confidence.hashCode().
        if (java.lang.Float.compare(confidence, other.confidence) != 0) return false
        if (description != other.description) return false
        return true
    }

    /**
     * Each step multiplies the running hash by 31 and adds the next field's hash, in declaration
     * order; entityId adds its own value.
     */
    override fun hashCode(): Int =
        id.hashCode().run {
            31 * this + dalriDexId.hashCode()
        }.run {
            31 * this + name.hashCode()
        }.run {
            31 * this + nameEn.hashCode()
        }.run {
            31 * this + entityId
        }.run {
            31 * this + confidence.hashCode()
        }.run {
            31 * this + description.hashCode()
        }

    /**
     * The text labels the value EntityClassificationEntity rather than using the class name.
     */
    override fun toString(): String =
        "EntityClassificationEntity(" + "id=$id, dalriDexId=$dalriDexId, " + "name=$name, nameEn=$nameEn, " + "entityId=$entityId, confidence=$confidence, " + "description=$description)"
}
