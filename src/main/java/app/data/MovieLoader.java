/*
 * Runs the VOD screens' loading work on background Runnables and reports each result to a UI
 * Handler as a numbered message, usually carrying a Bundle. One shared loader from getInstance
 * keeps, for each kind of work, the current task and the Future returned when it was submitted to
 * the NetController from AppState. The start methods other than startFavUpdate first cancel the
 * tracked task: its Future is cancelled with interrupt and its references are nulled through
 * clear(). Category paging goes through ScanMoviesTask, which reads a page from the local movie
 * database and, when that page is empty, hands over to ScanMoviesForServerTask; that task fetches
 * more rows and then rescans locally. Each task calls clear() in its finally block when it ends.
 */
package app.data;

import android.content.Context;
import android.content.res.Resources;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.android.hellotv.R;
import com.garnonix.db.cls.TranslationDBMgr;
import com.garnonix.db.datas.TranslationEntry;
import com.rendara.data.ConditionsItem;
import com.rendara.data.OrderbyItem;
import com.rendara.data.Params;
import com.rendara.data.REGCls;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;

import app.video.AppState;
import app.moviedb.MovieDbManager;
import app.netcore.NetController;
import app.vod.MovieDetailParser;
import app.vod.MovieListParser;
import vodbase.FocusUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.Future;

public final class MovieLoader {
    public ArrayList movieCache = new ArrayList();
    public ArrayList kindCache = new ArrayList();

    public static volatile MovieLoader instance;
    /**
     * Each kind of work has a pair of fields: the Runnable and the Future it was submitted as. The
     * cancel methods null both, so the next start begins with an empty slot.
     */
    public InitKindMoviesTask initKindTask;
    public Future<?> initKindFuture;
    public PageTurnTask pageTurnTask;
    public Future<?> pageTurnFuture;
    public KindPreloadTask kindPreloadTask;
    public Future<?> kindPreloadFuture;
    public ScanMoviesTask scanTask;
    public Future<?> scanFuture;
    public ScanMoviesForServerTask serverScanTask;
    public Future<?> serverScanFuture;
    public ScanMovieDetailsTask detailsTask;
    public Future<?> detailsFuture;
    public NetSpeedTask speedTask;
    public Future<?> speedFuture;
    public LoadKindsTask kindsTask;
    public Future<?> kindsFuture;

