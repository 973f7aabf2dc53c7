package app.article

/**
 * A video opened from its card (`fun:open_video/video/<link id>/<url>`) is remembered as clicked,
 * so its card shows it as watched.
 */
internal suspend fun articleRecordCoroutine(owner: DetailViewModel, url: String) {
    owner.appPreferences.addLinkIdsClicked(url.removePrefix("fun:open_video/video/").substringBefore('/').toInt())
}
