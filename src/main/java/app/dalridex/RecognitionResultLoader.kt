package app.dalridex

/** The title row of recognition [entityId], or null when there is no such recognition. */
suspend fun RecognitionResultLoader(repository: FeedbackRepository, entityId: Int): DalriDexTitleUI? =
    repository.classificationUiMapper.toClassification(repository.getPhoto(entityId.toLong()))
