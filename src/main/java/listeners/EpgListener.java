package listeners;

import android.util.SparseArray;

import com.vallarex.playback.EpgObj;

/**
 * Told the programmes of one channel and day when EpgLoader has them (on its worker thread);
 * null when the channel or the day was missing.
 */
public interface EpgListener {
    /**
     * Called on EpgLoader's worker thread, so any UI work has to be posted to the main thread.
     */
    void onEpgLoaded(SparseArray<EpgObj> epgs);
}
