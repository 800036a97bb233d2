/*
 * Holds a channel list grouped by kind name, along with the kind and channel indices used to pick
 * from it. ScanTask fills it on a worker thread. It fetches the list over HTTP from a URL read
 * from settings, retrying on empty replies, and parses it with ChalListParser. It then copies the
 * parsed map, kinds and indices into its loader, sets loaded and calls onGetDataOver on the
 * OnActListener instances held by AppState. Until a scan has set chalMap and kinds, the name
 * lookups return empty strings and selectChal returns null.
 */
package app.channel;

import android.content.Context;
import android.text.TextUtils;

import com.android.hellotv.R;
import com.vallarex.live.Chal;
import com.vallarex.live.Kind;
import com.rendara.interfaces.OnActListener;
import com.rendara.utils.MLog;
import com.rendara.utils.HostUtil;
import com.rendara.utils.OKHttpUtils;
import com.utils.AppMain;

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

public final class ChalListLoader {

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
    public ScanTask scanTask;

    public ArrayMap<String, ArrayList<Chal>> chalMap;
    public ArrayList<Kind> kinds;

    public AtomicBoolean loaded = new AtomicBoolean(false);
    public AtomicReference<Chal> selectedChal = new AtomicReference<>();

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Looks up the list for the current kind, refreshes chalCount from its size and stores the
     * channel at chalIndex in selectedChal. For example, with a kind of 5 channels and chalIndex
     * 2, chalCount becomes 5 and the third channel is stored. A null or empty list or a negative
     * chalIndex stores null instead.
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
     * Maps a null selection, or a null or empty name, to the empty string, so callers never
     * receive null here.
     */
    public final String currentChalName() {
        Chal chal = selectedChal.get();
        String chalName = chal == null ? "" : chal.getName();
        return TextUtils.isEmpty(chalName) ? "" : chalName;
    }

    /**
     * An empty kind name or an unset chalMap gives the empty list, but a kind name that is not a
     * key of chalMap gives null; selectChal handles both.
     */
    public final List<Chal> getChals(String kindName) {

        if (!TextUtils.isEmpty(kindName) && chalMap != null) {
            return chalMap.getOrDefault(kindName, null);
        }
        return Collections.emptyList();
    }

    /**
     * Returns the empty string for a negative index, missing kinds, a zero kindCount or an unnamed
     * kind; otherwise reads kinds at that index.
     */
    public final String getKindName(int index) {
        Kind kind = index < 0 || kinds == null || kindCount <= 0 ? null : kinds.get(index);
        String kindName = kind == null ? "" : kind.getName();
        return TextUtils.isEmpty(kindName) ? "" : kindName;
    }

    public final String currentKindName() {
        return getKindName(kindIndex);
    }

    public final String getSelectedKindName() {
        return getKindName(selectedKindIndex);
    }

    public final boolean isLoaded() {
        return loaded.get();
    }

    public static final class ScanTask implements Runnable {

        public ChalListLoader owner;

        public ScanTask(ChalListLoader owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {

            NetController appState = AppState.getInstance();
            try {

                OKHttpUtils ins = OKHttpUtils.getIns();
                // The check sees trys as 0, 1, 2 and 3, so the fourth empty reply ends the loop
                // and an empty string reaches the parser.
                int trys = 0;
                String valStr = "";
                // retry up to three more times while the response is empty
                do {

                    Context context = AppMain.ctx();
                    valStr = ins.getUrlStr(HostUtil.setting(R.string.live_list_url), appState.buildInnerHeaders(context, true));
                    if (!TextUtils.isEmpty(valStr)) {
                        break;
                    }
                    if (trys++ >= 3) {
                        break;
                    }
                } while (true);

                MLog.d("a", String.format("ScanChalListTask valStr = %s", valStr));

                ChalListParser parser = new ChalListParser();
                parser.parse(valStr);

                // New containers receive copies of the parsed entries, so the loader keeps its own
                // map and list rather than the parser's.
                owner.chalMap = new ArrayMap<>();
                owner.kinds = new ArrayList<>();
                owner.chalMap.putAll(parser.chalMap);
                owner.kinds.addAll(parser.kinds);
                owner.chalIndex = parser.chalIndex;
                // The selected kind and the default kind both start at the parser's default, while
                // kindIndex takes the parser's separate kindIndex.
                owner.selectedKindIndex = owner.defaultKindIndex = parser.defaultKindIndex;
                owner.kindIndex = parser.kindIndex;
                owner.chalCount = parser.chalCount;
                owner.pageCount = parser.pageCount;
                owner.kindCount = owner.kinds.size();
                // An exception before this line leaves the previous flag in place and skips the
                // listener calls.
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
                // Runs after success or an exception, dropping the task's reference to the loader.
                owner = null;
            }
        }
    }

}