    /**
     * Double-checked lazy creation; the field is volatile, so no thread sees a half-built loader.
     */
    public static MovieLoader getInstance() {
        if (instance == null) {
            synchronized (MovieLoader.class) {
                if (instance == null) {
                    instance = new MovieLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Only one kinds load is tracked. The earlier task loses its handler, kind and context before
     * its Future is cancelled, so a run still in progress no longer holds them.
     */
    public final void startKindsLoad(Context context, Handler handler, VODKind kind) {
        if (kindsTask != null) {
            kindsTask.clear();
            kindsTask = null;
        }
        if (kindsFuture != null) {
            kindsFuture.cancel(true);
            kindsFuture = null;
        }
        kindsTask = new LoadKindsTask(context, handler, kind);
        NetController nc = AppState.getInstance();
        kindsFuture = nc.submitTask(kindsTask);
    }

    /**
     * previous picks the direction of the step. skipCheck true keeps the current page index and
     * only clamps it into range, which FavUpdateTask uses to redraw the page after a change.
     */
    public final void startPageTurn(Context context, Handler handler, 
            VODKind kind, boolean previous, boolean skipCheck) {
        cancelPageTurn();
        pageTurnTask = new PageTurnTask(this, context, kind, handler, previous, skipCheck);
        NetController nc = AppState.getInstance();
        pageTurnFuture = nc.submitTask(pageTurnTask);
    }

    /**
     * Synchronized together with cancelScanMovies, so replacing scanTask and scanFuture is atomic
     * against a concurrent cancel. InitKindMoviesTask and ScanMoviesForServerTask call this from
     * worker threads. localOnly true stops an empty page from falling through to a server fetch.
     */
    public final synchronized void startScanMovies(VODKind kind, Context context, boolean previous, 
            boolean localOnly, Handler handler, int filter, String category) {
        cancelScanMovies();
        scanTask = new ScanMoviesTask(this, 
                kind, context, previous, localOnly, handler, filter, category);
        NetController nc = AppState.getInstance();
        scanFuture = nc.submitTask(scanTask);
    }

    /**
     * The old monitor is cancelled first because each NetSpeedTask loops until it is cleared or
     * interrupted. Without the cancel, several monitors would post readings to their handlers.
     */
    public final void startSpeedMonitor(Handler handler) {
        cancelSpeedMonitor();
        speedTask = new NetSpeedTask(handler);
        NetController nc = AppState.getInstance();
        speedFuture = nc.submitTask(speedTask);
    }


    /**
     * The task is not kept in a field, so no cancel method on this loader reaches it.
     */
    public final void startFavUpdate(Context context, VODKind kind, VODMovie movie,
            boolean add, boolean favDefault, Handler handler) {
        FavUpdateTask task = new FavUpdateTask(this, context, kind, movie, add, favDefault, handler);
        NetController nc = AppState.getInstance();
        nc.submitTask(task);
    }

    /**
     * The Future is cancelled before the task is cleared. A cleared InitKindMoviesTask that has
     * not started returns at once, because its loader is null.
     */
    public final void cancelInitKind() {
        if (initKindFuture != null) {
            initKindFuture.cancel(true);
            initKindFuture = null;
        }
        if (initKindTask != null) {
            initKindTask.clear();
            initKindTask = null;
        }
    }

    public final void cancelPageTurn() {
        if (pageTurnTask != null) {
            pageTurnTask.clear();
            pageTurnTask = null;
        }
        if (pageTurnFuture != null) {
            pageTurnFuture.cancel(true);
            pageTurnFuture = null;
        }
    }

    public final void cancelKindPreload() {
        if (kindPreloadFuture != null) {
            kindPreloadFuture.cancel(true);
            kindPreloadFuture = null;
        }
        if (kindPreloadTask != null) {
            kindPreloadTask.clear();
            kindPreloadTask = null;
        }
    }

    /**
     * ScanMoviesTask checks loader == null on entry, so a task cleared here before it runs does
     * nothing.
     */
    public final synchronized void cancelScanMovies() {
        if (scanFuture != null) {
            scanFuture.cancel(true);
            scanFuture = null;
        }
        if (scanTask != null) {
            scanTask.clear();
            scanTask = null;
        }
    }

    /**
     * ScanMoviesTask calls this before it submits a new server fetch, so the loader tracks at most
     * one ScanMoviesForServerTask.
     */
    public final void cancelServerScan() {
        if (serverScanFuture != null) {
            serverScanFuture.cancel(true);
            serverScanFuture = null;
        }
        if (serverScanTask != null) {
            serverScanTask.clear();
            serverScanTask = null;
        }
    }

    /**
     * clear() sets running to false, which ends the loop after its current pass. cancel(true) then
     * interrupts the one-second sleep, so the loop ends at once.
     */
    public final void cancelSpeedMonitor() {
        if (speedTask != null) {
            speedTask.clear();
            speedTask = null;
        }
        if (speedFuture != null) {
            speedFuture.cancel(true);
            speedFuture = null;
        }
    }

    // 内部类

    public static final class LoadKindsTask implements Runnable {
        public Handler handler;
        public VODKind kind;
        public Context context;

        public LoadKindsTask(Context context, Handler handler, VODKind kind) {
            this.handler = handler;
            this.kind = kind;
            this.context = context;
        }

        public final void clear() {
            handler = null;
            kind = null;
            context = null;
        }

        /**
         * Lists the child kinds of the given kind and posts them to the handler.
         */
        @Override
        public final void run() {
            try {
                // The given kind's kid is the parent id for listKinds, so the list holds that
                // kind's children rather than its siblings.
                int pid = kind.getKid();
                MovieDbManager dbMgr = MovieDbManager.getInstance();
                ArrayList kindList = dbMgr.listKinds(pid);
                Bundle data = new Bundle();
                data.putParcelableArrayList(
                        context.getString(R.string.load_datas), kindList);
                // Message 29 carries the kind list under the load_datas key. The other tasks in
                // this file use different codes.
                Utils.sendMsg(handler, data, 29);
                // The sleep throws InterruptedException if the Future was cancelled with
                // interrupt, which lands in the catch block.
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    public static final class InitKindMoviesTask implements Runnable {
        public MovieLoader loader;
        public VODKind kind;
        public Handler handler;
        public int filterType;
        public String categoryId;
        public Context context;

        public InitKindMoviesTask(MovieLoader loader, VODKind kind, Context context, Handler handler) {
            this.loader = loader;
            this.kind = kind;
            this.handler = handler;
            // filterType is fixed at 3, so the kid == -1 branch adds neither the letter nor the
            // title condition. Both fields are public and can be set before the task is submitted.
            filterType = 3;
            categoryId = "";
            this.context = context;
        }

        public final void clear() {
            handler = null;
            kind = null;
            loader = null;
            context = null;
        }

        /**
         * Refreshes one kind from the first server page. It stores the kind, builds a list query
         * suited to the kind, replaces the kind's stored movies with the parsed result, then
         * starts a local scan.
         */
        @Override
        public final void run() {
            // A null loader means clear() already ran, for example from cancelInitKind before the
            // task started.
            if (loader == null) {
                return;
            }
            try {
                long ts = System.currentTimeMillis();
                MovieDbManager dbMgr = MovieDbManager.getInstance();
                int pid = kind.getPid();
                int kid = kind.getKid();
                VODKind kindEntry = dbMgr.findKind(pid, kid);

                boolean hotSearch = kind.getName().equals(context.getString(R.string.hot_search));

                // A kind not yet stored is inserted. If the insert fails, the in-memory kind is
                // still used as the entry for parsing. A stored kind whose name differs is
                // overwritten with the given kind.
                if (kindEntry == null) {
                    try {
                        dbMgr.dataDb.daoSession.getVODKindDao().insert(kind);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    kindEntry = kind;
                } else if (!kindEntry.getName().equals(kind.getName())) {
                    dbMgr.updateKind(kind);
                    kindEntry = kind;
                }

                NetController nc = AppState.getInstance();
                REGCls regcls = nc.buildRegCls("1-1-13");
                Params params = regcls.getParams();
                String regResponse = null;

                params.setGet("list");
                // Branch order matters: kid == -1 is tested before pid == -4 and the two large
                // sentinel values, so a kind matching several conditions takes the first.
                if (kid == -1) {
                    if (!hotSearch) {
                        if (filterType == 0 || filterType == 1) {
                            String name = kind.getName();
                            // The kind's name is wrapped for a substring match. For example, the
                            // name ab gives the pattern %ab%.
                            params.addCondition(new ConditionsItem("letter", "like", "%" + name + "%"));
                        } else if (filterType == 2) {
                            String name = kind.getName();
                            params.addCondition(new ConditionsItem("title", "like", "%" + name + "%"));
                        }
                    }
                    // Search lists request 80 rows per page. The filter and plain category lists
                    // below request 120.
                    params.setNumber(80);
                } else if (pid == -4) {
                    String allText = context.getString(R.string.all);
                    params.setCategory(Integer.valueOf(categoryId));
                    String name = kind.getName();
                    // The split is on a literal pipe, and the name must have at least four parts.
                    // For a|b|c|d, area is b, language is c and year is d; the first part is not
                    // queried. Any part equal to the localized all text adds no condition.
                    String[] parts = name.split("[|]");
                    String area = parts[1];
                    String lang = parts[2];
                    String year = parts[3];

                    if (!area.equals(allText)) {
                        String langCode = FocusUtils.getLanguageCode(context);
                        // The area is looked up in the translation table for the device language.
                        // If an entry exists, its source text is sent instead of the displayed
                        // text; otherwise the displayed text is sent unchanged.
                        TranslationEntry entry = TranslationDBMgr.Ins().queryTranslationEntryTrans(area, langCode);
                        if (entry != null) {
                            area = entry.getSrcText();
                        }
                        params.addCondition(new ConditionsItem("area", "in", area));
                    }
                    if (!lang.equals(allText)) {
                        String langCode = FocusUtils.getLanguageCode(context);
                        TranslationEntry entry = TranslationDBMgr.Ins().queryTranslationEntryTrans(lang, langCode);
                        if (entry != null) {
                            lang = entry.getSrcText();
                        }
                        params.addCondition(new ConditionsItem("language", "in", lang));
                    }
                    if (!year.equals(allText)) {
                        params.addCondition(new ConditionsItem("year", "in", year));
                    }
                    params.setNumber(120);
                } else if (pid == 2147483646) {
                    params.setCategory(kid);
                    params.setNumber(kind.getHotNum());
                    params.addOrderBy(new OrderbyItem("ctime", "desc"));
                } else if (kid == 2147483643) {
                    params.setCategory(pid);
                    params.setNumber(kind.getHotNum());
                    params.addOrderBy(new OrderbyItem("ctime", "desc"));
                } else {
                    params.setCategory(kid);
                    params.setNumber(120);
                    params.addOrderBy(new OrderbyItem("ctime", "desc"));
                }

                // Up to four requests are made in total: the counter is tested before it is
                // incremented, so the fourth empty response breaks. regResponse can still be empty
                // and is passed on to the parser.
                int retries = 0;
                params.setPage(1);
                while (true) {
                    regResponse = nc.requestStatus(regcls);
                    if (!TextUtils.isEmpty(regResponse)) break;
                    if (retries++ >= 3) break;
                }

                // The kind's stored movies are deleted even when every request came back empty, so
                // the parser starts from an empty set of rows for this pid and kid.
                dbMgr.deleteMovies(pid, kid);
                dbMgr.detachDataMovies();

                MovieListParser parser = new MovieListParser();
                // Called with true here and in KindPreloadTask, and with false in
                // ScanMoviesForServerTask.
                parser.parseMovies(context, regResponse, kindEntry, true);
                parser.release();

                // Chains into a local scan with previous false and localOnly false. If the next
                // page is not in the database, that scan falls through to a server fetch.
                loader.startScanMovies(kind, context, false, false, handler, filterType, categoryId);
                long elapsed = System.currentTimeMillis() - ts;
                MLog.d("a", String.format("%s cost %d ms", "InitCkindMoviesTask", elapsed));
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    public static final class ScanMoviesTask implements Runnable {
        public MovieLoader loader;
        public VODKind kind;
        public boolean previous;
        public boolean localOnly;
        public Handler handler;
        public int filterType;
        public String categoryId;
        public Context context;

        public ScanMoviesTask(MovieLoader loader, VODKind kind, Context context,
                boolean previous, boolean localOnly, Handler handler, int filterType, String categoryId) {
            this.loader = loader;
            this.kind = kind;
            this.previous = previous;
            this.localOnly = localOnly;
            this.handler = handler;
            this.filterType = filterType;
            this.categoryId = categoryId;
            this.context = context;
        }

        public final void clear() {
            handler = null;
            kind = null;
            loader = null;
            context = null;
        }

        /**
         * Moves the shown page one step, from the local database when it can. It posts either a
         * boundary tip or the page's movies with page and kind labels.
         */
        @Override
        public final void run() {
            if (loader == null) {
                return;
            }
            try {
                Resources resources = context.getResources();
                // Pending message-33 tips are removed first, so a stale first-page or last-page
                // toast does not appear after this new scan.
                Utils.removeMsg(handler, 33);

                MovieDbManager dbMgr = MovieDbManager.getInstance();
                ArrayList movieList = null;
                long ts = System.currentTimeMillis();

                int pid = kind.getPid();
                int kid = kind.getKid();
                VODKind kindEntry = dbMgr.findKind(pid, kid);

                // The kind must already be stored, because a null kindEntry fails here and ends in
                // the catch block. InitKindMoviesTask is what inserts a missing kind.
                int totalNum = kindEntry.getTotalMovieNum();
                int pageIndex = kindEntry.getUiPageIndex();

                // Boundary checks run only when the kind has movies. With zero movies the scan
                // goes on to a page lookup, which can trigger a server fetch.
                if (totalNum > 0) {
                    if (pageIndex == 0 && previous) {
                        MLog.e("a", "first page, needn't load data again");
                        Bundle data = new Bundle();
                        data.putString(context.getString(R.string.info_key),
                                context.getString(R.string.first_page_tips));
                        // The toast parameters are 53 followed by the x offset, y offset and text
                        // size from dimension resources. Message 33 is posted after 200 ms.
                        int[] params = {
                            53,
                            (int) resources.getDimension(R.dimen.vod_main_movie_first_page_tips_xoffset),
                            (int) resources.getDimension(R.dimen.vod_main_movie_first_page_tips_yoffset),
                            (int) resources.getDimension(R.dimen.vod_main_movie_page_tips_textsize)
                        };
                        data.putIntArray(context.getString(R.string.toast_params_key), params);
                        Utils.sendMsg(handler, data, 33, 200L);
                        return;
                    }
                    // The last page is reached when the index plus one equals the page total. For
                    // example, index 4 of 5 pages stops a forward step.
                    if (pageIndex + 1 == kindEntry.getUiPageTotalNum() && !previous) {
                        MLog.e("a", "last page, needn't load data again");
                        Bundle data = new Bundle();
                        data.putString(context.getString(R.string.info_key),
                                context.getString(R.string.last_page_tips));
                        int[] params = {
                            85,
                            (int) resources.getDimension(R.dimen.vod_main_movie_last_page_tips_xoffset),
                            (int) resources.getDimension(R.dimen.vod_main_movie_last_page_tips_yoffset),
                            (int) resources.getDimension(R.dimen.vod_main_movie_page_tips_textsize)
                        };
                        data.putIntArray(context.getString(R.string.toast_params_key), params);
                        Utils.sendMsg(handler, data, 33, 200L);
                        return;
                    }
                }

                int targetPage;
                if (previous) {
                    targetPage = pageIndex - 1;
                } else {
                    targetPage = pageIndex + 1;
                }

                // The target page can be -1 when a kind with no movies is scanned backward from
                // index 0. The empty result then leads to a server fetch unless localOnly is set.
                movieList = (ArrayList) dbMgr.loadMoviePage(pid, kid, targetPage);

                boolean isEmpty = (movieList == null);
                if (!isEmpty) {
                    isEmpty = (movieList.size() == 0);
                }

                // An empty local page falls through to the server unless localOnly is set.
                // ScanMoviesForServerTask rescans with localOnly true, so the two tasks cannot
                // bounce between each other without limit.
                if (isEmpty && !localOnly) {
                    loader.cancelServerScan();

                    // The new task is stored in the loader's fields so that a later
                    // cancelServerScan can reach it.
                    ScanMoviesForServerTask serverTask = new ScanMoviesForServerTask(loader,
                            kind, context, previous, handler, filterType, categoryId);
                    loader.serverScanTask = serverTask;
                    NetController nc = AppState.getInstance();
                    loader.serverScanFuture = nc.submitTask(serverTask);
                } else {
                    // The index is set both on the caller's kind object and on the stored entry,
                    // and the entry is saved, so the next scan steps from this page.
                    kind.setUiPageIndex(targetPage);
                    kindEntry.setUiPageIndex(targetPage);
                    dbMgr.updateKind(kindEntry);

                    int movieNum = kindEntry.getTotalMovieNum();
                    // The parent kind gives the first name in the main label. For pid 2147483646
                    // it is looked up by kid, otherwise by pid, both under parent 0.
                    VODKind parentKind = 2147483646 == pid ? dbMgr.findKind(0, kid) : dbMgr.findKind(0, pid);

                    String pageInfo;
                    String kindInfo;

                    if (kid == -1) {
                        if (kind.getName().equals(context.getString(R.string.hot_search))) {
                            kindInfo = context.getString(R.string.hot_search_fmt, movieNum);
                        } else {
                            // A non-empty categoryId is shown instead of the kind's name in the
                            // search label.
                            String disp = TextUtils.isEmpty(categoryId) ?
                                    kind.getName() : categoryId;
                            kindInfo = context.getString(R.string.search_kind_fmt, disp, movieNum);
                        }

                        // With no movies the index becomes -1, so the label shows page 0 of the
                        // total instead of page 1.
                        int uiPageIndex = movieNum > 0 ? kindEntry.getUiPageIndex() : -1;
                        pageInfo = context.getString(R.string.main_page_fmt,
                                uiPageIndex + 1, kindEntry.getUiPageTotalNum());
                    } else if (pid == -4) {
                        String allText = context.getString(R.string.all);
                        StringBuilder sb = new StringBuilder();
                        // Builds a filter label from every pipe part except the all text. For
                        // example, the parts x, A, all and 2020 give x|A|2020|, and the trailing
                        // pipe is then removed.
                        String[] parts = kind.getName().split("[|]");
                        int i = 0;
                        while (i < parts.length) {
                            String part = parts[i];
                            if (!part.equals(allText)) {
                                sb.append(part);
                                sb.append("|");
                            }
                            i++;
                        }

                        // If every part was the all text, the label is just the all text.
                        if (sb.length() == 0) {
                            sb.append(context.getString(R.string.all));
                        } else {
                            // Requiring idx > 0 keeps a pipe at position 0. That happens when the
                            // only kept part is empty, leaving the builder as a single pipe.
                            int idx = sb.lastIndexOf("|");
                            if (idx > 0) {
                                sb.deleteCharAt(idx);
                            }
                        }

                        int uiPageIndex = movieNum > 0 ? kindEntry.getUiPageIndex() : -1;
                        kindInfo = context.getString(R.string.filter_kind_fmt, sb, movieNum);
                        pageInfo = context.getString(R.string.main_page_fmt,
                                uiPageIndex + 1, kindEntry.getUiPageTotalNum());
                    } else {
                        kindInfo = context.getString(R.string.main_kind_fmt,
                                parentKind.getName(), kindEntry.getName(), movieNum);
                        int uiPageIndex = movieNum > 0 ? kindEntry.getUiPageIndex() : -1;
                        pageInfo = context.getString(R.string.main_page_fmt,
                                uiPageIndex + 1, kindEntry.getUiPageTotalNum());
                    }

                    Bundle data = new Bundle();
                    data.putParcelableArrayList(context.getString(R.string.load_datas), movieList);
                    data.putString(context.getString(R.string.page_info_key), pageInfo);
                    data.putString(context.getString(R.string.kind_info_key), kindInfo);
                    // Message 30 carries the movie list with the page and kind labels.
                    // PageTurnTask and KindPreloadTask use the same code.
                    Utils.sendMsg(handler, data, 30);
                }

                long elapsed = System.currentTimeMillis() - ts;
                MLog.d("a", String.format("%s cost %d ms", "ScanMoviesTask", elapsed));
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    public static final class ScanMoviesForServerTask implements Runnable {
        public MovieLoader loader;
        public VODKind kind;
        public boolean previous;
        public int filterType;
        public Handler handler;
        public String categoryId;
        public Context context;

        public ScanMoviesForServerTask(MovieLoader loader, VODKind kind, Context context,
                boolean previous, Handler handler, int filterType, String category) {
            this.loader = loader;
            this.kind = kind;
            this.previous = previous;
            this.filterType = filterType;
            this.handler = handler;
            this.categoryId = category;
            this.context = context;
        }

        public final void clear() {
            handler = null;
            kind = null;
            loader = null;
            context = null;
        }

        /**
         * Fetches further server pages for a kind into the database, stepping the cache page
         * index. It then saves the kind and rescans locally if the shown page did not move
         * meanwhile.
         */
        @Override
        public final void run() {
            try {
                long ts = System.currentTimeMillis();
                MovieDbManager dbMgr = MovieDbManager.getInstance();

                int pid = kind.getPid();
                int kid = kind.getKid();
                VODKind kindEntry;

                boolean hasMore;
                MovieListParser parser = new MovieListParser();
                NetController nc = AppState.getInstance();
                // the retry counter is shared by all pages fetched in this run
                int retries = 0;

                // Each pass re-reads the kind from the database, because the parser may have
                // changed its cache page totals. The loop goes on only while the parser asks for a
                // reload (the list shrank past the cached page).
                while (true) {
                    kindEntry = dbMgr.findKind(pid, kid);

                    // A zero or negative cache index is treated as 0 before stepping. A forward
                    // fetch from 0 therefore asks for page 1, the page InitKindMoviesTask loads. A
                    // backward fetch from 2 asks for page 1.
                    int pageIndex = kindEntry.getCachePageIndex();
                    if (pageIndex <= 0) pageIndex = 0;
                    if (previous) pageIndex -= 1;
                    else pageIndex += 1;

                    // Past the cache page total no request is made, and whether the loop runs
                    // again then depends only on the parser's needsReload flag.
                    if (pageIndex <= kindEntry.getCachePageTotalNum()) {
                        REGCls regcls = nc.buildRegCls("1-1-13");
                        Params params = regcls.getParams();
                        String regResponse = null;

                        params.setGet("list");
                        if (kid == -1) {
                            // This check uses the stored entry's name, while the conditions below
                            // use the in-memory kind's name.
                            if (!kindEntry.getName().equals(context.getString(R.string.hot_search))) {
                                if (filterType == 0 || filterType == 1) {
                                    String name = kind.getName();
                                    params.addCondition(new ConditionsItem("letter", "like", "%" + name + "%"));
                                } else if (filterType == 2) {
                                    String name = kind.getName();
                                    params.addCondition(new ConditionsItem("title", "like", "%" + name + "%"));
                                }
                            }
                            params.setNumber(80);
                        } else if (kind.getPid() == -4) {
                            String allText = context.getString(R.string.all);
                            params.setCategory(Integer.valueOf(categoryId));
                            String name = kind.getName();
                            String[] parts = name.split("[|]");
                            String area = parts[1];
                            String lang = parts[2];
                            String year = parts[3];

                            if (!area.equals(allText)) {
                                String langCode = FocusUtils.getLanguageCode(context);
                                TranslationEntry entry = TranslationDBMgr.Ins().queryTranslationEntryTrans(area, langCode);
                                if (entry != null) {
                                    area = entry.getSrcText();
                                }
                                params.addCondition(new ConditionsItem("area", "in", area));
                            }
                            if (!lang.equals(allText)) {
                                String langCode = FocusUtils.getLanguageCode(context);
                                TranslationEntry entry = TranslationDBMgr.Ins().queryTranslationEntryTrans(lang, langCode);
                                if (entry != null) {
                                    lang = entry.getSrcText();
                                }
                                params.addCondition(new ConditionsItem("language", "in", lang));
                            }
                            if (!year.equals(allText)) {
                                params.addCondition(new ConditionsItem("year", "in", year));
                            }
                            params.setNumber(120);
                        } else {
                            params.setCategory(kindEntry.getKid());
                            params.setNumber(120);
                            params.addOrderBy(new OrderbyItem("ctime", "desc"));
                        }

                        params.setPage(pageIndex);
                        while (true) {
                            regResponse = nc.requestStatus(regcls);
                            if (!TextUtils.isEmpty(regResponse)) break;
                            // Because the counter is shared, once four empty responses have been
                            // seen in this run, each later page gets a single request.
                            if (retries++ >= 3) break;
                        }

                        parser.parseMovies(context, regResponse, kindEntry, false);
                        // The new cache index is set only on the local entry object. It is
                        // persisted by the updateKind call after the loop.
                        kindEntry.setCachePageIndex(pageIndex);
                    }

                    hasMore = parser.needsReload;
                    if (!hasMore) break;
                }

                parser.release();
                // Re-read after parsing, so its UI page index shows whether another scan moved the
                // page during this fetch.
                VODKind refreshedKind = dbMgr.findKind(pid, kid);

                MLog.d("a", String.format("uiPageIndex=%d new uiPageIndex=%d",
                        kindEntry.getUiPageIndex(), refreshedKind.getUiPageIndex()));

                // The kind is saved only after parser.release(), so the new cache page index is
                // written after the parsed movies.
                dbMgr.updateKind(kindEntry);

                // The rescan runs only if the UI page index is unchanged. It is localOnly, so an
                // empty result does not start another server fetch.
                if (refreshedKind.getUiPageIndex() == kindEntry.getUiPageIndex()) {
                    loader.startScanMovies(kind, context, previous, true, handler, filterType, categoryId);
                }

                long elapsed = System.currentTimeMillis() - ts;
                MLog.d("a", String.format("%s cost %d ms", "ScanMoviesForServerTask", elapsed));
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    public static final class PageTurnTask implements Runnable {
        public MovieLoader loader;
        public Handler handler;
        public VODKind kind;
        public boolean previous;
        public boolean skipCheck;
        public Context context;

        public PageTurnTask(MovieLoader loader, Context context, VODKind kind,
                Handler handler, boolean previous, boolean skipCheck) {
            this.loader = loader;
            this.handler = handler;
            this.kind = kind;
            this.previous = previous;
            this.skipCheck = skipCheck;
            this.context = context;
        }

        public final void clear() {
            kind = null;
            loader = null;
            handler = null;
            context = null;
        }

        /**
         * Shows one page of favourites or history, 12 movies per page, taking the counts from the
         * database on every run.
         */
        @Override
        public final void run() {
            if (loader == null) {
                return;
            }
            try {
                Resources resources = context.getResources();
                MovieDbManager dbMgr = MovieDbManager.getInstance();
                // A kind whose name equals the fav_jl string selects favourites. Every other name
                // selects history.
                boolean favType = kind.getName().equals(context.getString(R.string.fav_jl));

                int totalCount;
                if (favType) {
                    totalCount = dbMgr.countFavorites();
                } else {
                    totalCount = dbMgr.countHistory();
                }

                // The page total rounds up. For example, 25 movies give 2 full pages plus 1, so 3
                // pages.
                int totalPages = totalCount / 12;
                if (totalCount % 12 != 0) {
                    totalPages += 1;
                }

                // The totals are written to the in-memory kind only when the count changed.
                // Nothing here saves the kind to the database.
                if (kind.getTotalMovieNum() != totalCount) {
                    kind.setTotalMovieNum(totalCount);
                    kind.setUiPageTotalNum(totalPages);
                }

                int pageIndex = kind.getUiPageIndex();

                if (totalCount > 0) {
                    if (!skipCheck) {
                        if (previous) {
                            pageIndex -= 1;
                        } else {
                            pageIndex += 1;
                        }

                        // A step before page 0 or past the last page posts the same boundary
                        // toasts as ScanMoviesTask and leaves the page index unchanged.
                        boolean tooEarly = pageIndex < 0 && previous;
                        boolean tooLate = pageIndex >= totalPages && !previous;

                        if (tooEarly) {
                            MLog.e("a", "first page, needn't load data again");
                            Bundle data = new Bundle();
                            data.putString(context.getString(R.string.info_key),
                                    context.getString(R.string.first_page_tips));
                            int[] params = {
                                53,
                                (int) resources.getDimension(R.dimen.vod_main_movie_first_page_tips_xoffset),
                                (int) resources.getDimension(R.dimen.vod_main_movie_first_page_tips_yoffset),
                                (int) resources.getDimension(R.dimen.vod_main_movie_page_tips_textsize)
                            };
                            data.putIntArray(context.getString(R.string.toast_params_key), params);
                            Utils.sendMsg(handler, data, 33, 200L);
                            return;
                        }
                        if (tooLate) {
                            MLog.e("a", "last page, needn't load data again");
                            Bundle data = new Bundle();
                            data.putString(context.getString(R.string.info_key),
                                    context.getString(R.string.last_page_tips));
                            int[] params = {
                                85,
                                (int) resources.getDimension(R.dimen.vod_main_movie_last_page_tips_xoffset),
                                (int) resources.getDimension(R.dimen.vod_main_movie_last_page_tips_yoffset),
                                (int) resources.getDimension(R.dimen.vod_main_movie_page_tips_textsize)
                            };
                            data.putIntArray(context.getString(R.string.toast_params_key), params);
                            Utils.sendMsg(handler, data, 33, 200L);
                            return;
                        }
                    }
                    // With skipCheck, the kept index is clamped into range. For example, index 3
                    // after the count drops to 25 (3 pages) becomes 2.
                    if (pageIndex < 0) {
                        pageIndex = 0;
                    } else if (pageIndex >= totalPages) {
                        pageIndex = totalPages - 1;
                    }
                } else {
                    pageIndex = 0;
                }

                kind.setUiPageIndex(pageIndex);

                ArrayList movies;
                if (favType) {
                    movies = (ArrayList) MovieDbManager.getInstance().getFavoritePage(pageIndex);
                } else {
                    movies = (ArrayList) dbMgr.getHistoryPage(pageIndex);
                }

                // A null page becomes an empty list, so the bundle always carries a list.
                ArrayList movieList = movies;
                if (movies == null) {
                    movieList = new ArrayList();
                }

                String pageInfoFmt = context.getString(R.string.fav_history_kind_fmt,
                        kind.getName(), totalCount);
                // With no pages the label reads 0 of 0 rather than 1 of 0.
                int currentPageDisplay = totalPages == 0 ? 0 : kind.getUiPageIndex() + 1;
                String pageInfo = context.getString(R.string.main_page_fmt, currentPageDisplay, totalPages);

                Bundle data = new Bundle();
                data.putParcelableArrayList(context.getString(R.string.load_datas), movieList);
                data.putString(context.getString(R.string.kind_info_key), pageInfoFmt);
                data.putString(context.getString(R.string.page_info_key), pageInfo);
                Utils.sendMsg(handler, data, 30);

                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    public static final class ScanMovieDetailsTask implements Runnable {
        public VODMovie movie;
        public Handler handler;
        public Context context;

        public ScanMovieDetailsTask(Context context, VODMovie movie, Handler handler) {
            this.movie = movie;
            this.handler = handler;
            this.context = context;
        }

        public final void clear() {
            movie = null;
            handler = null;
            context = null;
        }

        /**
         * Fetches one movie's detail from the server and posts message 34, which carries no
         * payload.
         */
        @Override
        public final void run() {
            try {
                long ts = System.currentTimeMillis();
                MovieDbManager dbMgr = MovieDbManager.getInstance();

                // The detail and URL tables are emptied before the request, so no rows from an
                // earlier movie remain.
                dbMgr.dataDb.daoSession.getVODMovieDetailDao().deleteAll();
                dbMgr.dataDb.daoSession.getVODMovieDetailDao().detachAll();
                dbMgr.dataDb.daoSession.getVODMovieUrlDao().deleteAll();
                dbMgr.dataDb.daoSession.getVODMovieUrlDao().detachAll();

                NetController nc = AppState.getInstance();
                REGCls regcls = nc.buildRegCls("1-1-13");
                Params params = regcls.getParams();
                String regResponse = null;

                params.setGet("detail");
                // The server id is the movie's mid as a decimal string.
                String id = String.valueOf(movie.getMid());
                params.setId(id);

                int retries = 0;
                while (true) {
                    regResponse = nc.requestStatus(regcls);
                    if (!TextUtils.isEmpty(regResponse)) break;
                    if (retries++ >= 3) break;
                }

                MovieDetailParser parser = new MovieDetailParser();
                parser.parseDetail(context, movie, regResponse);

                // Favourite flag, history flag and play position are copied from the stored copy
                // of the movie onto the passed object, so the object keeps the user's state.
                VODMovie existingMovie = dbMgr.findExisting(movie);
                if (existingMovie != null) {
                    movie.setIsFav(existingMovie.getIsFav());
                    movie.setIsHistory(existingMovie.getIsHistory());
                    movie.setPlayPos(existingMovie.getPlayPos());
                }

                Utils.sendMsg(handler, 34);

                long elapsed = System.currentTimeMillis() - ts;
                MLog.d("a", String.format("%s cost %d ms", "ScanMovieDetailsTask", elapsed));
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    public static final class FavUpdateTask implements Runnable {
        public MovieLoader loader;
        public VODKind kind;
        public Handler handler;
        public boolean add;
        public VODMovie movie;
        public boolean favDefault;
        public Context context;

        public FavUpdateTask(MovieLoader loader, Context context, VODKind kind, 
                VODMovie movie, boolean add, boolean favDefault, Handler handler) {
            this.loader = loader;
            this.kind = kind;
            this.handler = handler;
            this.add = add;
            this.movie = movie;
            this.favDefault = favDefault;
            this.context = context;
        }

        public final void clear() {
            handler = null;
            kind = null;
            loader = null;
            movie = null;
            context = null;
        }

        /**
         * Adds or removes one favourite or history entry, or clears a whole list, then redraws the
         * current page.
         */
        @Override
        public final void run() {
            try {
                MovieDbManager dbMgr = MovieDbManager.getInstance();
                boolean favType;

                // Without a kind, favDefault decides whether the favourites or the history list is
                // meant.
                if (kind != null) {
                    favType = kind.getName().equals(context.getString(R.string.fav_jl));
                } else {
                    favType = favDefault;
                }

                // A null movie clears the whole list chosen above, whatever add says.
                if (movie == null) {
                    if (favType) {
                        dbMgr.clearFavorites();
                    } else {
                        dbMgr.clearHistory();
                    }
                } else if (favType) {
                    if (add) {
                        dbMgr.addFavorite(movie);
                    } else {
                        dbMgr.removeFavorite(movie);
                    }
                } else if (add) {
                    dbMgr.saveHistory(movie);
                } else {
                    dbMgr.removeHistory(movie);
                }

                // The redraw uses skipCheck true and previous false, so the current page index is
                // kept and clamped to the new count instead of stepping.
                if (handler != null) {
                    loader.startPageTurn(context, handler, kind, false, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    public static final class KindPreloadTask implements Runnable {
        public Context context;
        public VODKind kind;
        public Handler handler;

        public KindPreloadTask(Context context, VODKind kind, Handler handler) {
            this.context = context;
            this.kind = kind;
            this.handler = handler;
        }

        public final void clear() {
            context = null;
            kind = null;
            handler = null;
        }

        /**
         * Sends the newest movies of a category for a preview row. It uses stored rows under pid
         * 2147483644 and fetches 10 from the server when fewer are stored.
         */
        @Override
        public final void run() {
            try {
                ArrayList movieList = null;
                int kid = kind.getKid();
                MovieDbManager dbMgr = MovieDbManager.getInstance();
                movieList = (ArrayList) dbMgr.loadMoviePage(2147483644, kid, 0);

                // A stored page with fewer than 10 rows, or none, triggers a refetch. Ten or more
                // are sent as they are.
                if (movieList == null || movieList.size() < 10) {
                    NetController nc = AppState.getInstance();
                    REGCls regcls = nc.buildRegCls("1-1-13");
                    Params params = regcls.getParams();
                    String regResponse = null;

                    params.setGet("list");
                    params.setCategory(kid);
                    params.setPage(1);
                    params.setNumber(10);
                    params.addOrderBy(new OrderbyItem("ctime", "desc"));

                    int retries = 0;
                    while (true) {
                        regResponse = nc.requestStatus(regcls);
                        if (!TextUtils.isEmpty(regResponse)) break;
                        if (retries++ >= 3) break;
                    }

                    // Old rows under this pid and kid are deleted before parsing, even if every
                    // request came back empty.
                    dbMgr.deleteMovies(2147483644, kid);
                    dbMgr.detachDataMovies();

                    // The kind's pid is switched to 2147483644 only for the parse and restored
                    // afterwards, so the caller's kind keeps its own pid.
                    int oldPid = kind.getPid();
                    kind.setPid(2147483644);

                    MovieListParser parser = new MovieListParser();
                    parser.parseMovies(context, regResponse, kind, true);
                    parser.release();

                    kind.setPid(oldPid);

                    dbMgr.detachKinds();

                    // The list is read back from the database after parsing, so the message
                    // carries the stored rows rather than the parser's objects.
                    movieList = (ArrayList) dbMgr.loadMoviePage(2147483644, kid, 0);
                    Bundle data = new Bundle();
                    data.putParcelableArrayList(context.getString(R.string.load_datas), movieList);
                    Utils.sendMsg(handler, data, 30);
                    Thread.sleep(1L);
                } else {
                    Bundle data = new Bundle();
                    data.putParcelableArrayList(context.getString(R.string.load_datas), movieList);
                    Utils.sendMsg(handler, data, 30);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    public static final class NetSpeedTask implements Runnable {
        public boolean running;
        public Handler handler;

        public NetSpeedTask(Handler handler) {
            this.handler = handler;
        }

        public final void clear() {
            running = false;
            handler = null;
        }

        /**
         * Posts the download rate through message 37 about once a second until it is cleared or
         * interrupted.
         */
        @Override
        public final void run() {
            running = true;
            StringBuilder sb = new StringBuilder();
            long lastBytes = 0;
            long lastTime = 0;

            try {
                while (running) {
                    long curBytes = TrafficStats.getTotalRxBytes();
                    long curTime = System.currentTimeMillis();
                    long bytesDiff = curBytes - lastBytes;

                    // When no bytes arrived, the builder keeps its previous text, so the last
                    // reading is sent again.
                    if (bytesDiff != 0) {
                        long timeDiff = curTime - lastTime;
                        if (timeDiff != 0) {
                            sb.setLength(0);
                            // Integer arithmetic in bytes per millisecond. For example, 2,048,000
                            // bytes over 1000 ms gives 2048 × 1000 / 1024 = 2000 KB/s. Since 2000
                            // ≥ 1000, it is shown as 2000 / 1024, formatted as 1.95MB/S.
                            long bps = bytesDiff / timeDiff * 1000 / 1024;
                            if (bps >= 1000) {
                                sb.append(new DecimalFormat("#.##").format((double) bps / 1024.0));
                                sb.append("MB/S");
                            } else {
                                sb.append(bps);
                                sb.append("KB/S");
                            }
                        }
                    }

                    MLog.d("a", "SpeedTask " + sb);
                    Utils.sendMsg(handler, sb.toString(), 37);

                    Thread.sleep(1000L);
                    // The baselines are updated after the sleep, but curTime was read before it.
                    // The next interval therefore covers the sleep plus the work of one pass.
                    lastBytes = curBytes;
                    lastTime = curTime;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clear();
            }
        }
    }

}
