/*
 * A Subtitle with a single event at time 0: from then on getCues returns the fixed cue list, and
 * before it an empty list. The shared EMPTY instance carries no cues, and the single-cue
 * constructor wraps one cue in an immutable list.
 */
package cues;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Assertions;

import java.util.Collections;
import java.util.List;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;

public final class StaticCues
        implements Subtitle {

    public static final StaticCues EMPTY = new StaticCues();
    public final List<Cue> cues;

    public StaticCues(Cue cue) {
        this.cues = Collections.singletonList(cue);
    }

    public StaticCues() {
        this.cues = Collections.emptyList();
    }

    @Override
    public final int getNextEventTimeIndex(long timeUs) {
        // Before time 0 the next event is index 0; from 0 onward there is no later event, hence
        // C.INDEX_UNSET.
        return timeUs < 0 ? 0 : C.INDEX_UNSET;
    }

    @Override
    public final long getEventTime(int index) {
        // Only index 0 exists, matching getEventTimeCount of 1; any other index fails the check
        // with IllegalArgumentException.
        Assertions.checkArgument(index == 0);
        return 0L;
    }

    @Override
    public final List<Cue> getCues(long timeUs) {
        // For example, getCues(-1) gives an empty list, while getCues(0) or any later time gives
        // the stored cues.
        return timeUs >= 0 ? cues : Collections.emptyList();
    }

    @Override
    public final int getEventTimeCount() {
        return 1;
    }
}
