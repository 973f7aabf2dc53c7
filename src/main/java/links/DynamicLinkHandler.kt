package links

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.app.ui.AdaptiveActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.sylerel.medical.app.events.EventLaunchFromLink

/**
 * A resolved dynamic link (or, with none, the intent's own data) is handed on to the app's
 * deep-link handling: an app page opens in the main activity, another site in the browser.
 */
class DynamicLinkHandler(private val intent: Intent, private val activity: Activity) : OnSuccessListener<PendingDynamicLinkData?> {
    override fun onSuccess(data: PendingDynamicLinkData?) {
        val link = data?.link ?: intent.data
        if (link != null) launch(EventLaunchFromLink(UrlType.of(link), link.toString()))
        activity.finish()
    }

    private fun launch(event: EventLaunchFromLink) {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(event.url))
        if (event.type == UrlType.APP) view.setClass(activity, AdaptiveActivity::class.java)
        activity.startActivity(view)
    }
}
