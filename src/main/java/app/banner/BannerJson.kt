package app.banner

import enums.Priority
import org.json.JSONObject
import rewards.BannerType

/**
 * One cross-promo item of the links JSON. Missing keys give empty texts, a TEXT banner and LOW
 * priority.
 */
fun bannerDataOf(obj: JSONObject): BannerData = BannerData(
    id = obj.optInt("id"),
    bannerType = BannerType.entries.firstOrNull { it.name == obj.optString("bannerType") } ?: BannerType.TEXT,
    applicationId = obj.optString("applicationId"),
    uri = obj.optString("uri"),
    bannerUrl = obj.optString("bannerUrl"),
    priority = Priority.entries.firstOrNull { it.name == obj.optString("priority") } ?: Priority.LOW,
    definition = obj.optString("definition")
)
