package app.ads

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

/** Opens links and shares texts outside the app. */
object AdmobImpressionMapper {

    /** Opens [url] in the browser; nothing happens when no app can open it. */
    @JvmStatic
    fun open(context: Context, url: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            Log.e("AdmobImpressionMapper", "open $url", e)
        }
    }

    /** The name the cross-promo banner uses for [open]. */
    @JvmStatic
    fun openUrl(context: Context, url: String) = open(context, url)

    /** Offers [text] to the system share sheet. */
    @JvmStatic
    fun share(context: Context, text: String) {
        val sendIntent = Intent(Intent.ACTION_SEND)
            .putExtra(Intent.EXTRA_TEXT, text)
            .setType("text/plain")
        context.startActivity(Intent.createChooser(sendIntent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
