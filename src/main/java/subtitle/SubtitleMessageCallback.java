package subtitle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.models.vod.views.subtitle.widget.SimpleSubtitleView;

import model.SubtitleCue;

/**
 * The lookup thread's handling of message 2184: finds the cue at the player's position, shows it
 * on the main thread when it changed, and looks again in 100 ms while the player plays.
 */
public class SubtitleMessageCallback implements Handler.Callback {
    public static final int MSG_UPDATE = 2184;
    public final SubtitleController controller;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SubtitleMessageCallback(SubtitleController controller) {
        this.controller = controller;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves other messages to the handler. With no player set, the loop stops
        // until MSG_UPDATE is sent again.
        if (msg.what != MSG_UPDATE || controller.player == null) return false;
        final SubtitleCue cue = SubtitleController.findCue(controller.subtitles, controller.player.getCurrentPosition());
        // Identity check: staying between cues (null to null) posts nothing.
        if (cue != controller.currentCue) {
            controller.currentCue = cue;
            final SubtitleView.OnSubtitleChangeListener listener = controller.changeListener;
            if (listener instanceof SimpleSubtitleView) {
                // The effectively final cue is captured, so the main thread shows the cue found
                // here even if currentCue changes meanwhile.
                mainHandler.post(() -> ((SimpleSubtitleView) listener).showSubtitle(cue));
            }
        }
        Handler handler = controller.handler;
        // While paused the loop ends, and MSG_UPDATE has to be sent again to restart it.
        if (handler != null && controller.player.isPlaying()) {
            handler.sendEmptyMessageDelayed(MSG_UPDATE, 100L);
        }
        return true;
    }
}
