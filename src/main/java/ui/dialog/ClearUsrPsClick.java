/*
 * Click handler for ChangePsDialog's password field. Every click empties the field and toggles the
 * soft keyboard, with no touch lock to gate it.
 */
package ui.dialog;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ClearUsrPsClick implements View.OnClickListener {

    public final ChangePsDialog owner;

    public ClearUsrPsClick(ChangePsDialog ps) {
        this.owner = ps;
    }

    @Override
    public void onClick(View view) {
        owner.usrPsInput.setText("");
        owner.inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
