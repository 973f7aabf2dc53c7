/*
 * Carries out a banner click based on the prefix of its uri: it opens a web link, navigates to an
 * in-app page, or shows a share sheet. Whatever the prefix, the item's id is then recorded as
 * clicked so RandomItemPicker filters it out, and onDone runs last.
 */
package app.ads.banner

import android.content.Context
import android.content.Intent
import app.banner.BannerData
import app.ads.AdmobImpressionMapper

class LinkClickHandler(
    private val context: Context,
    private val navigator: (String) -> Unit,
    private val source: CrossPromoAdLoader,
    private val onDone: () -> Unit
) : (BannerData) -> Unit {

    override fun invoke(data: BannerData) {
        /* Perform the click action */
        when {
            data.uri.startsWith("http") -> { AdmobImpressionMapper.openUrl(context, data.uri) }
            data.uri.startsWith("!premium/") -> {
                // substringAfter splits at the first slash, so "!premium/pro" navigates to "pro"
                // and "!premium/a/b" navigates to "a/b".
                val page = data.uri.substringAfter("/")
                navigator(page)
            }
            data.uri.startsWith("!share/") -> {
                val shareTitle = data.uri.substringAfter("/")

                /* Show system share sheet */
                val sendIntent: Intent =
                    Intent()
                        .setAction(Intent.ACTION_SEND)
                        .putExtra(Intent.EXTRA_TEXT, "https://links.example/app")
                        .putExtra(Intent.EXTRA_TITLE, shareTitle)
                        .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        .setType("text/plain")

                // A uri matching no prefix does nothing above but is still recorded and completed;
                // an exception from startActivity skips both.
                context.startActivity(Intent.createChooser(sendIntent, null))
            }
        }

        /* Set net link id as clicked so it's not shown again */
        source.adCache.addLinkIdsClicked(data.id)

        /* Callback for done with link clicks */
        onDone()
    }
}
