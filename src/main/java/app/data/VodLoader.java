/*
 * Fetches video-on-demand data from the server on background Runnables and hands the results to a
 * UI Handler as messages. The VodLoader singleton keeps the last future and task of each kind.
 * Each entry point cancels the previous request and clears its task before submitting a new one,
 * so a replaced list or search task that has not started returns at its null loader check. Network
 * tasks build a NewVodRoot with buildVodRoot, fill its params, and serialize it through a
 * CustomPropertyFilter naming a per-request set of fields. They post it to a server path, retrying
 * on empty replies, and parse the reply with a fastjson type token. Results are stored through
 * MovieDbManager or SPUtils where needed and sent with Utils.sendMsg using codes 28, 30, 34 or 35,
 * and every task clears its references in finally.
 */
package app.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.android.hellotv.R;
import com.vallarex.NewVod.datas.CustomPropertyFilter;
import com.vallarex.NewVod.datas.Data;
import com.vallarex.NewVod.datas.DetailData;
import com.vallarex.NewVod.datas.LocalMovie;
import com.vallarex.NewVod.datas.MovieData;
import com.vallarex.NewVod.datas.MovieDetail;
import com.vallarex.NewVod.datas.Movie_list;
import com.vallarex.NewVod.datas.Search_list;
import com.vallarex.NewVod.datas.Primary_label;
import com.vallarex.NewVod.datas.Root;
import com.vallarex.NewVod.datas.SearchData;
import com.vallarex.NewVod.utils.ClassExists;
import com.vallarex.NewVod.utils.MovieCastType;
import com.vallarex.NewVod.utils.MovieUrlCastType;
import com.vallarex.NewVod.utils.SearchCastType;
import com.rendara.data.NewVodParams;
import com.rendara.data.NewVodRoot;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieDetail;
import com.models.vod.datas.VODMovieUrl;
import com.utils.AppMain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;

import app.netcore.NetController;
import app.moviedb.MovieDbManager;
import com.blankj.utilcode.util.SPUtils;
import app.video.AppState;
import json.JsonUtils;
import com.alibaba.fastjson.serializer.SerializerFeature;

public final class VodLoader extends NetController {
    /**
     * Created on first use by getInstance and reused afterwards.
     */
    public static VodLoader instance;
    /**
     * Future of the last submitted task per kind, held so the next request of that kind can cancel
     * it with interruption.
     */
    public Future<?> detailFuture;
    public Future<?> playFuture;
    public Future<?> searchFuture;
    public Future<?> listFuture;
    public Future<?> tagsFuture;

    /**
     * Last task object per kind; a replaced task gets clear(), which nulls its loader so a run
     * that has not begun exits at once.
     */
    public MovieDetailTask detailTask;
    public SearchTask searchTask;
    public MovieListTask listTask;
    public TypeTagsTask typeTagsTask;

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two first callers from each creating one.
     */
    public static VodLoader getInstance() {
        if (null == instance) {
            synchronized (VodLoader.class) {
                if (null == instance) {
                    instance = new VodLoader();
                }
            }
        }
        return instance;
    }

    /**
     * get video list data
     */
    public final void loadFilteredList(final VODKind kind, final Context context, final Handler handler, final String type, final int id, int page, String[] kindParams) {
        // Only the newest page request may report back: the pending future is cancelled and the
        // old task cleared before the new task is built; kindParams, when not null, holds area at
        // index 0 and year at index 1.
        if (null != listFuture) {
            listFuture.cancel(true);
            listFuture = null;
        }
        if (null != listTask) {
            listTask.clear();
            listTask = null;
        }
        listTask = new MovieListTask(this, context, handler, type, id, page, kindParams);

        // The future is kept so the next call can cancel this request.
        listFuture = submitTask(listTask);
    }

