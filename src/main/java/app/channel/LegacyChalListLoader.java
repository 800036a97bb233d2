/*
 * Holds a channel list grouped by kind name, along with the kind and channel indices used to
 * select from it. LegacyScanTask fills it on a worker thread. It requests the list through
 * AppState's requestRegResult, retrying on an empty reply, and parses it with ChalListParser. It
 * then copies the parsed map, kinds and indices into the loader, sets loaded and calls
 * onGetDataOver on the OnActListener instances held by AppState. Until that has happened, the name
 * lookups return empty strings and selectChal returns null.
 */
package app.channel;

import android.text.TextUtils;

import com.vallarex.live.Chal;
import com.vallarex.live.Kind;
import com.rendara.interfaces.OnActListener;
import com.rendara.utils.MLog;

import app.video.AppState;
import liveparser.ChalListParser;
import androidx.collection.ArrayMap;
import app.netcore.NetController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class LegacyChalListLoader {

    public final static int DEFAULT_INDEX;

    public int pageCount;
    public int chalCount;
    public int kindCount;
    public int maxPage;

    public int chalIndex;
    public int kindIndex;
    public int selectedKindIndex;
    public int defaultKindIndex;

    public Future<?> scanFuture;
    public LegacyScanTask scanTask;

    public ArrayMap<String, ArrayList<Chal>> chalMap;
    public ArrayList<Kind> kinds;

    public AtomicBoolean loaded = new AtomicBoolean(false);
    public AtomicReference<Chal> selectedChal = new AtomicReference<>();

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Stores the channel at chalIndex in the current kind's list into selectedChal and sets
     * chalCount to that list's size. A null or empty list or a negative chalIndex stores null
     * instead.
     */
    public final Chal selectChal() {
        String kindName = currentKindName();
        List<Chal> chals = getChals(kindName);
        chalCount = chals == null ? 0 : chals.size();
        Chal chal = (chalIndex >= 0 && chalCount > 0) ? chals.get(chalIndex) : null;
        selectedChal.set(chal);
        return selectedChal.get();
    }

    /**
     * A null selection, or a null or empty name, gives the empty string.
     */
    public final String currentChalName() {
        Chal chal = selectedChal.get();
        String chalName = chal == null ? "" : chal.getName();
        return TextUtils.isEmpty(chalName) ? "" : chalName;
    }

    /**
     * A kind name missing from chalMap returns null, unlike the empty list returned for an empty
     * name or an unset map.
     */
    public final List<Chal> getChals(String kindName) {

        if (!TextUtils.isEmpty(kindName) && chalMap != null) {
            return chalMap.getOrDefault(kindName, null);
        }
        return Collections.emptyList();
    }

    /**
     * A negative index, missing kinds, a zero kindCount or an unnamed kind gives the empty string.
     */
    public final String getKindName(int index) {
        Kind kind = index < 0 || kinds == null || kindCount <= 0 ? null : kinds.get(index);
        String kindName = kind == null ? "" : kind.getName();
        return TextUtils.isEmpty(kindName) ? "" : kindName;
    }

    public final String currentKindName() {
        return getKindName(kindIndex);
    }

    /**
     * Each scan sets selectedKindIndex equal to defaultKindIndex, so right after a scan this names
     * the default kind.
     */
    public final String getSelectedKindName() {
        return getKindName(selectedKindIndex);
    }

    public final boolean isLoaded() {
        return loaded.get();
    }

    public static final class LegacyScanTask implements Runnable {

        public LegacyChalListLoader owner;

        public LegacyScanTask(LegacyChalListLoader owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {

            NetController appState = AppState.getInstance();
            try {

                int trys = 0;
                String valStr = "";
                // retry up to three more times while the response is empty
                do {

                    valStr = appState.requestRegResult("1-1-4");
                    if (!TextUtils.isEmpty(valStr)) {
                        break;
                    }
                    // The check sees trys as 0, 1, 2 and 3, so the fourth empty reply stops the
                    // loop and an empty string goes on to the parser.
                    if (trys++ >= 3) {
                        break;
                    }

                } while(true);

                MLog.d("b", String.format("ScanChalListTask valStr = %s", valStr));

                ChalListParser parser = new ChalListParser();
                parser.parse(valStr);

                // New containers receive copies of the parsed entries, so the loader does not hold
                // the parser's own map or list.
                owner.chalMap = new ArrayMap<>();
                owner.kinds = new ArrayList<>();
                owner.chalMap.putAll(parser.chalMap);
                owner.kinds.addAll(parser.kinds);
                owner.chalIndex = parser.chalIndex;
                owner.selectedKindIndex = owner.defaultKindIndex = parser.defaultKindIndex;
                owner.kindIndex = parser.kindIndex;
                owner.chalCount = parser.chalCount;
                owner.pageCount = parser.pageCount;
                owner.kindCount = owner.kinds.size();
                // loaded is true only when at least one page and one kind were parsed; an
                // exception before this line keeps the previous flag and skips the listeners.
                owner.loaded.set(owner.pageCount > 0 && owner.kindCount > 0);

                if (owner != null) {
                    int count = appState.actListenerCount;
                    ArrayList<OnActListener> listeners = appState.actListeners;
                    for (int i = 0 ; i < count ; ++i) {
                        OnActListener listener = listeners.get(i);
                        listener.onGetDataOver();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after success or an exception, releasing the task's reference to the
                // loader.
                owner = null;
            }
        }
    }

}
