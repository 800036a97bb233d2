package ui.dialog;

import android.view.View;

/**
 * Submit only dismisses; the login work happens in the dialog's onStop.
 */
public final class DismissSubmitClick implements View.OnClickListener {

    public final ChangePsDialog owner;

    public DismissSubmitClick(ChangePsDialog ps) {
        this.owner = ps;
    }

    @Override
    public void onClick(View view) {
        owner.dismiss();
    }
}
