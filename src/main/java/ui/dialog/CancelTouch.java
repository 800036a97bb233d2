/*
 * Touch handler for CardDialog's cancel button. It locks input, marks the dialog not submitted and
 * dismisses. Returning false leaves the event to the button, and the click that follows finds the
 * lock and is skipped.
 */
package ui.dialog;

import android.view.MotionEvent;
import android.view.View;

public final class CancelTouch implements View.OnTouchListener {

    public final CardDialog owner;

    public CancelTouch(CardDialog cd) {
        this.owner = cd;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        owner.inputLocked = true;
        owner.submitted = false;
        owner.dismiss();
        return false;
    }
}
