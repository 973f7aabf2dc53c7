/*
 * Shows the consent dialog with the bundled privacy HTML, or runs onAccept at once if the policy
 * was already accepted. The asset is read on the caller's dispatcher, while creating and showing
 * the dialog switch to the main dispatcher.
 */
package app.ads2

import android.text.Html
import app.R
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ConsentManager.showConsentDialog(
   onAccept: () -> Unit,
   dialogOptions: AppCompatActivity,
   onDecline: () -> Unit
) {
   if (isPrivacyPolicyAccepted()) {
      onAccept()
      return
   }

   AlertDialog.Builder(dialogOptions).apply {
      val htmlBody = Html.fromHtml(
         appComponents.context.assets.open("privacy.html").bufferedReader().use { it.readText() }
      )
      setMessage(htmlBody)
      setTitle(R.string.consent_title)
      setPositiveButton(R.string.consent_accept, ConsentAcceptListener(this@showConsentDialog, onAccept))
      setNegativeButton(R.string.consent_decline, ConsentDeclineListener(onDecline))
      // The back button and outside taps can't close the dialog, so one of the two buttons must be
      // chosen.
      setCancelable(false)
   }.also {
      withContext(Dispatchers.Main.immediate) {
         val dialog = it.create().apply { show() }
         // Makes the links in the privacy text clickable
         dialog.findViewById<TextView>(android.R.id.message)?.apply { movementMethod = LinkMovementMethod.getInstance() }
      }
   }
}
