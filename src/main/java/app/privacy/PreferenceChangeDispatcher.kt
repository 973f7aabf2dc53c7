/*
 * Routes shared-preference change callbacks to one of two handlers, chosen by dispatchId. A value
 * of 0 passes target, cast to ApsPrivacyManager, together with prefs and key. Any other value
 * passes key, target and prefs through the other branch.
 */
package app.privacy

import Fc.D_2
import Fc.M_2
import Mc.d_2
import android.content.SharedPreferences
import com.amazon.aps.ads.privacy.ApsPrivacyManager
import com.appodeal.ads.regulator.shared.a_2
import com.appodeal.ads.regulator.shared.b_2

internal class PreferenceChangeDispatcher(
    private val target: Any?,
    private val dispatchId: Int
): SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
        when(dispatchId) {
            0 -> ApsPrivacyManager.a(target as ApsPrivacyManager, prefs, key)
            else -> {
                // forces class initialization of M_2
                M_2.a
                D_2.x(D_2.b(d_2.b), null, null, a_2(key, target as b_2?, prefs, null), 3)
            }
        }
    }
}
