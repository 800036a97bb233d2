/*
 * Touch handler for CardDialog's submit button. It locks input, marks the dialog submitted and
 * dismisses. The click that follows finds the lock and is skipped.
 */
package ui.dialog;

import android.view.MotionEvent;
import android.view.View;

public final class SubmitTouch implements View.OnTouchListener {

    public final CardDialog owner;

    public SubmitTouch(CardDialog cd) {
        this.owner = cd;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        owner.inputLocked = true;
        owner.submitted = true;
        owner.dismiss();
        return false;
    }
}
