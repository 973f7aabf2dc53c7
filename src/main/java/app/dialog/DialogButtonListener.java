/*
 * Click listener in which the code given to the constructor, not the button that was clicked,
 * decides how the dialog closes. Codes 1, 2 and 3 cancel it; 0, 4 and any other code dismiss it.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int action;

    public DialogButtonListener(int i) {
        this.action = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                dialogInterface.dismiss();
                return;
            // cancel also runs any OnCancelListener that is set, and dismiss does not. So code 2
            // fires that listener, while code 7 reaches the default branch and only closes the
            // dialog.
            case 1:
                dialogInterface.cancel();
                return;
            case 2:
                dialogInterface.cancel();
                return;
            case 3:
                dialogInterface.cancel();
                return;
            case 4:
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
