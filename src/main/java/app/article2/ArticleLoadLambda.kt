/*
 * Calls the loader's loadInParallel with an OpenHomeActivity action and an error handler built
 * with index 2, returning its untyped result.
 */
package app.article2

class ArticleLoadLambda(private val loader: ArticleLoader) {
    suspend operator fun invoke(): Any? {
        val async = OpenHomeActivity(loader)
        val err = EntityListWithScreenFeaturesObserverRethrower(2)
        return loader.loadInParallel(async, err)
    }
}
