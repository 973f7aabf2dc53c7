/*
 * A coroutine body that forwards each value of ProcessRepository.dataFlow to a DispatchCollector
 * built with the repository and 7.
 */
package app.session

import kotlinx.coroutines.CoroutineScope

/**
 * Collects the repository's data flow.
 */
class DataStoreCollector(private val repository: ProcessRepository) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val d = repository.dataFlow
        d.collect(DispatchCollector(repository, 7))
    }
}
