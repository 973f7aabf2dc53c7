package caching

import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * The cache defaults of the list images: the disk cache policy Glide applies when a request sets
 * none.
 */
object CacheDefaults {
    val policy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC
}
