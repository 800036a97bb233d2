package subtitle;

import com.models.vod.views.subtitle.widget.SimpleSubtitleView;

import java.util.List;

import app.subtitle.SubtitleConstants;
import cache.SubtitleCache;
import model.SubtitleCue;

/**
 * Receives the cues of a fetched subtitle on the main thread: caches them under the source key,
 * hands them to the controller and starts the cue lookup.
 */
public class SubtitleLoadCallback implements SubtitleConstants.Callback {
    public final SubtitleController controller;
    public final String key;

    public SubtitleLoadCallback(SubtitleController controller, String key) {
        this.controller = controller;
        this.key = key;
    }

    @Override
    public void onSuccess(List<SubtitleCue> cues) {
        String cacheKey = SubtitleCache.keyFor(key);
        // With no cache key, or with null cues, nothing is cached, but the cues are still applied
        // below.
        if (cacheKey != null && cues != null) {
            controller.cache.map.put(cacheKey, cues);
        }
        controller.subtitles = cues;
        // Only a SimpleSubtitleView listener is told to start the lookup.
        if (controller.preparedListener instanceof SimpleSubtitleView) {
            ((SimpleSubtitleView) controller.preparedListener).scheduleUpdate();
        }
    }

    @Override
    public void onError(Exception e) {
        // Leaves currentCue as it was; the next lookup finds no cue and clears it.
        controller.subtitles = null;
    }
}
