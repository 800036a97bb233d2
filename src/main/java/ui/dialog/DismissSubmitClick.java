package ui.dialog;

import android.view.View;

/**
 * Submit marks the dialog submitted and dismisses; the login work happens in the dialog's onStop.
 */
public final class DismissSubmitClick implements View.OnClickListener {

    public final ChangePsDialog owner;

    public DismissSubmitClick(ChangePsDialog ps) {
        this.owner = ps;
    }

    @Override
    public void onClick(View view) {
        owner.submitted = true;
        owner.dismiss();
    }
}
