/*
 * Click handler for CardDialog's ID field. A click that no touch has already handled empties the
 * field and toggles the keyboard. Every click then clears the lock, so the next touch acts again.
 */
package ui.dialog;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ClearCardIdClick implements View.OnClickListener {

    public final CardDialog owner;

    public ClearCardIdClick(CardDialog cd) {
        this.owner = cd;
    }

    @Override
    public void onClick(View view) {
        if (!owner.inputLocked) {
            owner.cardIdInput.setText("");
            owner.inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        owner.inputLocked = false;
    }
}
