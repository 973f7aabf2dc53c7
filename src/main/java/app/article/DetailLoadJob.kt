package app.article

import kotlinx.coroutines.CoroutineScope

/**
 * A video card's "read later" link (`fun:read_later/video/<link id>/<title>`): the link goes into
 * the read-later collection, or out of it when it is there already; a failure is logged and shown
 * by [AddVideoToReadLaterLambda].
 */
class DetailLoadJob(private val viewModel: DetailViewModel, private val actionUrl: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val linkId = actionUrl.removePrefix("fun:read_later/video/").substringBefore('/').toInt()
            viewModel.collectionRepository.get().loadPage(linkId)?.let { viewModel.showMessage(it) }
        } catch (e: Exception) {
            AddVideoToReadLaterLambda(viewModel, actionUrl, null).invoke(e, null)
        }
    }
}
