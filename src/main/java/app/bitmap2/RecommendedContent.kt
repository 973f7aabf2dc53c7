/*
 * Carries the data for one recommendation notification, with value equality over its six
 * properties.
 */
package app.bitmap2

import android.app.PendingIntent
import android.graphics.Bitmap
import app.embeddings.ContentType as EmbeddingType

/* content type is always ARTICLE */
class RecommendedContent(

	val entityId: Int,

	val title: String,

	val contextText: String,

	val pendingIntent: PendingIntent,

	val largeIcon: Bitmap?,

	val bigPicture: Bitmap?
) {

	/**
	 * Compares each of the six properties, including both nullable bitmaps, by ==.
	 */
	override fun equals(other: Any?): Boolean =
		if (this === other) true
		else if (other is RecommendedContent)
			this.entityId == other.entityId &&
				this.title == other.title &&
				this.contextText == other.contextText &&
				this.pendingIntent == other.pendingIntent &&
				this.largeIcon == other.largeIcon &&
				this.bigPicture == other.bigPicture
		else false


	/**
	 * Starts from entityId and multiplies by 31 before adding each term; a null bitmap adds 0. The
	 * ARTICLE term is the same for every instance, so objects that are equal still get equal
	 * hashes.
	 */
	override fun hashCode(): Int {
		var result = this.entityId
		result = 31 * result + EmbeddingType.ARTICLE.hashCode()
		result = 31 * result + this.title.hashCode()
		result = 31 * result + this.contextText.hashCode()
		result = 31 * result + this.pendingIntent.hashCode()
		result = 31 * result + (this.largeIcon?.hashCode() ?: 0)
		result = 31 * result + (this.bigPicture?.hashCode() ?: 0)
		return result
	}

	/**
	 * Prints contentType as ARTICLE along with the six properties.
	 */
	override fun toString(): String = (
		StringBuilder("RecommendedContent(entityId=${this.entityId}, contentType=${EmbeddingType.ARTICLE}, title=${this.title}, contextText=${this.contextText}, pendingIntent=${this.pendingIntent}, largeIcon=${this.largeIcon}, bigPicture=${this.bigPicture})")
	).toString()
}
