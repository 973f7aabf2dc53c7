/*
 * Maps a fixed index, chosen when the object is made, to one conversion applied to the single
 * argument of invoke. Indexes 0 to 5 build SQL text: EXISTS subqueries on entity parameter tables,
 * a quoted string literal, or a value with "*" appended. Higher indexes read fields from JSON or
 * app objects, return injected dependencies, or pass an AdAuctionParamSource's activity, banner
 * format and ad unit into ad SDK functions. Every case casts the argument to the type it expects,
 * so the index and the argument must be paired correctly.
 */
package app.article2

import androidx.datastore.preferences.protobuf.e_2
import app.di.AppComponent
import app.hilt.Dispatchers
import app.data.option.DalriDexTitleWithPictograms
import com.appodeal.ads.ExtraData
import com.appodeal.ads.ext.JsonObjectBuilder
import org.bidon.sdk.adapter.AdAuctionParamSource
import org.bidon.sdk.ads.cache.impl.AdCacheImpl
import org.bidon.sdk.auction.models.AuctionResult
import org.bidon.sdk.utils.di.DI
import org.bidon.sdk.utils.di.FlavoredDI
import org.bidon.sdk.utils.di.SimpleDiScope
import org.json.JSONObject

class DispatchFunction(private val index: Int) : Function1<Any?, Any?> {

    /**
     * Ignores its argument and always selects index 18.
     */
    constructor(params: e_2) : this(18)

    /**
     * An argument of the wrong type throws ClassCastException from the cast. Any index without its
     * own branch, including a negative one, falls through to the last branch.
     */
    override fun invoke(param: Any?): Any? {
        return when (index) {
            // The argument is inserted unescaped as a condition on alias f. The outer query must
            // name its table ur for ur.entityId to resolve; branches 1 and 3 follow the same rule.
            0 -> "EXISTS (SELECT 1 FROM entity2parameters_value_float f WHERE f.EntityId = ur.entityId AND ${param as String})"
            1 -> "EXISTS (SELECT 1 FROM entity2parameters_value_int f WHERE f.EntityId = ur.entityId AND ${param as String})"
            // Doubles each single quote and wraps the result in quotes: O'Neil becomes 'O''Neil',
            // a valid SQLite string literal.
            2 -> "'" + (param as String).replace("'", "''") + "'"
            3 -> "EXISTS (SELECT 1 FROM entity2parameters_value_string_view sv WHERE sv.EntityId = ur.entityId AND ${param as String})"
            // Example: "cat" becomes "cat*".
            4 -> (param as String) + "*"
            5 -> (param as String) + "*"
            6 -> (param as DalriDexTitleWithPictograms).imageSource
            7 -> ExtraData.a(param as JsonObjectBuilder)
            // optString returns an empty string when the object has no status key.
            8 -> (param as JSONObject).optString("status")
            9 -> (param as JSONObject).optString("status")
            10 -> Unit
            11 -> (param as AppComponent).providePreferences()
            // The argument is ignored here, as in branch 14.
            12 -> Dispatchers.get()
            13 -> (param as AppComponent).providePreferences()
            14 -> Dispatchers.get()
            15 -> {
                val source = param as AdAuctionParamSource
                val activity = source.activity
                val bannerFormat = source.bannerFormat
                val adUnit = source.adUnit
                org.bidon.amazon.impl.g_2(activity, bannerFormat, adUnit)
            }
            16 -> {
                val source = param as AdAuctionParamSource
                org.bidon.amazon.impl.h_2(source.activity, source.adUnit)
            }
            17 -> {
                val source = param as AdAuctionParamSource
                org.bidon.amazon.impl.h_2(source.activity, source.adUnit)
            }
            18 -> {
                val source = param as AdAuctionParamSource
                val pricefloor = source.adUnit.pricefloor
                val timeout = source.adUnit.timeout
                val applicationContext = source.activity.applicationContext
                val adUnit = source.adUnit
                val extra = source.adUnit.extra
                // Null when the ad unit has no extra object; optString gives an empty string when
                // extra lacks the key.
                val payload = extra?.optString("payload")
                val customParams = e_2.k(source.adUnit.extra)
                org.bidon.bidmachine.b_2(pricefloor, adUnit, applicationContext, timeout, customParams, payload)
            }
            19 -> {
                val source = param as AdAuctionParamSource
                org.bidon.bigoads.impl.b_2(source.activity, source.bannerFormat, source.adUnit)
            }
            20 -> {
                val source = param as AdAuctionParamSource
                org.bidon.bigoads.impl.f_2(source.adUnit)
            }
            21 -> {
                val source = param as AdAuctionParamSource
                org.bidon.bigoads.impl.f_2(source.adUnit)
            }
            22 -> {
                val source = param as AdAuctionParamSource
                org.bidon.mintegral.f_2(source.activity, source.bannerFormat, source.adUnit)
            }
            23 -> {
                val source = param as AdAuctionParamSource
                org.bidon.mintegral.d_2(source.activity, source.adUnit)
            }
            24 -> {
                val source = param as AdAuctionParamSource
                org.bidon.mintegral.d_2(source.activity, source.adUnit)
            }
            25 -> AdCacheImpl.c(param as AuctionResult)
            26 -> DI.p(param as SimpleDiScope)
            27 -> FlavoredDI.a(param as SimpleDiScope)
            28 -> {
                val source = param as AdAuctionParamSource
                val activity = source.activity
                val adUnit = source.adUnit
                val bannerFormat = source.bannerFormat
                org.bidon.unityads.impl.c_2(activity, bannerFormat, adUnit)
            }
            else -> {
                // Reached for index 29 and for every index not listed above.
                val source = param as AdAuctionParamSource
                org.bidon.unityads.impl.d_2(source.adUnit)
            }
        }
    }
}