    public final void search(final VODKind kind, final Context context, final Handler handler, final int pid, final String keyword) {
        // Same replace-and-cancel order as loadFilteredList, but the task goes to AppState's
        // executor instead of this loader's submitTask; the result page comes from kind.getPid()
        // inside SearchTask.
        if (null != searchFuture) {
            searchFuture.cancel(true);
            searchFuture = null;
        }
        if (null != searchTask) {
            searchTask.clear();
            searchTask = null;
        }
        searchTask = new SearchTask(this, kind, context, handler, keyword);
        searchFuture = AppState.getInstance().submitTask(searchTask);
    }

    /**
     * Rebuilds the kind, movie and label tables. It fetches the type tags, stores them and sends
     * code 28, then fetches six items of type 1 and sends them as code 30.
     */
    public static final class TypeTagsTask implements Runnable {
        public VodLoader loader;
        public Handler handler;

        public Context context;

        public TypeTagsTask(final VodLoader loader, final Context context, final Handler handler) {
            this.loader = loader;
            this.handler = handler;
            this.context = context;
        }

        /**
         * Drops the loader, Context and Handler so a finished or replaced task holds none of them;
         * run returns immediately once loader is null.
         */
        public final void clear() {
            this.handler = null;
            this.context = null;
            this.loader = null;
        }

