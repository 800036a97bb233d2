/*
 * Routes one focus-change callback by kind. Kind 0 treats the target as a VodDetailFragment: it
 * clears the decode button's right-focus target while the button has focus and restores
 * details_op_fulls when focus leaves. Any other kind forwards the event to
 * MainActivity.handleFocusChange.
 */
package app.detail2;

import android.view.View;

import com.android.hellotv.R;
import com.renbevia.MainActivity;

public final class FocusChangeListener implements View.OnFocusChangeListener {

	public final int kind;
	public final Object target;
	
	public FocusChangeListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// The target must match the kind's type; a mismatch fails with a ClassCastException.
		switch (kind) {
			case 0:
				final VodDetailFragment that = (VodDetailFragment) target;
				if (hasFocus) {
					that.decodeButton.setNextFocusRightId(View.NO_ID);
				} else {
					that.decodeButton.setNextFocusRightId(R.id.details_op_fulls);
				}
				break;
			default:
				MainActivity.handleFocusChange((MainActivity) target, hasFocus);
				break;
		}
	}	
}
