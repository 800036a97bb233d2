/*
 * Keeps one process-wide controller, built on NetController, that runs three kinds of background
 * jobs through submitTask. One job checks the data host's update list and schedules a download for
 * a newer build of this package. Another initializes the database and signals a handler when that
 * succeeds. The third fetches a video page, pulls out its HLS manifest URL and picks a variant to
 * send to a handler. Each task drops its references in a finally block, so a task instance does
 * real work only once. Only the update check cancels the future it replaces.
 */
package app.video;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garnonix.db.GarnoNix;
import com.rendara.data.UpdateApp;
import com.rendara.utils.HostUtil;
import com.rendara.utils.JsonHelper;
import com.rendara.utils.MLog;
import com.rendara.utils.OKHttpUtils;
import com.rendara.utils.Utils;
import com.renbevia.crlive.CRLiveAct;
import com.utils.AppMain;

import app.netcore.NetController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public final class AppState extends NetController {
    /**
     * Being volatile makes the double-checked locking in getInstance publish a fully built
     * instance.
     */
    public static volatile AppState instance;
    public Future<?> initTaskFuture;
    public Future<?> updateCheckFuture;
    public Future<?> playlistFuture;
    public InitTask initTask;
    public UpdateCheckTask updateCheckTask;
    public PlaylistTask playlistTask;

    /**
     * The unsynchronized first check skips the lock once the instance exists. The second check,
     * inside the lock, stops two racing threads from each creating one.
     */
    public static AppState getInstance() {
        if (instance == null) {
            synchronized (AppState.class) {
                if (instance == null) {
                    instance = new AppState();
                }
            }
        }
        return instance;
    }

    /** True while the account is logged in and active. */
    public boolean isActivated() {
        return isLoggedIn();
    }

    /** The CR VOD screens' name for isActivated. */
    public boolean isAct() {
        return isActivated();
    }

    /** The account's headers for the VOD player (with the API key when asked), or null. */
    public java.util.Map<String, String> getHeaders(Context context, boolean requestXak) {
        return buildInnerHeaders(context, requestXak);
    }

    /** True when the account's time has no limit: the login gave no begin time to count from. */
    public boolean isTimeless() {
        return TextUtils.isEmpty(usrInfo.getBeginTime());
    }

    /** The account's request headers (user id and token) for the app's own hosts, or null. */
    public java.util.Map<String, String> getRequestParams(Context context, boolean requestXak) {
        return buildInnerHeaders(context, requestXak);
    }

    /** What counts the account's time, told the begin time at each login; none is set here. */
    public ClMt getClMt() {
        return clMt;
    }

    public ClMt clMt;

    /** Counts a timed account's time from its begin time. */
    public interface ClMt {
        void onAct(String beginTime);
    }

    /** Checks the data host's update list; a newer version of this app is downloaded. */
    public void startUpdateCheck() {
        if (updateCheckFuture != null) {
            // Passing true interrupts a check still running, so the fields track only the newest
            // task and future.
            updateCheckFuture.cancel(true);
        }
        updateCheckTask = new UpdateCheckTask(this);
        updateCheckFuture = submitTask(updateCheckTask);
    }

    public static final class UpdateCheckTask implements Runnable {
        public AppState owner;

        public UpdateCheckTask(AppState owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // owner is nulled in finally, so a second run of the same instance returns at once.
            if (owner == null)
                return;
            try {
                HostUtil hostUtil = HostUtil.Ins();
                OKHttpUtils ins = OKHttpUtils.getIns();
                String data = null;
                // The loop bound is inclusive, giving four attempts. The first uses the current
                // data host. Each retry switches to the next host first, so hosts 1, 2, 3 and 4
                // are tried in turn until one returns text.
                for (int i = 0, length = 3; i <= length; i++) {
                    if (i > 0) {
                        hostUtil.switchNextDataHost();
                    }
                    String updateUrl = String.format("%s/static/ug2ydw78/20240/update.json", hostUtil.getCurDataHost());
                    data = ins.getUrlStr(updateUrl, owner.buildInnerHeaders(AppMain.ctx(), false));
                    if (!TextUtils.isEmpty(data)) {
                        break;
                    }
                }
                if (TextUtils.isEmpty(data))
                    return;
                // A body that parses but is not a JSON array makes getAsJsonArray throw. The outer
                // catch absorbs it.
                JsonArray updateArray = JsonParser.parseString(data).getAsJsonArray();
                if (updateArray == null)
                    return;
                String packageName = AppMain.ctx().getPackageName();
                int localVersionCode = Utils.getVerCode(AppMain.ctx(), packageName);
                for (int i = 0, length = updateArray.size(); i < length; i++) {
                    JsonObject update = updateArray.get(i).getAsJsonObject();
                    String url = JsonHelper.getAsString(update, "url");
                    String version = JsonHelper.getAsString(update, "version");
                    String pkgName = JsonHelper.getAsString(update, "package_name");
                    // Entries missing url or package_name, and entries for other packages, are
                    // skipped.
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(pkgName)) {
                        if (pkgName.equals(packageName)) {
                            try {
                                // A null or non-numeric version throws here. The inner catch skips
                                // just that entry. For a local code of 12, a version of "13"
                                // schedules a download, while "12" does not. Every newer matching
                                // entry is scheduled.
                                int remoteVersion = Integer.parseInt(version);
                                if (remoteVersion > localVersionCode) {
                                    UpdateApp updateApp = new UpdateApp();
                                    updateApp.setPackageName(pkgName.trim());
                                    updateApp.setUrl(url.trim());
                                    updateApp.setVersion(remoteVersion);
                                    owner.scheduleUpdateDownload(AppMain.ctx(), updateApp);
                                }
                            } catch (Exception ignored) {}
                        }
                    }
                }
                Thread.sleep(1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Drops the AppState reference, which also disables any rerun of this instance.
                owner = null;
            }
        }
    }

    /**
     * Initializes the database with the given context. Only when it reports itself initialized is
     * an empty message with what 53 sent to the handler.
     */
    public static final class InitTask implements Runnable {
        public Handler handler;
        public Context context;

        public InitTask(Context context, Handler handler) {
            this.handler = handler;
            this.context = context;
        }

        /**
         * Drops the context and handler, so the finished task holds neither.
         */
        public void clear() {
            handler = null;
            context = null;
        }

        @Override
        public void run() {
            try {
                GarnoNix.Ins().init(context, true, false);
                if (GarnoNix.Ins().isInited()) {
                    if (handler != null) {
                        handler.sendEmptyMessage(53);
                    }
                }
                Thread.sleep(1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * Downloads the page at url and cuts the HLS manifest URL out of its text. It then downloads
     * that master playlist and sends the chosen variant URI to the handler.
     */
    public static final class PlaylistTask implements Runnable {
        public String url;
        public Handler handler;

        public PlaylistTask(String url, Handler handler) {
            this.url = url;
            this.handler = handler;
        }

        public void clear() {
            url = null;
            handler = null;
        }

        @Override
        public void run() {
            try {
                String data = null;
                String playListStr = null;
                OKHttpUtils ins = OKHttpUtils.getIns();
                // Both downloads share one retry budget.
                int retry = 0;
                for (; retry <= 3; retry++) {
                    data = ins.getUrlStr(url);
                    if (!TextUtils.isEmpty(data))
                        break;
                }
                // The page is written to storage even when it is empty or null, before the
                // emptiness check.
                Utils.saveDataToSD(AppMain.ctx(), "ytb.txt", data);

                if (TextUtils.isEmpty(data))
                    return;
                // If the marker is absent, start is -1. The substring below then throws, and the
                // catch ends the run with no message sent.
                int start = data.indexOf("hlsManifestUrl");
                int end = data.indexOf("m3u8", start);

                playListStr = data.substring(start, end + 4);
                start = playListStr.indexOf("https");
                playListStr = playListStr.substring(start);
                // As a regex, "\\\\" matches one backslash, which undoes JSON's escaping of
                // slashes.
                playListStr = playListStr.replaceAll("\\\\", "");
                MLog.d("a", "playListStr = " + playListStr);
                // retry continues from where the first loop stopped. If the page needed three
                // attempts (success at 2), the playlist gets attempts 2 and 3 only.
                for (; retry <= 3; retry++) {
                    data = ins.getUrlStr(playListStr);
                    if (!TextUtils.isEmpty(data))
                        break;
                }
                Utils.saveDataToSD(AppMain.ctx(), "youtube.m3u8", data);

                // If data is null this split throws. An empty string gives one blank line, which
                // leaves playList to fall back to playListStr.
                String[] split = data.split("\n");
                int length = split.length;
                String playList = null;
                String resolution = null;
                List<String> resolutions = new ArrayList<>(length);
                List<String> playListList = new ArrayList<>(length);
                boolean xStreamInf = false;
                // In a master playlist, a stream-info tag sets the pending resolution, and the
                // next non-blank line is taken as its URI. A blank line discards a pending tag.
                for (int i = 0; i < length; i++) {
                    String s = split[i];
                    if (TextUtils.isEmpty(s)) {
                        xStreamInf = false;
                        resolution = null;
                        continue;
                    }
                    int len = s.length();
                    if (s.startsWith("#EXT-X-STREAM-INF")) {
                        xStreamInf = true;
                        int indexResolution = s.indexOf("RESOLUTION=");
                        // 11 is the length of "RESOLUTION=", so the index moves to the start of
                        // the value.
                        indexResolution += 11;
                        if (indexResolution < len) {
                            s = s.substring(indexResolution);
                            int index = s.indexOf(",");
                            if (index < s.length()) {
                                // RESOLUTION may be the line's last attribute, with no comma after it
                                resolution = (index < 0 ? s : s.substring(0, index)).trim();
                            }
                        }
                    } else if (xStreamInf) {
                        if (!TextUtils.isEmpty(resolution)) {
                            resolutions.add(resolution);
                            playListList.add(s.trim());
                            // A value such as "1280x720" selects this URI at once and ends the
                            // scan.
                            if (resolution.endsWith("720")) {
                                playList = s;
                                break;
                            }
                            xStreamInf = false;
                            resolution = null;
                        }
                    }
                }
                MLog.d("a", resolutions.toString());
                MLog.d("a", playListList.toString());
                // With no 720 match, the last recorded variant is used. With no variants at all,
                // the manifest URL itself is sent.
                if (TextUtils.isEmpty(playList)) {
                    int size = playListList.size();
                    playList = size > 0 ? playListList.get(size - 1) : playListStr;
                }

                Utils.sendMsg(handler, playList, CRLiveAct.MSG_PLAYLIST);

                Thread.sleep(1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every exit, including the early return and exceptions, so the handler is
                // not held after the run.
                clear();
            }
        }
    }
}
