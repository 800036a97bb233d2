/*
 * Touch handler for CardDialog's password field. The first touch event while unlocked sets the
 * lock, empties the field and toggles the keyboard. Later events are skipped until the click
 * clears the lock. Returning false keeps normal touch handling.
 */
package ui.dialog;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ClearCardPsTouch implements View.OnTouchListener {

    public final CardDialog owner;

    public ClearCardPsTouch(CardDialog cd) {
        this.owner = cd;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (owner.inputLocked) {
            return false;
        }
        owner.inputLocked = true;
        owner.cardPsInput.setText("");
        owner.inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        return false;
    }
}
