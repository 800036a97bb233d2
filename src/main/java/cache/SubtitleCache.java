package cache;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Parsed cue lists kept in memory by subtitle source (url, plus the language when there is one),
 * so a subtitle played again is not fetched and parsed again.
 */
public class SubtitleCache {
    public final Map<String, Object> map = new ConcurrentHashMap<>();

    /** The map key of a source; null for an empty source. */
    public static String keyFor(String source) {
        // The key is hash plus length, e.g. "abc" gives "96354_3".
        return TextUtils.isEmpty(source) ? null : String.valueOf(source.hashCode()) + "_" + source.length();
    }
}