        @Override
        public final void run() {
            if (null == loader) {
                return;
            }

            try {
                // The tables are emptied before any request is made, so a failure after this point
                // leaves them empty until a later run succeeds.
                MovieDbManager manager = MovieDbManager.getInstance();
                /*
                 * 1. delete all kind datas
                 * 2. delete all movie datas
                 * 3. delete all kind tags data
                 */
                manager.dataDb.daoSession.getVODKindDao().deleteAll();
                manager.detachKinds();
                manager.dataDb.daoSession.getVODMovieDao().deleteAll();
                manager.detachDataMovies();
                manager.dataDb.daoSession.getPrimary_labelDao().deleteAll();

                // get type tags
                NewVodRoot root = loader.buildVodRoot(context);
                // WriteMapNullValue keeps null-valued fields in the JSON as explicit nulls instead
                // of dropping them.
                String jsonParams = JsonUtils.toJsonString(root, new CustomPropertyFilter(
                        "recommend", "year", "area", "earlier_year",
                        "page", "number", "sortType", "vod_language",
                        "type_class", "sortord", "searchType", "searchValue",
                        "vod_name", "vod_id"), SerializerFeature.WriteMapNullValue);

                String jsonResult = null;
                // Up to four attempts: each empty reply adds one, and the loop ends after a
                // non-empty reply or when the count reaches 4 (0→1→2→3 continue, 4 exits).
                int retryCount = 0;
                do {
                    jsonResult = loader.requestVodResult(jsonParams, "/d9camca7/mac/api/getTypeTags");
                    if (TextUtils.isEmpty(jsonResult)) {
                        retryCount++;
                    } else {
                        break;
                    }
                } while (retryCount <= 3);
                // Writes the raw reply to vod_log.txt through Utils on every run.
                Utils.saveDataToSD(AppMain.ctx(), "vod_log.txt", jsonResult); //log
                Root<Data> itemData = JsonUtils.parseObject(jsonResult, new TagsRootToken());

                // The string is discarded; the call throws if data or its label list is null,
                // which ends the run in the catch before anything is stored or sent.
                itemData.getData().getPrimary_label().toString();

                MLog.d("b", itemData.toString());

                // save tags into db
                List<Primary_label> primaryLabels = itemData.getData().getPrimary_label();
                // Inserted in one greenDAO transaction; rows with an existing key are replaced.
                manager.dataDb.daoSession.getPrimary_labelDao().insertOrReplaceInTx(primaryLabels);

                // Code 28 carries no bundle; the tags are in the database by this point.
                Utils.sendMsg(handler, 28);

                // get vodlist
                NewVodParams params = root.getParams();
                // The same root as the tags request is reused, so fields set for it are still
                // present; only page 1, six items, type 1 and sortType 1 are set here.
                params.setPage(1);
                params.setNumber(6);
                params.setType_id(1);
                params.setSortType(1);
                // Unlike the tags request, this filter leaves out page, number, sortType and
                // type_id from its names.
                jsonParams = JsonUtils.toJsonString(root, new CustomPropertyFilter("recommend", "year", "area", "earlier_year", "vod_language", "type_class", "sortord", "searchType", "searchValue", "vod_name", "vod_id"), SerializerFeature.WriteMapNullValue);
                // the retry count carries on from the previous request
                do {
                    // Example: two empty replies in the tags loop leave retryCount at 2, so this
                    // loop gets at most two attempts (3 continues, 4 exits).
                    jsonResult = loader.requestVodResult(jsonParams, "/d9camca7/mac/api/getVideoList");
                    if (TextUtils.isEmpty(jsonResult)) {
                        retryCount++;
                    } else {
                        break;
                    }
                } while (retryCount <= 3);
                Root<MovieData> movieData = JsonUtils.parseObject(jsonResult, new TagListRootToken());

                // Only the parsed root is checked; a null getData() still throws into the catch.
                if (null != movieData) {
                    // get vod movies datas
                    List<Movie_list> listVods = movieData.getData().getData_list();
                    Bundle bundle = new Bundle();
                    // The raw cast needs the parsed list to be an ArrayList at runtime; any other
                    // List type throws ClassCastException into the catch.
                    bundle.putParcelableArrayList(context.getString(R.string.load_datas), (ArrayList) listVods);
                    Utils.sendMsg(handler, bundle, 30);
                }
                // If cancel(true) has set the interrupt flag, sleep throws InterruptedException
                // into the catch; messages already sent are not taken back.
                Thread.sleep(1);
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * Resolves the play URL for a movie from stored data rather than the network. It records play
     * history, keeps any saved play progress, and sends the VODMovieUrl as code 35.
     */
    public static final class PlayUrlTask implements Runnable {
        public VODMovie movie;
        public Handler handler;
        public VODMovieDetail detail;

        public Context context;

        /**
         * Takes no loader: every read and write goes through MovieDbManager.
         */
        public PlayUrlTask(final Context context, final VODMovie movie, VODMovieDetail detail, final Handler handler) {
            this.movie = movie;
            this.handler = handler;
            this.detail = detail;
            this.context = context;
        }

        public final void clear() {
            this.detail = null;
            this.handler = null;
            this.movie = null;
            this.context = null;
        }

        @Override
        public final void run() {
            // one at a time: a detail page asks again for each detail message, and two tasks at
            // once would both find no stored record and both insert one
            synchronized (PlayUrlTask.class) {
                play();
            }
        }

        /**
         * Runs only under the class lock taken in run, so its reads and writes of the stored
         * records for one detail are not interleaved with another PlayUrlTask.
         */
        private void play() {
            try {
                MovieDbManager dbManager = MovieDbManager.getInstance();
                // A negative position becomes 0 only when the detail has play URLs; for example,
                // playPos -1 with 3 URLs gives 0, while with 0 URLs it stays -1.
                if (movie.getPlayPos() < 0 && detail.getPlayUrlNum() > 0) {
                    movie.setPlayPos(0);
                }
                // Reads the MovieDetail that MovieDetailTask stores with insertOrReplace, keyed
                // here by the detail's id.
                MovieDetail movieDetail = MovieDbManager.getInstance().findMovieDetail(detail.getId());
                LocalMovie storedMovie = dbManager.findLocalMovie(detail.getId());
                LocalMovie localMovie = ClassExists.LocalMovieExists(storedMovie, detail);

                // check play url is exists
                if (localMovie.getPlayUrl() == null) {
                    // Falls back to the first entry of the stored play list; an empty list throws
                    // IndexOutOfBoundsException into the catch.
                    localMovie.setPlayUrl(movieDetail.getPlay_url().get(0).getPlay_url());
                }

                // save into sql db for save as play history
                dbManager.saveLocalHistory(localMovie);

                // convert local movie to vodmovieurl
                VODMovieUrl movieUrl = MovieUrlCastType.LocalMovieCastVODMovieUrl(localMovie);
                // Carries over the progress of an already saved URL record so playback can resume,
                // and starts new records at 0.
                VODMovieUrl savedUrl = dbManager.findMovieUrl(movieUrl);
                movieUrl.setPlayProgress(savedUrl != null ? savedUrl.getPlayProgress() : 0);

                // Saved before the message is sent, so the stored record already exists when the
                // handler receives code 35.
                MovieDbManager.getInstance().saveMovieUrl(movieUrl);
                Bundle bundle = new Bundle();
                bundle.putParcelable(context.getString(R.string.load_datas), movieUrl);
                Utils.sendMsg(handler, bundle, 35);

                // The list-level VODMovie is added to history after the message, so the handler
                // may run before this write.
                dbManager.saveHistory(movie);
                dbManager.saveMovieUrl(movieUrl);
                Thread.sleep(1);
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * make playurl task
     */
    public final void playMovie(final Context context, final VODMovie movie, final VODMovieDetail detail, final Handler handler) {
        // Unlike the other entry points, the task is not kept in a field, so only the previous
        // future is cancelled and no clear() is called.
        if (null != playFuture) {
            playFuture.cancel(true);
            playFuture = null;
        }

        playFuture = submitTask(new PlayUrlTask(context, movie, detail, handler));
    }

    /**
     * Fetches one movie's details, builds page titles of 40 play URLs each, stores them and sends
     * code 34. It then fetches five recommended movies of the same primary type and sends them
     * under code 34 again, this time with a bundle.
     */
    public static final class MovieDetailTask implements Runnable {
        public VodLoader loader;
        public Movie_list movieItem;
        public Handler handler;

        public Context context;

        public MovieDetailTask(final VodLoader loader, final Context context, final Movie_list movieItem, final Handler handler) {
            this.loader = loader;
            this.movieItem = movieItem;
            this.handler = handler;
            this.context = context;
        }

        /**
         * Does not affect a run already in progress, and run has no null loader check, so this
         * only releases references once the run ends.
         */
        public final void clear() {
            this.loader = null;
            this.movieItem = null;
            this.handler = null;
            this.context = null;
        }

        @Override
        public final void run() {
            try {
                // Start time for the cost logged at the end.
                long st = System.currentTimeMillis();

                MovieDbManager dbManager = MovieDbManager.getInstance();
                String txtResult;
                // vod_id and vod_name come from the list item and stay in params for the second
                // request below.
                NewVodRoot root = loader.buildVodRoot(context);
                NewVodParams params = root.getParams();
                params.setVod_id(movieItem.getVod_id());
                params.setVod_name(movieItem.getName());
                String vodStr = JsonUtils.toJsonString(root, new CustomPropertyFilter("recommend", "year", "area", "earlier_year", "page", "number", "sortType", "vod_language", "type_class", "sortord", "searchType", "searchValue", "type_id", "vod_name"), SerializerFeature.WriteMapNullValue);
                // maxRetry 3 allows up to four attempts, with exits on counts 1..3 continuing and
                // 4 stopping.
                int retry = 0, maxRetry = 3;
                do {
                    txtResult = loader.requestVodResult(vodStr, "/d9camca7/mac/api/getVideoDetails");
                    if (TextUtils.isEmpty(txtResult)) {
                        retry++;
                    } else {
                        break;
                    }
                } while (retry <= maxRetry);
                Root<DetailData> mdata = JsonUtils.parseObject(txtResult, new DetailRootToken());

                // With no data the store is skipped, but code 34 is still sent below; a null
                // parsed root throws here instead.
                if (mdata.getData() != null) {
                    MovieDetail movieDetail = mdata.getData().getMovieDetail();
                    ArrayList<String> pageTitles = new ArrayList<>();
                    // Full pages plus one partial page. For 95 URLs, pageCount is 2 and realCount
                    // is 3; for 80 URLs, both are 2; for 0 URLs, both are 0 and no titles are
                    // made.
                    int pageCount = movieDetail.getPlay_url().size() / 40;
                    int realCount = movieDetail.getPlay_url().size() % 40 == 0 ? pageCount : pageCount + 1;

                    int i;
                    int pageStart;
                    int pageEnd;
                    // each page title covers up to 40 play urls
                    for (i = 0; i < pageCount; ++i) {
                        // One-based inclusive ranges: i = 1 gives start 40 and end 80, so the
                        // title is "41-80".
                        pageStart = i * 40;
                        pageEnd = pageStart + 40;
                        if (pageEnd > movieDetail.getPlay_url().size()) {
                            pageEnd = movieDetail.getPlay_url().size();
                        }

                        pageTitles.add(String.format("%d-%d", pageStart + 1, pageEnd));
                    }

                    // Runs at most once, for the partial page: with 95 URLs, start is 0*40 + 2*40
                    // = 80 and end 120 is clamped to 95, giving "81-95".
                    for (i = 0; i < realCount - pageCount; ++i) {
                        pageStart = i * 40 + pageCount * 40;
                        pageEnd = pageStart + 40;
                        if (pageEnd > movieDetail.getPlay_url().size()) {
                            pageEnd = movieDetail.getPlay_url().size();
                        }

                        pageTitles.add(String.format("%d-%d", pageStart + 1, pageEnd));
                    }

                    movieDetail.setPageTitles(pageTitles);

                    dbManager.dataDb.daoSession.getMovieDetailDao().insertOrReplace(movieDetail);
                }

                // Code 34 without a bundle marks the detail step as done.
                Utils.sendMsg(handler, 34);

                // Reuses the same root, so vod_id and vod_name from the detail request remain set;
                // this filter now names both, along with fields such as year and area.
                params = root.getParams();
                params.setPage(1);
                params.setNumber(5);
                // Related movies share the item's type_id_1, come five per page, use sortType 2,
                // and have recommend "1".
                params.setType_id(movieItem.getType_id_1());
                params.setSortType(2);
                params.setRecommend("1");
                vodStr = JsonUtils.toJsonString(root, new CustomPropertyFilter("year", "area", "earlier_year", "vod_language", "sortord", "searchType", "searchValue", "vod_id", "vod_name"), SerializerFeature.WriteMapNullValue);
                // the retry count carries on from the previous request
                do {
                    txtResult = loader.requestVodResult(vodStr, "/d9camca7/mac/api/getVideoList");
                    if (TextUtils.isEmpty(txtResult)) {
                        retry++;
                    } else {
                        break;
                    }
                } while (retry <= maxRetry);
                Root<MovieData> listData = JsonUtils.parseObject(txtResult, new DetailListRootToken());

                if (null != listData) {
                    // get vod movies datas
                    List<Movie_list> listVods = listData.getData().getData_list();
                    Bundle currentBundle = new Bundle();
                    currentBundle.putParcelableArrayList(context.getString(R.string.load_datas), (ArrayList) listVods);
                    // Same code 34 as the detail message, now with the related list under the
                    // load_datas key.
                    Utils.sendMsg(handler, currentBundle, 34);
                }

                MLog.d("b", String.format("ScanMovieDetailsTask cost %d ms", System.currentTimeMillis() - st));

                Thread.sleep(1);
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * Loads one page of movies for a type id and type class, with optional area and year filters.
     * It records the page number (and, when filtered, the total) in SPUtils under keys built from
     * id and type, and sends the VODMovie list with the total as code 30.
     */
    public static final class MovieListTask implements Runnable {
        public VodLoader loader;
        public Handler handler;

        public Context context;
        /**
         * Page number put straight into the request params.
         */
        public int page;
        public String type;
        /**
         * Area at index 0 and year at index 1; null means no area or year filtering.
         */
        public String[] filters;
        public int typeId;

        public MovieListTask(final VodLoader loader, final Context context, final Handler handler, final String type, final int id, int page, final String[] filters) {
            this.loader = loader;
            this.handler = handler;
            this.context = context;
            this.page = page;
            this.type = type;
            this.filters = filters;
            this.typeId = id;
        }

        /**
         * Clears only the references; page, type, filters and typeId keep their values.
         */
        public final void clear() {
            this.handler = null;
            this.loader = null;
            this.context = null;
        }

        @Override
        public final void run() {
            if (null == loader) {
                return;
            }

            try {
                List<Movie_list> listVodMovies = new ArrayList<>();
                int total = 0;

                // Default SPUtils store, unlike SearchTask, which uses the "NEW_VOD_SP" store.
                SPUtils spUtils = SPUtils.getInstance();

                if (listVodMovies.isEmpty()) {
                    NewVodRoot root = loader.buildVodRoot(context);
                    NewVodParams params = root.getParams();
                    // Twelve items per page by default; the R.string.last type changes this to 14
                    // below.
                    params.setPage(page);
                    params.setNumber(12);
                    params.setType_id(typeId);
                    params.setSortType(2);
                    params.setType_class(type);

                    CustomPropertyFilter filter = new CustomPropertyFilter(
                            "recommend",
                            "search_name_director_actor",
                            "requestType",
                            "recommend",
                            "vod_language",
                            "sortord",
                            "searchType",
                            "searchValue",
                            "vod_name",
                            "vod_id");

                    // When present, filters needs non-null entries at indexes 0 and 1, or indexing
                    // or equals throws into the catch; an area equal to R.string.all removes
                    // "area" from the filter's names.
                    if (null != filters) {
                        params.setArea(filters[0]);
                        if (filters[0].equals(context.getString(R.string.all))) {
                            filter.removeFieldNames("area");
                        }

                        // The R.string.gz option sets earlier_year to "2014" and removes "year"
                        // from the names; any other value sets year (removing "year" only when it
                        // is R.string.all) and removes "earlier_year".
                        if (filters[1].equals(context.getString(R.string.gz))) {
                            filter.removeFieldNames("year");
                            params.setEarlier_year("2014");
                        } else {
                            params.setYear(filters[1]);
                            if (filters[1].equals(context.getString(R.string.all))) {
                                filter.removeFieldNames("year");
                            }
                            filter.removeFieldNames("earlier_year");
                        }

                    } else {
                        filter.removeFieldNames("area");
                        filter.removeFieldNames("year");
                        filter.removeFieldNames("earlier_year");
                    }

                    // type must be non-null; R.string.all and R.string.last both remove
                    // "type_class" from the names.
                    if (type.equals(context.getString(R.string.all))) {
                        filter.removeFieldNames("type_class");
                    } else {
                        if (type.equals(context.getString(R.string.last))) {
                            filter.removeFieldNames("type_class");
                            params.setSortType(2);
                            params.setNumber(14);
                        }
                    }

                    // Type ids are compared as strings against resource values, and a match swaps
                    // type_id handling for vod_language or a fixed type_class.
                    if (String.valueOf(params.getType_id()).equals(context.getString(R.string.home_kind_tag_yy))) {
                        params.setVod_language(context.getString(R.string.home_kind_tag_yy_vod_lang));
                        filter.removeFieldNames("type_id");
                        filter.addFieldNames("vod_language");

                        // kind_type_id_arr and kind_name_arr must be parallel: a type found at
                        // index k in the name array takes type id k from the id array, and a
                        // non-numeric entry throws NumberFormatException.
                        List typeIdList = Arrays.asList(context.getResources().getStringArray(R.array.kind_type_id_arr));

                        List kindNameList = Arrays.asList(context.getResources().getStringArray(R.array.kind_name_arr));

                        if (kindNameList.contains(type)) {
                            int kindIndex = kindNameList.indexOf(type);
                            filter.addFieldNames("type_id");
                            filter.removeFieldNames("type_class");
                            params.setType_id(Integer.parseInt((String) typeIdList.get(kindIndex)));
                        }

                    } else if (String.valueOf(params.getType_id()).equals(context.getString(R.string.home_kind_tag_netflix))) {
                        // The branch's own class value is used unless type is one of its movie or
                        // episode kinds, which set type_id to the dy or dsj id and type_class back
                        // to type.
                        filter.removeFieldNames("type_id");
                        filter.addFieldNames("type_class");
                        params.setType_class(context.getString(R.string.home_kind_tag_netflix_vod_class));
                        if (type.equals(context.getString(R.string.kind_val_netflix_movie))) {
                            filter.addFieldNames("type_id");
                            params.setType_id(Integer.parseInt(context.getString(R.string.home_kind_tag_dy)));
                            params.setType_class(type);
                        } else if (type.equals(context.getString(R.string.kind_val_netflix_episode))) {
                            filter.addFieldNames("type_id");
                            params.setType_id(Integer.parseInt(context.getString(R.string.home_kind_tag_dsj)));
                            params.setType_class(type);
                        }

                    } else if (String.valueOf(params.getType_id()).equals(context.getString(R.string.home_kind_tag_dsn))) {
                        // Same pattern as the branch above, with the dsn class value and the dsn
                        // movie and episode kinds.
                        filter.removeFieldNames("type_id");
                        filter.addFieldNames("type_class");
                        params.setType_class(context.getString(R.string.home_kind_tag_dsn_vod_class));
                        if (type.equals(context.getString(R.string.kind_val_dsn_movie))) {
                            filter.addFieldNames("type_id");
                            params.setType_id(Integer.parseInt(context.getString(R.string.home_kind_tag_dy)));
                            params.setType_class(type);
                        } else if (type.equals(context.getString(R.string.kind_val_dsn_episode))) {
                            filter.addFieldNames("type_id");
                            params.setType_id(Integer.parseInt(context.getString(R.string.home_kind_tag_dsj)));
                            params.setType_class(type);
                        }

                    } else if (String.valueOf(params.getType_id()).equals(context.getString(R.string.home_kind_tag_bdx))) {
                        // The bdx class value is used when type is R.string.all; any other type is
                        // sent as type_class itself.
                        filter.removeFieldNames("type_id");
                        filter.addFieldNames("type_class");
                        params.setType_class(context.getString(R.string.home_kind_tag_bdx_vod_class));
                        if (!type.equals(context.getString(R.string.all))) {
                            params.setType_class(type);
                        }

                    }

                    String vodStr = JsonUtils.toJsonString(root, filter, SerializerFeature.WriteMapNullValue);

                    String txtResult = "";
                    int retry = 0, maxRetry = 3;
                    do {
                        txtResult = loader.requestVodResult(vodStr, "/d9camca7/mac/api/getVideoList");
                        if (TextUtils.isEmpty(txtResult)) {
                            retry++;
                        } else {
                            break;
                        }
                    } while (retry <= maxRetry);

                    Root<MovieData> mcData = JsonUtils.parseObject(txtResult, new FilterListRootToken());

                    // A reply with no data throws here, so nothing is cached or sent for this
                    // page.
                    total = mcData.getData().getTotal_quantity();

                    Utils.saveDataToSD(AppMain.ctx(), "vod_log.txt", txtResult); //log
                    listVodMovies = mcData.getData().getData_list();

                    // Example: typeId 2, type "X", page 3 with filters writes "2_X_filter_cache" =
                    // 3 and "2_X_filter_size" = total; without filters, only "2_X_cache" = 3 is
                    // written.
                    if (filters != null) {
                        // id + type class name as cache key for the page number and total size
                        spUtils.put(typeId + "_" + type + "_filter_cache", page);
                        spUtils.put(typeId + "_" + type + "_filter_size", mcData.getData().getTotal_quantity());

                    } else {
                        if (type.equals(context.getString(R.string.last))) {
                            spUtils.put(typeId + "_" + type + "_cache", page);
                        } else {
                            spUtils.put(typeId + "_" + type + "_cache", page);
                        }
                    }
                }

                // Converted to VODMovie before sending; TotalNum carries the server's total item
                // count, not a page count.
                List<VODMovie> vodMovies = MovieCastType.MovieLIstCastVodMovie(listVodMovies);
                Bundle bundle = new Bundle();
                bundle.putInt("TotalNum", total);
                bundle.putParcelableArrayList(context.getString(R.string.load_datas), (ArrayList) (vodMovies));

                Utils.sendMsg(handler, bundle, 30);

                Thread.sleep(1);
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * Runs one keyword search page of eight results, turns the total count into a page count, and
     * stores that count and a run counter in the "NEW_VOD_SP" preferences. It then sends the
     * VODMovie list, a page label and the page count as code 30.
     */
    public static final class SearchTask implements Runnable {
        public VodLoader loader;
        public VODKind kind;
        public Handler handler;
        public String keyword;

        public Context context;

        public SearchTask(final VodLoader loader, final VODKind kind, final Context context, final Handler handler, final String keyword) {
            this.loader = loader;
            this.kind = kind;
            this.handler = handler;
            this.keyword = keyword;
            this.context = context;
        }

        public final void clear() {
            this.handler = null;
            this.kind = null;
            this.loader = null;
            this.context = null;
        }

        @Override
        public final void run() {
            if (null == loader) {
                return;
            }

            try {
                MovieDbManager dbManager = MovieDbManager.getInstance();

                List<Search_list> dataList = new ArrayList<>();

                int total = 0;

                int id = 0;
                // SEARCH_TOTAL holds the last page count (default 0) and SEARCH_CACHE a counter
                // that starts at 1 and rises by one per completed search, so 1 becomes 2.
                SPUtils spUtils = SPUtils.getInstance("NEW_VOD_SP");

                total = spUtils.getInt("SEARCH_TOTAL", 0);
                id = spUtils.getInt("SEARCH_CACHE", 1);

                if (dataList.isEmpty() || total != 0) {
                    // This local variable shadows the task's loader field and sends the request
                    // through the singleton typed as NetController.
                    NetController loader = VodLoader.getInstance();

                    NewVodRoot root = loader.buildVodRoot(context);
                    NewVodParams params = root.getParams();
                    // The page number comes from kind.getPid(); sortord 2, searchType 2 and eight
                    // per page are fixed, and a null keyword throws on toLowerCase.
                    params.setPage(kind.getPid());
                    params.setSortord(2);
                    params.setSearchType(2);
                    params.setNumber(8);
                    params.setSearchValue(keyword.toLowerCase());
                    String vodStr = JsonUtils.toJsonString(root, new CustomPropertyFilter("recommend", "year", "area", "earlier_year", "type_id", "sortType", "type_class", "vod_name", "vod_id", "vod_language"), SerializerFeature.WriteMapNullValue);
                    String txtResult = "";
                    int retry = 0, maxRetry = 3;
                    do {
                        txtResult = loader.requestVodResult(vodStr, "/d9camca7/mac/api/videoSearch");
                        if (TextUtils.isEmpty(txtResult)) {
                            retry++;
                        } else {
                            break;
                        }
                    } while (retry <= maxRetry);

                    Root<SearchData> mdata = JsonUtils.parseObject(txtResult, new SearchRootToken());

                    dataList = mdata.getData().getData_list();

                    int totalNum = mdata.getData().getTotal_quantity();

                    // total pages of 8 results each
                    if (totalNum == 0) {
                        // Ceiling division by 8: 0 results give 0 pages, 5 give 1, 16 give 2, and
                        // 17 give 3.
                        total = 0;
                    } else {
                        total = totalNum / 8;
                        int count = totalNum % 8;

                        if (total == 0 && count != 0) {
                            total = 1;
                        } else if (total != 0 && count != 0) {
                            total += 1;
                        }
                    }

                    // Only reached after a reply has been parsed, so failed searches do not
                    // advance the counter.
                    id = id + 1;
                    spUtils.put("SEARCH_TOTAL", total);
                    spUtils.put("SEARCH_CACHE", id);
                }

                Bundle bundle = new Bundle();
                List<VODMovie> vodMovies = SearchCastType.SearchListCastVodmovie(dataList);
                bundle.putParcelableArrayList(context.getString(R.string.load_datas), (ArrayList) vodMovies);

                // The label always shows page 1 of total, using main_page_fmt with two integer
                // arguments.
                String pageInfo = context.getString(R.string.main_page_fmt, 1, total);
                bundle.putString(context.getString(R.string.page_info_key), pageInfo);
                // Page count, with 0 when nothing matched.
                bundle.putInt("totalPages", total);

                Utils.sendMsg(handler, bundle, 30);

                Thread.sleep(1);
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                clear();
            }
        }
    }
}
