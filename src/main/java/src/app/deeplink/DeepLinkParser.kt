/*
 * Turns the path segments of a deep link into an ordered list of navigation actions. A first
 * segment equal to SALE_PATH yields one purchase action whose kind depends on whiteLabel. A first
 * segment equal to PAGES_PATH yields the default screen followed by a named page screen. Every
 * other shape, including an empty list, throws IllegalArgumentException with a localized message.
 */
package app.deeplink

import app.analytics.screens.ScreenRegistry
import com.app.R
import app.navigation.NavigationManager
import app.prefs.AppPreferences
import app.screen2.BaseScreen
import app.screen2.ByName
import app.strings.LocalizedStrings
import android.net.Uri
import app.deeplink.DeepLinkAction as CitationEntry
import app.purchase.PurchaseParams
import app.purchase.PurchaseStartAction
import app.purchase.PurchaseStartWbAction

class DeepLinkParser(
    navigationManager: NavigationManager,
    private val remoteStrings: LocalizedStrings,
    private val whiteLabel: Boolean,
    private val appPreferences: AppPreferences,
) {

    companion object {
        /**
         * Both constants strip their slash, so they match bare segments such as "sale" and
         * "pages".
         */
        val SALE_PATH = "/sale".replace("/", "")
        val PAGES_PATH = "/pages".replace("/", "")
    }

    fun buildActions(list: List<String>, uri: Uri) : ArrayList<CitationEntry> {
        val result = list.firstOrNull()
        if (result == SALE_PATH) {
            val resultList = ArrayList<CitationEntry>()
            // Only exactly two segments supply the sku: ["sale", "x"] gives "x", while ["sale"] or
            // ["sale", "a", "b"] fall back to the default.
            val entitlement = if (list.size == 2) {
                list[1]
            } else {
                "com.ads.disable"
            }

            val entry = if (whiteLabel) {
                val params = PurchaseParams(
                    fromUser = "Buy_start_from_deeplink",
                    skuId = entitlement
                )
                val saleScreen = PurchaseStartAction(params)
                CitationEntry(saleScreen, showSnack = true)
            } else {
                val params = PurchaseParams(
                    fromUser = "Buy_start_from_deeplink_wb",
                    skuId = entitlement
                )
                val saleScreen = PurchaseStartWbAction(params)
                CitationEntry(saleScreen, showSnack = true)
            }

            resultList.add(entry)

            return resultList

        } else if (result == PAGES_PATH) {
            val articleBlocks = ArrayList<CitationEntry>()

            // A pages link needs exactly a language and a page name after the prefix, e.g.
            // ["pages", "en", "about"].
            if (list.size != 3) {
                val errorMessage = remoteStrings.getString(R.string.screen_deep_link_invalid, list.joinToString("/"))
                throw IllegalArgumentException(errorMessage)
            }

            val langCode = list[1]
            val lang = appPreferences.getLanguage().code
            // The link's language must match the app's current language, ignoring case, so "EN"
            // matches "en".
            if (lang.lowercase() != langCode.lowercase()) {
                val errorMessage = remoteStrings.getString(R.string.info_deep_link_valid_only_for, langCode)
                throw IllegalArgumentException(errorMessage)
            }

            val pageName = list[2]
            // The main tab entry comes first, without a snack, and the page screen
            // follows it.
            articleBlocks.add(CitationEntry(ScreenRegistry.DEFAULT_SCREEN, showSnack = false))
            val articleScreen = BaseScreen(ByName(pageName))
            articleBlocks.add(CitationEntry(articleScreen, showSnack = true))

            return articleBlocks
        } else {
            // An empty list also lands here, because firstOrNull gives null; the message quotes
            // the whole uri instead of the segments.
            val errorMessage = remoteStrings.getString(R.string.screen_deep_link_invalid, uri.toString())
            throw IllegalArgumentException(errorMessage)
        }
    }
}
