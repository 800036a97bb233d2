/*
 * Click handler for CardDialog's cancel button. Unless a touch has already locked input, it clears
 * the submitted flag and dismisses, so onStop registers nothing.
 */
package ui.dialog;

import android.view.View;

public final class CancelClick implements View.OnClickListener {

    public final CardDialog owner;

    public CancelClick(CardDialog cd) {
        this.owner = cd;
    }

    @Override
    public void onClick(View view) {
        if (!owner.inputLocked) {
            owner.submitted = false;
            owner.dismiss();
        }
    }
}
