/*
 * Click handler for ChangePsDialog's ID field. Every click empties the field and toggles the soft
 * keyboard, because this dialog has no touch lock to gate it.
 */
package ui.dialog;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ClearUsrIdClick implements View.OnClickListener {

    public final ChangePsDialog owner;

    public ClearUsrIdClick(ChangePsDialog ps) {
        this.owner = ps;
    }

    @Override
    public void onClick(View view) {
        owner.usrIdInput.setText("");
        owner.inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
