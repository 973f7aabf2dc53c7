/*
 * Dialog button listener that closes the dialog and then runs onConfirm, whichever button was
 * pressed.
 */
package app.ads2;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ Function0 onConfirm;

    public DismissClickListener(Function0 function0) {
        this.onConfirm = function0;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Dismissing first means the callback runs with the dialog already closed.
        dialogInterface.dismiss();
        this.onConfirm.invoke();
    }
}
