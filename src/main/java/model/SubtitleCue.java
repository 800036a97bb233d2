package model;

/**
 * One subtitle cue: its text (may hold simple HTML) and the time span it shows, in ms.
 */
public class SubtitleCue {
    public int start;
    public int end;
    public String content;

    /**
     * Times are in ms; nothing checks that end comes after start.
     */
    public SubtitleCue(int start, int end, String content) {
        this.start = start;
        this.end = end;
        this.content = content;
    }
}
