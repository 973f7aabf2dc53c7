package app.article2

/**
 * Loads the filter parameters through the repository.
 */
class ParameterSyncer(
    private val repository: ArticleLoader,
) {
    /**
     * New mapper instances are created on every call.
     */
    suspend operator fun invoke() = repository.loadInParallel({ AbstractRepository()(it) }, { ArticleRepository()(it) })
}
