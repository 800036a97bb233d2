package loader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.android.hellotv.R;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieDetail;
import com.models.vod.datas.VODMovieUrl;
import com.rendara.data.REGCls;
import com.rendara.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import app.data.MovieLoader;
import android.text.TextUtils;

import app.netcore.NetController;
import vod.parser.KindParser;
import app.moviedb.MovieDbManager;
import app.video.AppState;

/**
 * The CR VOD screens' data: kinds, pages of movies, a movie's detail and play address, the
 * favourites and history, and the download speed, sent to the screens' handlers as messages
 * (28 kinds, 29 sub-kinds, 30 a page, 33 a page tip, 34 detail, 35 play address, 37 speed). The
 * movie and kind work is the movie loader's (app.data.MovieLoader); the play
 * addresses come from the detail stored with the movie; the kinds come from the movie database,
 * fetched from the API host when it has none.
 */
public final class VodDataLoader {
    public static VodDataLoader instance;
    /** The cached kinds and movies, cleared when the CR VOD activity ends. */
    public List typeList = new ArrayList();
    public List vodList = new ArrayList();
    /**
     * Each task is kept beside its Future so it can be stopped both ways: the task's cancel drops
     * its references, and the Future interrupts the thread.
     */
    public KindsLoadTask kindsTask;
    public Future<?> kindsFuture;
    public DetailTask detailTask;
    public Future<?> detailFuture;
    public SpeedTask speedTask;
    public Future<?> speedFuture;

    /**
     * Checked again inside the lock so that concurrent first calls build only one loader.
     */
    public static VodDataLoader getInstance() {
        if (instance == null) {
            synchronized (VodDataLoader.class) {
                if (instance == null) {
                    instance = new VodDataLoader();
                }
            }
        }
        return instance;
    }

    /** The sub-kinds of the kind (29). */
    public void loadKinds(Context context, Handler handler, VODKind kind) {
        // Runs on the movie loader; this class keeps no task for sub-kinds.
        MovieLoader.getInstance().startKindsLoad(context, handler, kind);
    }

    /** The kind's movies fetched again and its current page (30). */
    public void loadContent(VODKind kind, Context context, Handler handler, int filterType, String categoryId) {
        MovieLoader loader = MovieLoader.getInstance();
        // A load still running for an earlier kind is stopped before the new one starts.
        loader.cancelInitKind();
        MovieLoader.InitKindMoviesTask task = new MovieLoader.InitKindMoviesTask(loader, kind, context, handler);
        task.filterType = filterType;
        task.categoryId = categoryId;
        // Kept on the loader so that cancelKindLoad and the next loadContent can stop it.
        loader.initKindTask = task;
        loader.initKindFuture = AppState.getInstance().submitTask(task);
    }

    /** The previous or next page of the kind (30), or a tip at the first or last page (33). */
    public void loadPage(VODKind kind, Context context, boolean prev, boolean flag, Handler handler, int filterType, String categoryId) {
        MovieLoader.getInstance().startScanMovies(kind, context, prev, flag, handler, filterType, categoryId);
    }

    public void cancelKindLoad() {
        MovieLoader.getInstance().cancelInitKind();
    }

    public void cancelRefresh() {
        MovieLoader.getInstance().cancelKindPreload();
    }

    public void cancelPageLoad() {
        MovieLoader.getInstance().cancelScanMovies();
    }

    public void stopSpeedTask() {
        if (speedTask != null) {
            // The task is cleared and the Future is cancelled, so a running speed loop is also
            // interrupted.
            speedTask.cancel();
            speedTask = null;
        }
        if (speedFuture != null) {
            speedFuture.cancel(true);
            speedFuture = null;
        }
    }

    public PlayUrlTask playTask;
    public Future<?> playFuture;

    /** The play address of the movie's current episode, with its saved progress (35). */
    public void loadPlayUrl(Context context, VODMovie movie, VODMovieDetail detail, Handler handler) {
        // Only one play-address load runs at a time; the earlier one's thread is interrupted
        // before the new task is submitted.
        if (playFuture != null) {
            playFuture.cancel(true);
            playFuture = null;
        }
        playTask = new PlayUrlTask(context, movie, detail, handler);
        playFuture = AppState.getInstance().submitTask(playTask);
    }

    /**
     * The movie's episode address (the one at its play position, the first when it has none) as
     * the detail stored it, with the progress saved for it; the movie goes to the history.
     */
    public static final class PlayUrlTask implements Runnable {
        public Context context;
        public VODMovie movie;
        public VODMovieDetail detail;
        public Handler handler;

