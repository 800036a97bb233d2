package subtitle;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;

import java.util.List;

/**
 * The cues of one decoded sample from {@link subtitle.dvb.DvbSubtitleDecoder}: a single event at
 * time 0 whose cues are shown at any time.
 */
public final class DvbSubtitle implements Subtitle {
    public final List<Cue> cues;
    /** The second value the decoder passes (it passes 3); nothing reads it. */
    public final int type;

    public DvbSubtitle(List<Cue> cues, int type) {
        this.cues = cues;
        this.type = type;
    }

    @Override
    public final int getNextEventTimeIndex(long timeUs) {
        // There is never a later event, so the cues stay until the next decoded sample replaces
        // them.
        return C.INDEX_UNSET;
    }

    @Override
    public final int getEventTimeCount() {
        return 1;
    }

    @Override
    public final long getEventTime(int index) {
        // The single event is at 0 whatever index is asked for.
        return 0;
    }

    @Override
    public final List<Cue> getCues(long timeUs) {
        // The same list is returned for every time.
        return cues;
    }
}
