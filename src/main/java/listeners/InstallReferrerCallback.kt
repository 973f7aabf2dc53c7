package listeners

import android.content.Context
import com.sylerel.medical.app.data.models.StaticData

/** The install referrer service's answer (0 connected, 1 blocked, 2 unavailable, 3 busy, 4 no permission); an answer other than busy is kept, so it is asked once. */
class InstallReferrerCallback(private val context: Context, private val kind: Int) {
    fun i(responseCode: Int) {
        if (responseCode != 3) StaticData.saveInstallReferrerStatus(context, responseCode)
    }
}
