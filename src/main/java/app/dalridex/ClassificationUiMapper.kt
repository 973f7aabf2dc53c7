package app.dalridex

import F3.PhotoEntity
import com.bumptech.glide.d_2
import app.strings.LocalizedStrings
import jd.toEntityClassIdType

/**
 * Maps PhotoEntity data to classification UI model
 */
class ClassificationUiMapper(private val remoteStrings: LocalizedStrings) {

    /**
     * Returns null only for a null photo. Otherwise a title, image and formatted date are always
     * built.
     */
    fun toClassification(photo: PhotoEntity?): DalriDexTitleUI? {
        return photo?.let {
            // A null fixed title falls back to the entity name plus a confidence suffix. A score
            // of 0.876 becomes 87, since toInt truncates rather than rounds. With no entity name,
            // a default string is used and no suffix is added.
            DalriDexTitleUI(
                photoId = it.id,
                photoTitle = when (val classIdType = it.classIdType) {
                    null -> {
                        remoteStrings.getString(2131886983)
                    }

                    // INTERNAL has no fixed title and falls back to the entity name below
                    else -> when (classIdType.toEntityClassIdType()) {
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
                                if (it.confidenceScore != null) {
                                    remoteStrings.getString(
                                        2131886973,
                                        (it.confidenceScore * 100).toInt()
                                    )
                                } else {
                                    remoteStrings.getString(2131886987)
                                }
                            }"
                        } else {
                            ""
                        }
                    }",
                photoImage = d_2.o(it.photoPath),
                date = remoteStrings.formatDateTime(it.createdAt)
            )
        }
    }
}
