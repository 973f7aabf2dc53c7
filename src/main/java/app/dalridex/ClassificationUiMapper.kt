/*
 * Builds the title model for a saved photo, returning null when there is no photo. The description
 * comes from the photo's state through text looked up in LocalizedStrings by numeric id. The id
 * and image source are copied across, and the creation time is formatted by the same strings
 * object.
 */
package app.dalridex

import app.data.photo.PhotoEntity
import app.data.meta.toImageSource
import app.strings.LocalizedStrings
import app.dalridex.toEntityClassIdType

/**
 * Maps PhotoEntity data to classification UI model
 */
class ClassificationUiMapper(private val remoteStrings: LocalizedStrings) {

    fun toClassification(photo: PhotoEntity?): DalriDexTitleUI? {
        return photo?.let {
            DalriDexTitleUI(
                id = it.id,
                description = when (val classIdType = it.state) {
                    // A null state always takes one fixed string, so the name-based fallback below
                    // never applies.
                    null -> {
                        remoteStrings.getString(2131886983)
                    }

                    // INTERNAL has no fixed title and falls back to the entity name below
                    else -> when (classIdType.toEntityClassIdType()) {
                        // Null here triggers the elvis fallback: the entity name, or a fixed
                        // string when there is none. Only when a name exists are " - " and a
                        // percentage or another fixed string appended. For example, confidence
                        // 0.873 gives (0.873*100).toInt() = 87, since the decimal part is dropped.
                        EntityClassIdType.INTERNAL -> null

                        EntityClassIdType.EXTERNAL -> {
                            remoteStrings.getString(2131886989)
                        }

                        EntityClassIdType.NULL -> remoteStrings.getString(2131886981)
                    }
                }
                    ?: "${it.entityName ?: remoteStrings.getString(2131886988)}${
                        if (it.entityName != null) {
                            " - ${
                                if (it.confidence != null) {
                                    remoteStrings.getString(
                                        2131886973,
                                        (it.confidence * 100).toInt()
                                    )
                                } else {
                                    remoteStrings.getString(2131886987)
                                }
                            }"
                        } else {
                            ""
                        }
                    }",
                imageSource = it.imagePath.toImageSource(),
                createdAt = remoteStrings.formatDateTime(it.createdAt)
            )
        }
    }
}
