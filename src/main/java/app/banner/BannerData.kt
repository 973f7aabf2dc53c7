/*
 * Immutable value holding one banner's id, type, application id, URI, image URL, priority and
 * definition text.
 */
package app.banner

import rewards.BannerType
import enums.Priority as BannerPriority

data class BannerData(
    val id: Int,
    val bannerType: BannerType,
    val applicationId: String,
    val uri: String,
    val bannerUrl: String,
    val priority: BannerPriority,
    val definition: String
)
