package app.subtitle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.SubtitleCue;

/**
 * Subtitle parsing: SRT text ("n", "hh:mm:ss,mmm --> hh:mm:ss,mmm", text lines, blank line) into
 * cues keyed by their start time, and the callback that receives a parsed subtitle.
 */
public final class SubtitleConstants {
    /** The subtitle format read: SRT. */
    public static final int FLAG = 1;

    /**
     * Accepts a comma or a dot before the milliseconds and any hour width, e.g. "01:02:03,456 -->
     * 01:02:05,000"; groups 1-4 hold the start, 5-8 the end.
     */
    private static final Pattern TIMING = Pattern.compile(
            "(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})\\s*-->\\s*(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})");

    private SubtitleConstants() {
    }

    /** Receives a subtitle's cues on the main thread, or the error that stopped it. */
    public interface Callback {
        void onSuccess(List<SubtitleCue> cues);

        void onError(Exception e);
    }

    /** A parsed subtitle: its cues by start time (ms). */
    public static final class TimedText {
        public final String path;
        public final TreeMap<Integer, SubtitleCue> captions = new TreeMap<>();

        public TimedText(String path) {
            this.path = path;
        }
    }

    public static TimedText parse(InputStream in, String path) throws IOException {
        TimedText text = new TimedText(path);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        SubtitleCue cue = null;
        StringBuilder body = new StringBuilder();
        while ((line = reader.readLine()) != null) {
            // Dropping the byte order mark and surrounding spaces lets a whitespace-only line end
            // a cue.
            line = line.replace("\uFEFF", "").trim();
            Matcher m = TIMING.matcher(line);
            // find, not matches, so a timing line with trailing text still starts a cue; an
            // unfinished cue's text is then discarded without being stored.
            if (m.find()) {
                cue = new SubtitleCue(millis(m, 1), millis(m, 5), "");
                body.setLength(0);
            } else if (line.isEmpty()) {
                add(text, cue, body);
                cue = null;
            } else if (cue != null) {
                // Lines of one cue are joined with <br/>, e.g. "Hi" and "there" give
                // "Hi<br/>there".
                if (body.length() > 0) body.append("<br/>");
                body.append(line);
            }
        }
        // The last cue is stored even when the file has no trailing blank line.
        add(text, cue, body);
        return text;
    }

    private static void add(TimedText text, SubtitleCue cue, StringBuilder body) {
        if (cue == null) return;
        cue.content = body.toString();
        // A cue with the same start time replaces the earlier one in the map.
        text.captions.put(cue.start, cue);
    }

    private static int millis(Matcher m, int group) {
        // Example: 01:02:03,456 gives ((1*60+2)*60+3)*1000+456 = 3,723,456 ms; the value fits an
        // int up to about 596 hours.
        return ((Integer.parseInt(m.group(group)) * 60 + Integer.parseInt(m.group(group + 1))) * 60
                + Integer.parseInt(m.group(group + 2))) * 1000 + Integer.parseInt(m.group(group + 3));
    }
}
