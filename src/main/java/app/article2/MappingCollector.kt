/*
 * Wraps a downstream collector, transforming each non-null value before re-emitting it; null is
 * forwarded unchanged. Paging values go through G_2.c with a PagingItemMapper, and link info is
 * converted using the repository's base URL.
 */
package app.article2

import app.data.value.LinksInfo
import kotlinx.coroutines.flow.FlowCollector
import mapping.LinkMappers
import y0.G_2
import y0.G0_2

class PagingMappingCollector(
    private val collector: FlowCollector<Any?>,
    private val config: Repository,
) : FlowCollector<G0_2<Any>?> {
    override suspend fun emit(value: G0_2<Any>?) {
        collector.emit(value?.let { G_2.c(it, PagingItemMapper(config, null)) })
    }
}

class MappingCollector(
    private val collector: FlowCollector<Any?>,
    private val config: Repository,
) : FlowCollector<LinksInfo?> {
    override suspend fun emit(value: LinksInfo?) {
        collector.emit(value?.let { LinkMappers.toLinkInfoWithWatchInfo(it, config.getBaseUrl()) })
    }
}
