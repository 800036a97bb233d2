/*
 * Runnable that places focus for one of two detail fragment types: kind 0 means an app.detail
 * VodDetailFragment, and any other kind an app.detail2 one. In fullscreen the video view gets
 * focus. Otherwise the episode group holding the playing item is brought into view first, and
 * focus then goes to the play button or to the episode list.
 */
package app.detail;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import adapters.VodKindAdapter;
import support.DeviceUtils;

import com.vallarex.playback.PlaybackTask;

public final class PlaybackFocusTask implements Runnable {
    public final int kind;

    public final Fragment fragment;
    public final boolean fullScreen;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                final VodDetailFragment host = (VodDetailFragment) fragment;
                if (fullScreen) {
                    DeviceUtils.changeViewFocus(host.videoView, true, true);
                } else {
                    // Example: playPos 85 falls in group 2, which covers positions 80 to 119.
                    int playPos = host.movie.getPlayPos();
                    // 40 episodes per group.
                    int group = playPos / 40;

                    VodKindAdapter kindAdapter = host.kindAdapter;
                    // The episode group is only switched when the playing episode sits outside the
                    // selected group; the page listener below is the adapter's selection listener.
                    if (kindAdapter.selectedPage != group) {
                        host.kindAdapter.setSelectedPage(group);
                        // The old focus holder is cleared and the episode list is refreshed, so it
                        // shows the new group's entries.
                        host.kindAdapter.focusHolder = null;
                        host.jujiAdapter.refresh();

                        VodDetailFragment.PageItemListener listener = host.pageItemListener;
                        if (listener != null) {
                            // A negative group is clamped to 0 before the listener is told.
                            listener.onItemSelected(group <= 0 ? 0 : group);
                        }
                    }

                    // The video view is made to give up focus before focus moves elsewhere.
                    DeviceUtils.changeViewFocus(host.videoView, false, false);
                    if ((host.focusedView == host.playBtn || host.focusedView == host.fullscreenBtn)) {
                        DeviceUtils.changeViewFocus(host.playBtn, true, true);
                    } else if (host.downListRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                        host.downListRoot.post(new PlaybackTask(host, playPos, 1));
                    }
                }
                break;
            default:
                final app.detail2.VodDetailFragment host1 = (app.detail2.VodDetailFragment) fragment;
                // The detail2 fragment may not have a video view or play button, so each is
                // checked for null before use.
                if (fullScreen && host1.videoView != null) {
                    host1.videoView.requestFocus();
                    host1.videoView.setFocusable(true);
                } else if (host1.playButton != null) {
                    DeviceUtils.changeViewFocus(host1.playButton, true, true);
                }
                break;
        }
    }

    public PlaybackFocusTask(Fragment fragment, boolean playFullScreen, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.fullScreen = playFullScreen;
    }
}
