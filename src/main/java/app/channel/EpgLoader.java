/*
 * Loads a week of dates, the channel list and per-channel program guides, caching the guides by
 * date and then by channel id. ChalLoadTask has to run first. It rebuilds the seven-day date
 * table, creates a fresh epgCache, fetches and parses the channel list through AppState, stores
 * the channels by position and sets chalsLoaded. It then calls onGetDataOver on the OnActListener
 * instances held by AppState. EpgLoadTask reads epgCache without a null check, serves one date and
 * channel from it and downloads the JSON guide only on a cache miss. It hands the result to each
 * registered EpgListener.
 */
package app.channel;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vallarex.playback.Chal;
import com.vallarex.playback.ChalDate;
import com.vallarex.playback.EpgObj;
import com.rendara.interfaces.OnActListener;
import com.rendara.utils.HostUtil;
import com.rendara.utils.OKHttpUtils;
import com.rendara.utils.Utils;
import com.utils.AppMain;

import androidx.collection.ArrayMap;

import app.video.AppState;
import listeners.EpgListener;
import app.tvdata.ChannelListParser;
import app.tvdata.EpgParser;
import app.netcore.NetController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public final class EpgLoader extends NetController {

    public final static int DEFAULT_VALUE;

    public int dayCount;

    public SparseArray<Chal> chalsByPosition;
    public SparseArray<ChalDate> dates;
    public Future<?> loadFuture, epgFuture;

    public ArrayMap<String, ArrayMap<String, SparseArray<EpgObj>>> epgCache;
    public ArrayList<EpgListener> epgListeners = new ArrayList<>();
    /**
     * Changed only by addOnEpgListener and delOnEpgListener; EpgLoadTask loops up to this count
     * rather than the list size.
     */
    public int epgListenerCount = 0;

    public AtomicBoolean chalsLoaded = new AtomicBoolean(false);
    /**
     * ChalLoadTask.release sets this back to false when a channel load ends, whether the load
     * succeeded or threw.
     */
    public AtomicBoolean loading = new AtomicBoolean(false);

    static {
        DEFAULT_VALUE = 0;
    }

    public static final class ChalLoadTask implements Runnable {

        public EpgLoader owner;
        public Context context;

        public ChalLoadTask(Context context, EpgLoader owner) {
            this.owner = owner;
            this.context = context;
        }

        /**
         * Called from run's finally block, so loading is reset even when the load throws; once
         * owner is null a further call only clears context.
         */
        public final void release() {
            context = null;
            if (owner != null) {
                owner.loading.set(false);
                owner = null;
            }
        }

        @Override
        public final void run() {

            try {
                // The old guide map and channel array are emptied before new objects replace them,
                // so any holder of the old objects sees them empty.
                if (null != owner.epgCache) {
                    owner.epgCache.clear();
                }
                if (owner.chalsByPosition != null) {
                    owner.chalsByPosition.clear();
                }

                owner.epgCache = new ArrayMap<>();
                SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
                Calendar cal = Calendar.getInstance();
                ChalDate day;

                // today followed by the six previous days
                owner.dates = new SparseArray<>();
                owner.dates.put(0, (day = new ChalDate()));
                // Calendar numbers Sunday as 1, so weekId runs from 0 for Sunday to 6 for
                // Saturday; on a Wednesday DAY_OF_WEEK is 4 and weekId is 3.
                day.setWeekId(cal.get(Calendar.DAY_OF_WEEK) - 1);
                day.setDate(format.format(cal.getTime()));

                // Each pass steps the calendar back one day before filling slot i, so slot 6 holds
                // the date six days ago; Calendar.add rolls over month and year boundaries.
                for (int i = 1 ; i < 7 ; ++i) {
                    cal.add(Calendar.DAY_OF_MONTH, -1);
                    owner.dates.put(i, (day = new ChalDate()));
                    day.setWeekId(cal.get(Calendar.DAY_OF_WEEK) - 1);
                    day.setDate(format.format(cal.getTime()));
                }
                owner.dayCount = 7;
                NetController appState = AppState.getInstance();
                String valStr = appState.requestRegResult("1-1-8");
                ChannelListParser parser = new ChannelListParser();
                // The reply is parsed even when it is empty; only a non-empty reply is written to
                // chalList.txt.
                parser.parseAndTranslate(context, valStr);
                if (!TextUtils.isEmpty(valStr)) {
                    Utils.saveDataToSD(AppMain.ctx(), "chalList.txt", valStr);
                }

                if (owner != null) {

                    owner.chalsByPosition = parser.channels;
                    // Since dayCount was just set to 7, chalsLoaded depends only on the parser
                    // having counted at least one channel.
                    owner.chalsLoaded.set(parser.count > 0 && owner.dayCount > 0);

                    int actListenerCount = appState.actListenerCount;
                    ArrayList<OnActListener> listeners = appState.actListeners;
                    for (int i = 0; i < actListenerCount; ++i) {
                        OnActListener listener = listeners.get(i);
                        listener.onGetDataOver();
                    }
                }
                // The parser's reference to the channel array is dropped once the loader holds it.
                parser.channels = null;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    public void addOnEpgListener(EpgListener listener) {
        // indexOf compares with equals, so an equal listener is added only once and the count
        // stays equal to the list size; null is ignored.
        if (listener != null && epgListeners.indexOf(listener) < 0) {
            epgListeners.add(listener);
            this.epgListenerCount++;
        }
    }

    public void delOnEpgListener(EpgListener listener) {
        // Only a listener found in the list is removed and counted down, which keeps
        // epgListenerCount equal to the list size.
        if (listener != null && epgListeners.indexOf(listener) >= 0) {
            epgListeners.remove(listener);
            this.epgListenerCount--;
        }
    }

    /**
     * Being an inner class, each instance also keeps a reference to its enclosing EpgLoader,
     * besides the owner passed in.
     */
    public final class EpgLoadTask implements Runnable {

        public Context context;
        public EpgLoader owner;
        public String date;
        public String channelId;

        public EpgLoadTask(Context context, EpgLoader owner, String date, String channelId) {
            this.context = context;
            this.owner = owner;
            this.date = date;
            this.channelId = channelId;
        }

        /**
         * Unlike ChalLoadTask.release, this leaves the loading flag untouched.
         */
        public final void release() {
            this.context = null;
            this.owner = null;
            this.date = null;
            this.channelId = null;
        }

        @Override
        public final void run() {

            try {
                SparseArray<EpgObj> programs = null;
                // With an empty date or channel id nothing is looked up or fetched, and each
                // listener receives null.
                if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(channelId)) {

                    ArrayMap<String, SparseArray<EpgObj>> chalPrograms = owner.epgCache.getOrDefault(date, null);
                    // A fresh per-channel map is stored when the date has none, or when it is
                    // empty.
                    if ((chalPrograms == null ? 0 : chalPrograms.size()) <= 0) {
                        owner.epgCache.put(date, (chalPrograms = new ArrayMap<>()));
                    }
                    // A missing entry counts as size -1 and triggers the download below, while a
                    // cached but empty array has size 0 and is served without refetching.
                    programs = chalPrograms.getOrDefault(channelId, null);
                    // not cached yet: download and parse this channel's programs for the date
                    if ((programs == null ? -1 : programs.size()) < 0) {

                        // The URL joins the current data host, a fixed path, the date and the
                        // channel id with a .json suffix; the raw reply is also saved to a file
                        // named after the channel id.
                        String url = String.format("%s/dvr/mt9txb8x/epg/%s/%s.json", HostUtil.Ins().getCurDataHost(), date, channelId);
                        String jsonStr = OKHttpUtils.getIns().getJsonUrlStr(url, owner.buildInnerHeaders(AppMain.ctx(), false), null);
                        Utils.saveDataToSD(AppMain.ctx(), String.format("%s_list.txt", channelId), jsonStr);

                        EpgParser parser = new EpgParser();
                        parser.parseAndTranslate(context, jsonStr);
                        // A load that loadEpgForWeekDay cancelled (interrupted, its fetch failed)
                        // neither caches nor delivers: only the newest load does.
                        if (Thread.currentThread().isInterrupted()) {
                            return;
                        }
                        // Storing into the date's map, which already sits in epgCache, makes later
                        // requests for the same date and channel hit the cache.
                        chalPrograms.put(channelId, (programs = parser.programs));
                    }
                }
                // An interrupted load returns before this loop and still runs release in finally;
                // an exception anywhere above also skips the listeners.
                for (int i = 0 ; i < owner.epgListenerCount ; ++i) {
                    EpgListener listener = owner.epgListeners.get(i);
                    listener.onEpgLoaded(programs);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }

        }
    }
}
