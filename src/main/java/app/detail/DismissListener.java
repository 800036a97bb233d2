/*
 * Click listener that dismisses its dialog whichever button was pressed.
 */
package app.detail;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
