package app.subtitle;

import java.util.List;

import model.SubtitleCue;

/**
 * Hands a fetched subtitle's cues to its callback (kind 1, the only kind), on the thread it is
 * posted to.
 */
public final class ResultDispatcher implements Runnable {
    public final SubtitleConstants.Callback callback;
    public final List<SubtitleCue> cues;
    public final int kind;

    public ResultDispatcher(SubtitleConstants.Callback callback, List<SubtitleCue> cues, int kind) {
        this.callback = callback;
        this.cues = cues;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Without a callback the cues are dropped; the list is handed over as given, not copied.
        if (callback != null) callback.onSuccess(cues);
    }
}
