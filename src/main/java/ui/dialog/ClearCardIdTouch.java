/*
 * Touch handler for CardDialog's ID field. The first touch event while unlocked sets the lock,
 * empties the field and toggles the keyboard. Later events of the gesture are skipped until the
 * click clears the lock. Returning false lets the field process the touch normally.
 */
package ui.dialog;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ClearCardIdTouch implements View.OnTouchListener {

    public final CardDialog owner;

    public ClearCardIdTouch(CardDialog cd) {
        this.owner = cd;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (owner.inputLocked) {
            return false;
        }
        owner.inputLocked = true;
        owner.cardIdInput.setText("");
        owner.inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        return false;
    }
}
