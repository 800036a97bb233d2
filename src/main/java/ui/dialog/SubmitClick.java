/*
 * Click handler for CardDialog's submit button. When no touch has locked input, it marks the
 * dialog submitted and dismisses, so onStop acts on the entries.
 */
package ui.dialog;

import android.view.View;

public final class SubmitClick implements View.OnClickListener {

    public final CardDialog owner;

    public SubmitClick(CardDialog cd) {
        this.owner = cd;
    }

    @Override
    public void onClick(View view) {
        if (!owner.inputLocked) {
            owner.submitted = true;
            owner.dismiss();
        }
    }
}
