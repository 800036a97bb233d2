package ui.dialog;

import android.view.View;

/**
 * Also only dismisses, so onStop runs exactly as for submit; cancel is not told apart.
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
