package ui.dialog;

import android.view.View;

/**
 * Only dismisses: the dialog is not submitted, so onStop stores nothing and logs no one in.
 */
public final class DismissCancelClick implements View.OnClickListener {

    public final ChangePsDialog owner;

    public DismissCancelClick(ChangePsDialog ps) {
        this.owner = ps;
    }

    @Override
    public void onClick(View view) {
        owner.dismiss();
    }
}
