package subtitle;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.TreeMap;

import app.executor.RequestManager;
import app.subtitle.ErrorDispatcher;
import app.subtitle.ResultDispatcher;
import app.subtitle.SubtitleConstants;

/**
 * Reads and parses a subtitle file on this device (a downloaded one), then reports the cues, or
 * the error, to the callback on the main thread. The language is kept for the cache key only.
 */
public class SubtitleFetchTask implements Runnable {
    public final String path;
    public final String lang;
    public final SubtitleConstants.Callback callback;

    public SubtitleFetchTask(String path, String lang, SubtitleConstants.Callback callback) {
        this.path = path;
        this.lang = lang;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Runs off the main thread. Try-with-resources closes the stream even when parsing throws.
        try (InputStream in = new FileInputStream(path)) {
            TreeMap subs = SubtitleConstants.parse(in, path).captions;
            // A null caption map is passed on as null cues, not an empty list. The TreeMap's
            // values come in key order.
            ArrayList captions = subs == null ? null : new ArrayList<>(subs.values());
            RequestManager.getInstance().executor.postToMain(new ResultDispatcher(callback, captions, 1));
        } catch (Exception ex) {
            // Any failure, a missing file included, reaches the callback on the main thread
            // instead.
            RequestManager.getInstance().executor.postToMain(new ErrorDispatcher(callback, ex, 1));
        }
    }
}
