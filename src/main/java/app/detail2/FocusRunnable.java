/*
 * Runnable that performs focus work for a VodDetailFragment, chosen by kind. Kind 0 calls
 * applyFocus(view, false, false) on the play/pause, rewind and forward buttons. Any other kind
 * requests focus on the video view, then calls applyFocus(view, true, true) on it.
 */
package app.detail2;

import vodbase.FocusUtils;
import com.rendara.utils.Utils;

public final class FocusRunnable implements Runnable {

	public final VodDetailFragment owner;
	public final int kind;
	
	public FocusRunnable(VodDetailFragment fragment, int kind) {
		this.kind = kind;
		this.owner = fragment;
	}
	
	@Override
	public final void run() {
		switch (kind) {
			case 0:
				
				FocusUtils.applyFocus(owner.playPauseButton, false, false);
				FocusUtils.applyFocus(owner.rewindButton, false, false);
				FocusUtils.applyFocus(owner.forwardButton, false, false);
				
				break;
			default:
				
				owner.videoView.requestFocus();
				FocusUtils.applyFocus(owner.videoView, true, true);
				
				break;
		}
	}

}
