package app.ads2

import android.content.DialogInterface

/** The decline button of the privacy-policy dialog: closes it and runs [onDecline]. */
class ConsentDeclineListener(
   private val onDecline: () -> Unit
) : DialogInterface.OnClickListener {
   override fun onClick(dialog: DialogInterface, which: Int) {
      dialog.dismiss()
      onDecline()
   }
}
