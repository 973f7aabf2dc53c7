package app.ads.banner

import app.banner.BannerData
import java.util.Random
import kotlin.math.min
import rewards.BannerType

/**
 * Picks a random cross promo item that was not clicked yet,
 * or null when no item should be shown.
 */
suspend fun RandomItemPicker(source: CrossPromoAdLoader): BannerData? {
    /* Skip an item once the interval is reached */
    if(source.bannerInterval++ >= source.crossPromoBannerInterval) {
        // The post-increment compares the old value. Counting from 0 with an interval of 3, calls
        // 1 to 3 may pick an item, and call 4 resets the counter and returns null.
        source.bannerInterval = 0

        return null
    }

    var items = source.ads.filterNot {
        source.adCache.containsLinkIdsClicked(it.id) ||
                it.uri.contains("com.example.reference.app.free")
    }.toMutableList()

    if(items.isNotEmpty()) {
        // Shuffling first leaves items the comparator ranks equal in random order, because
        // sortWith keeps equal items in place.
        items.shuffle()
        if(items.size > 1) {
            items.sortByDescending { it.priority }
        }

        /* Only text items when other banners are off */
        if(!source.networkState.isConnected) {
            items = items.filter { it.bannerType == BannerType.TEXT }.toMutableList()
        }

        /* Pick among the first ten items */
        if(items.isNotEmpty()) {
            // The list is non-empty here, so the bound is at least 1. Only the first ten sorted
            // items can be drawn.
            return items[Random().nextInt(min(items.size, 10))]
        }
    }

    return null
}