        public PlayUrlTask(Context context, VODMovie movie, VODMovieDetail detail, Handler handler) {
            this.context = context;
            this.movie = movie;
            this.detail = detail;
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                // A negative position means nothing was played, so the first episode is chosen.
                // When the detail has no addresses the position stays negative, no url matches,
                // and 35 carries null.
                if (movie.getPlayPos() < 0 && detail.getPlayUrlNum() > 0) {
                    movie.setPlayPos(0);
                }
                MovieDbManager db = MovieDbManager.getInstance();
                VODMovieUrl playUrl = null;
                for (VODMovieUrl url : db.getMovieUrls(movie)) {
                    // Among the stored rows for the episode, the one with the most progress wins;
                    // on a tie the first one found stays.
                    if (url.getUrlIndex() == movie.getPlayPos() && (playUrl == null || url.getPlayProgress() > playUrl.getPlayProgress())) {
                        playUrl = url;
                    }
                }
                Bundle data = new Bundle();
                // The screen must read the address back under the same load_datas key.
                data.putParcelable(context.getString(R.string.load_datas), playUrl);
                Utils.sendMsg(handler, data, 35);
                // History is saved after 35 is sent, so playback doesn't wait on this database
                // write.
                db.saveHistory(movie);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Adds the movie to, or takes it off, the favourites. */
    public void updateFav(Context context, VODKind kind, VODMovie movie, boolean isFav, boolean flag, Handler handler) {
        MovieLoader.getInstance().startFavUpdate(context, kind, movie, isFav, flag, handler);
    }

    /** Told when records have been cleared. */
    public interface ClearListener {
        void onCleared(int type);
    }

    /**
     * Clears the favourites (type 0) or the history (type 1), all of them for a negative movie
     * id, in the background; the listener is told on the main thread.
     */
    public void clearRecords(final long movieId, final int type, final Handler handler, boolean flag, boolean flag1, final ClearListener listener) {
        // Bound to the main looper, so the listener runs on the main thread whatever thread
        // called.
        final Handler main = new Handler(android.os.Looper.getMainLooper());
        AppState.getInstance().submitTask(() -> {
            MovieDbManager db = MovieDbManager.getInstance();
            // Any type other than 0 clears the history.
            if (type == 0) {
                db.clearFavorites();
            } else {
                db.clearHistory();
            }
            if (listener != null) main.post(() -> listener.onCleared(type));
        });
    }

    /** The top-level kinds (parent 0) of the movie database (28). */
    public static final class KindsLoadTask implements Runnable {
        public VodDataLoader loader;
        public Context context;
        public Handler handler;

        public KindsLoadTask(VodDataLoader loader, Context context, Handler handler) {
            this.loader = loader;
            this.context = context;
            this.handler = handler;
        }

        /**
         * A run that hasn't reached its context check yet returns at once once the context is
         * nulled.
         */
        public void cancel() {
            loader = null;
            context = null;
            handler = null;
        }

        @Override
        public void run() {
            // Read once into a local, so a cancel() during the run can't null the context under
            // it.
            Context ctx = context;
            if (ctx == null) return;
            try {
                MovieDbManager db = MovieDbManager.getInstance();
                ArrayList<VODKind> kinds = db.listKinds(0);
                if (kinds == null || kinds.isEmpty()) {
                    // none stored yet: the kinds come from the API host, then from the database
                    NetController nc = AppState.getInstance();
                    REGCls regcls = nc.buildRegCls("1-1-13");
                    regcls.getParams().setGet("category");
                    String reply = null;
                    // Up to 4 tries, stopping at the first non-empty reply. If every try fails,
                    // the database is still read again, and kinds may stay empty.
                    for (int i = 0; i < 4 && TextUtils.isEmpty(reply); i++) {
                        reply = nc.requestStatus(regcls);
                    }
                    new KindParser().parseKinds(ctx, reply);
                    kinds = db.listKinds(0);
                }
                Bundle data = new Bundle();
                data.putParcelableArrayList(ctx.getString(R.string.load_datas), kinds);
                Utils.sendMsg(handler, data, 28);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Always run, so a finished or failed task holds no context or handler.
                cancel();
            }
        }
    }

    /** The movie's detail into the movie database, then 34. */
    public static final class DetailTask implements Runnable {
        public MovieLoader.ScanMovieDetailsTask task;

        public DetailTask(Context context, VODMovie movie, Handler handler) {
            task = new MovieLoader.ScanMovieDetailsTask(context, movie, handler);
        }

        public void cancel() {
            // DetailTask only adapts the movie loader's task to this class's task-and-Future pair.
            task.clear();
        }

        @Override
        public void run() {
            task.run();
        }
    }

    /** The download speed every second, as text (37). */
    public static final class SpeedTask implements Runnable {
        public MovieLoader.NetSpeedTask task;

        public SpeedTask(Handler handler) {
            task = new MovieLoader.NetSpeedTask(handler);
        }

        public void cancel() {
            // SpeedTask only adapts the movie loader's task to this class's task-and-Future pair.
            task.clear();
        }

        @Override
        public void run() {
            task.run();
        }
    }
}
