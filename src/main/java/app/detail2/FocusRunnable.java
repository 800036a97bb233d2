package app.detail2;

import com.rendara.utils.Utils;

/**
 * Posted focus step for the detail screen. Kind 0 takes focus away from the three transport
 * buttons. Any other kind gives focus to the video view.
 */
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
				
				Utils.changeViewFocus(owner.playPauseButton, false, false);
				Utils.changeViewFocus(owner.rewindButton, false, false);
				Utils.changeViewFocus(owner.forwardButton, false, false);
				
				break;
			default:
				
				owner.videoView.requestFocus();
				Utils.changeViewFocus(owner.videoView, true, true);
				
				break;
		}
	}

}
