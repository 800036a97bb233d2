package subtitle;

/**
 * A view that shows the cues of a subtitle in step with a player. The listeners are the views
 * themselves (SimpleSubtitleView), which the controller calls directly.
 */
public interface SubtitleView {
    /**
     * The listener interfaces declare no methods, so callers cast to SimpleSubtitleView and call
     * it directly.
     */
    void setOnSubtitleChangeListener(OnSubtitleChangeListener listener);

    void setOnSubtitlePreparedListener(OnSubtitlePreparedListener listener);

    /** Told when the cue to show changes. */
    interface OnSubtitleChangeListener {
    }

    /** Told when a subtitle's cues are ready. */
    interface OnSubtitlePreparedListener {
    }
}
