/*
 * Dialog button handler that replaces any progress dialog with a new non-cancelable one, then asks
 * the shared VodDataLoader to clear the host's records for the current tab type, and finally
 * closes the clicked dialog.
 */
package app.detail;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import loader.VodDataLoader;

import com.android.hellotv.R;

public final class ProgressClickListener implements DialogInterface.OnClickListener {
    public final FavoriteHistoryFragment host;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        FavoriteHistoryFragment frg = this.host;
        String message = frg.getString(R.string.emptying);
        Dialog dialog = frg.progressDialog;
        // Any earlier progress dialog is dismissed first, so only one stays on screen.
        if (dialog != null) {
            dialog.dismiss();
            frg.progressDialog = null;
        }
        frg.progressDialog = ProgressDialog.show(frg.getHostContext(), "", message);
        frg.progressDialog.setCancelable(false);
        frg.progressDialog.show();
        // The result goes to the host's loadListener; this handler does not wait for it.
        VodDataLoader.getInstance().clearRecords(this.host.getMovieId(), this.host.tabAdapter.getCurrentType(), null, false, false, this.host.loadListener);
        dialogInterface.dismiss();
    }

    public ProgressClickListener(FavoriteHistoryFragment host) {
        this.host = host;
    }
}
