package subtitle;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.List;

import cache.SubtitleCache;
import model.SubtitleCue;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The state behind a subtitle view: the cues of the loaded subtitle, the player whose clock they
 * follow, and the lookup thread and handler that find the cue to show.
 */
public class SubtitleController {
    /**
     * SubtitleMessageCallback stops rescheduling lookups once this is null, or once the player is
     * not playing.
     */
    public HandlerThread handlerThread;
    public Handler handler;
    public List<SubtitleCue> subtitles;
    /**
     * Compared by identity in SubtitleMessageCallback, so a change is reported only when a
     * different cue object is found.
     */
    public SubtitleCue currentCue;
    public final SubtitleCache cache = new SubtitleCache();
    public IMediaPlayer player;
    public SubtitleView.OnSubtitlePreparedListener preparedListener;
    public SubtitleView.OnSubtitleChangeListener changeListener;

    public void setOnSubtitleChangeListener(SubtitleView.OnSubtitleChangeListener listener) {
        changeListener = listener;
    }

    public void setOnSubtitlePreparedListener(SubtitleView.OnSubtitlePreparedListener listener) {
        preparedListener = listener;
    }

    /** The cue showing at the position (ms), or null between cues. */
    public static SubtitleCue findCue(List<SubtitleCue> cues, long position) {
        if (cues == null) return null;
        for (SubtitleCue cue : cues) {
            // Start is inclusive and end exclusive. With one cue ending at 5000 and the next
            // starting at 5000, position 5000 gives the later cue. Among overlapping cues, the
            // first in list order wins.
            if (position >= cue.start && position < cue.end) return cue;
        }
        return null;
    }
}
