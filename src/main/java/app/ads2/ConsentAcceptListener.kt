/*
 * Handles the accept button by recording acceptance in memory and preferences, marking consent
 * obtained, closing the dialog and only then running the accept callback.
 */
package app.ads2

import android.content.DialogInterface
import androidx.core.content.edit
import kotlinx.coroutines.flow.update

class ConsentAcceptListener(
   private val manager: ConsentManager,
   private val onAccepted: () -> Unit
) : DialogInterface.OnClickListener {
   override fun onClick(dialog: DialogInterface, which: Int) {
      with(manager) {
         // The preference is written only when the cached value is not already true.
         if (cachedCanRequestAds != true) {
            cachedCanRequestAds = true
            prefs.edit {
               putBoolean("isConsentPrivacyPolicy", true)
            }
         }
         consentState.update { ConsentManager2.ConsentState.Obtained }
         dialog.dismiss()
         onAccepted()
      }
   }
}
