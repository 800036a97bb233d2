/*
 * Parses one page of a category's movie list, updates that category's paging counters, and stores
 * the page's movies. parseMovies first resets movies and needsReload, so both describe the latest
 * call; callers read them afterwards, and release drops them. The total is capped by the
 * category's hot limit and split into cache pages and UI pages whose sizes depend on the category.
 * The counters are rewritten only when the total changed or an update is forced. Each title gets
 * its stored translation if there is one; otherwise it is queued in batches for the translation
 * service, and the page is inserted in one transaction with a row-by-row fallback.
 */
package app.vod;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.android.hellotv.R;
import com.rendara.utils.JsonHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garnonix.db.GarnoNix;
import com.garnonix.db.cls.TranslationDBMgr;
import com.garnonix.db.datas.TranslationEntry;
import com.garnonix.db.utils.TransUtils;
import com.rendara.utils.HostUtil;
import com.rendara.utils.MLog;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.utils.AppMain;

import app.moviedb.MovieDbManager;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import vodbase.FocusUtils;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.greendao.query.Query;

public final class MovieListParser {
    /**
     * Reused across calls; after release it is null, so parseMovies can no longer run.
     */
    public JsonParser parser = new JsonParser();

    /**
     * Stays null when the input is empty or unparseable before the loop; otherwise it holds the
     * movies parsed in this call, in input order.
     */
    public ArrayList<VODMovie> movies;
    /**
     * Set only when the total shrank and the saved cache page lies past the new end, so the caller
     * must reload that page.
     */
    public boolean needsReload;

    public void parseMovies(Context context, String jsonData, VODKind vodKind, boolean forceUpdate) {
        movies = null;
        needsReload = false;
        if (TextUtils.isEmpty(jsonData)) return;

        // Malformed JSON, or a root that is not an object, makes Gson throw out of this method.
        JsonObject root = parser.parse(jsonData).getAsJsonObject();
        if (root == null) return;

        MovieDbManager moviedb = MovieDbManager.getInstance();

        JsonObject data = JsonHelper.getJsonObject(root, "data");
        JsonArray jsonMovies = null;
        // A missing data object or a "list" that is not an array leaves zero movies, but the
        // paging counters below are still processed.
        if (data != null && data.has("list")) {
            try {
                jsonMovies = data.get("list").getAsJsonArray();
            } catch (Exception e) {
            }
        }
        final int moviesCount = jsonMovies == null ? 0 : jsonMovies.size();
        MLog.d("b", String.format("VODMovieParser parse %d movies", moviesCount));

        // Used as the category's total for all paging below, not as this page's size.
        final int totalCount = JsonHelper.getInt(data, "totalCount");

        int hotNumLimit = vodKind.getHotNum();
        int totalCountLimit = totalCount;
        // A positive hot limit caps the total and is written back. For example, a limit of 50 with
        // 200 results gives 50. No results leave the limit as it is: it is the cache page size
        // below, so it must stay positive.
        if (hotNumLimit > 0) {
            totalCountLimit = Math.min(hotNumLimit, totalCount);
            if (totalCountLimit > 0) vodKind.setHotNum(totalCountLimit);
        }
        // Compared with the new capped total to decide whether the counters need rewriting.
        final int prevTotalNum = vodKind.getTotalMovieNum();
        final int kid = vodKind.getKid();
        final int pid = vodKind.getPid();
        // Titles with Chinese characters and titles with lowercase letters go into separate
        // batches, each cut into chunks of about 1500 characters.
        ArrayList<StringBuilder> masterLangArrays = new ArrayList<>(0);
        StringBuilder masterLangSb = new StringBuilder();
        ArrayList<StringBuilder> lowerCaseMasterArrays = new ArrayList<>(0);
        StringBuilder lowerCaseMasterSb = new StringBuilder();
        SparseIntArray indexMaps = new SparseIntArray();
        final int CHILD_PID = 2147483646;
        int cachePageNum, totalNumPerPage;
        Query<TranslationEntry> querier = TranslationDBMgr.Ins().getTranslationEntryQuery("", "");
        // Sizes per category: kid -1 caches 80 and shows 8 per UI page, the child pid caches
        // hotNumLimit and shows 10, and all others cache 120 and show 12.
        if (kid == -1) {
            cachePageNum = 80;
            totalNumPerPage = 8;
        } else if (pid == CHILD_PID) {
            cachePageNum = hotNumLimit;
            totalNumPerPage = 10;
        } else {
            cachePageNum = 120;
            totalNumPerPage = 12;
        }

        if (prevTotalNum != totalCountLimit || forceUpdate) {
            // Example with a total of 250 and a cache size of 120: 2 full pages and a remainder of
            // 10 give 3 cache pages, and with 12 per UI page 20 pages and a remainder of 10 give
            // 21.
            final int pageTotalN = totalCountLimit / cachePageNum;
            final int pageMod = totalCountLimit % cachePageNum;
            final int cachePageTotal = pageMod == 0 ? pageTotalN : pageTotalN + 1;

            final int uiPageTotalN = totalCountLimit / totalNumPerPage;
            final int uiPageMods = totalCountLimit % totalNumPerPage;
            final int uiPageTotal = uiPageMods == 0 ? uiPageTotalN : uiPageTotalN + 1;

            // A zero total or a forced update restarts at cache page 1, with the UI index at -1.
            if (totalCountLimit == 0 || forceUpdate) {
                vodKind.setUiPageIndex(-1);
                vodKind.setCachePageIndex(1);
            } else if (totalCountLimit < prevTotalNum &&
                    vodKind.getCachePageIndex() >= cachePageTotal) {
                // Example: when the total drops from 300 to 130 while cache page 3 is saved, there
                // are 2 cache pages and 11 UI pages, so the cache index becomes 2, the UI index
                // 10, and a reload is flagged.
                vodKind.setUiPageIndex(uiPageTotal > 1 ? uiPageTotal - 1 : -1);
                vodKind.setCachePageIndex(cachePageTotal);
                needsReload = true;
            }
            // Written whenever the total changed, even when neither branch above moved the
            // indexes.
            vodKind.setCachePageMod(pageMod);
            vodKind.setCachePageTotalNum(cachePageTotal);
            vodKind.setUiPageTotalNum(uiPageTotal);
            vodKind.setTotalMovieNum(totalCountLimit);

            // The kind is saved before detachKinds runs.
            moviedb.updateKind(vodKind);
            moviedb.detachKinds();
        }

        HostUtil hu = HostUtil.Ins();
        movies = new ArrayList<>(moviesCount);
        String dstLang = FocusUtils.getDstLang(context);
        MLog.d("b", "dstLang=" + dstLang);
        StringBuilder curLangStringBuilder;
        int searchResultNum = 0;
        for (int i = 0; i < moviesCount; i++) {
            // An entry that fails to parse is skipped.
            try {
                // The chunk size is checked before each append, so a chunk can pass 1500 by one
                // title, but a title is never split across two requests.
                if (masterLangSb.length() >= 1500) {
                    masterLangArrays.add(masterLangSb);
                    masterLangSb = new StringBuilder();
                }
                if (lowerCaseMasterSb.length() >= 1500) {
                    lowerCaseMasterArrays.add(lowerCaseMasterSb);
                    lowerCaseMasterSb = new StringBuilder();
                }
                // A list entry that is not an object fails this cast and is skipped by the catch
                // below.
                JsonObject obj = (JsonObject) jsonMovies.get(i);
                String title, img;
                VODMovie mov = new VODMovie();

                mov.setTitle(title = JsonHelper.getAsString(obj, "title"));
                mov.setMid(JsonHelper.getInt(obj, "id"));
                img = JsonHelper.getAsString(obj, "img");
                // A relative image path gets the current data host as prefix; an empty path stays
                // empty, and "https" addresses also pass the "http" check.
                if (!TextUtils.isEmpty(img) && !img.startsWith("http")) {
                    img = String.format("%s%s", hu.getCurDataHost(), img);
                }
                mov.setImg(img);
                mov.setKid(kid);
                mov.setPid(pid);
                mov.setPlayPos(-1);
                mov.setSubtitles(JsonHelper.getAsString(obj, "subtitles"));
                // Translation lookups only happen when translation is switched on; otherwise
                // titles stay as received.
                if (AppMain.getTranslateOpen()) {
                    querier.setParameter(0, title);
                    querier.setParameter(1, dstLang);
                    TranslationEntry entry = querier.unique();
                    if (entry != null) {
                        mov.setTitle(entry.getTranslationText());
                    } else {
                        // Chinese takes precedence over lowercase; a title with neither, such as
                        // one all in capitals or digits, is not queued.
                        if (TransUtils.isContainChinese(title)) {
                            curLangStringBuilder = masterLangSb;
                        } else if (TransUtils.isContainLowerCase(title)) {
                            curLangStringBuilder = lowerCaseMasterSb;
                        } else {
                            curLangStringBuilder = null;
                        }
                        if (curLangStringBuilder != null) {
                            curLangStringBuilder.append(title).append("\n");
                            // Maps the n-th queued title to the movie's place in movies (a
                            // skipped entry takes none), so the translation can be written back
                            // after the loop.
                            indexMaps.put(searchResultNum++, movies.size());
                        }
                    }
                }

                // Added whether or not the title was translated, so movies.size() before this line
                // is the index recorded in indexMaps.
                movies.add(mov);
                MLog.d("b", mov.toString());
            } catch (Exception e) {
            }
        }
        // A page with no movies skips translation, insertion and detaching.
        if (moviesCount > 0) {
            if (AppMain.getTranslateOpen()) {
                // Flushes the last partly filled chunks, which the loop only adds once they reach
                // the size limit.
                if (masterLangSb.length() > 0) masterLangArrays.add(masterLangSb);
                if (lowerCaseMasterSb.length() > 0) lowerCaseMasterArrays.add(lowerCaseMasterSb);
                if (searchResultNum > 0) {
                    String masterLang = context.getString(R.string.google_translation_def_src_lang);
                    SimpleArrayMap<String, String> translations = new ArrayMap<>();
                    Map<String, String> tmp;
                    GarnoNix google = GarnoNix.Ins();
                    int totalSize = masterLangArrays.size();
                    for (int i = 0; i < totalSize; i++) {
                        // Chinese chunks are sent with the default source language, and lowercase
                        // chunks with an empty source. All results merge into one map keyed by the
                        // original title, and a later chunk overwrites an equal key.
                        tmp = google.translation(masterLangArrays.get(i).toString(), masterLang, dstLang, "\n");
                        if (tmp != null) {
                            // The cast requires the service to return an androidx ArrayMap, which
                            // is a SimpleArrayMap; any other Map type throws ClassCastException
                            // here.
                            translations.putAll((SimpleArrayMap<String, String>) tmp);
                        }
                    }
                    totalSize = lowerCaseMasterArrays.size();
                    for (int i = 0; i < totalSize; i++) {
                        tmp = google.translation(lowerCaseMasterArrays.get(i).toString(), "", dstLang, "\n");
                        if (tmp != null) {
                            translations.putAll((SimpleArrayMap<String, String>) tmp);
                        }
                    }
                    String newTitle;
                    VODMovie tmpMovie;
                    for (int i = 0; i < searchResultNum; i++) {
                        // The title read here is still the original, because only titles without a
                        // stored translation were queued, so it matches the result keys.
                        tmpMovie = movies.get(indexMaps.get(i));
                        // A missing or empty result keeps the original title.
                        if (!TextUtils.isEmpty(newTitle = translations.getOrDefault(tmpMovie.getTitle(), null))) {
                            tmpMovie.setTitle(newTitle);
                        }
                    }
                }
            }
            ArrayList<VODMovie> insertList = movies;
            try {
                // All rows are inserted in one transaction.
                moviedb.dataDb.daoSession.getVODMovieDao().insertInTx(insertList);
            } catch (Exception e) {
                e.printStackTrace();
                // Fall back to inserting one by one so a single bad row does not drop the rest.
                int size = insertList.size();
                for (int i = 0; i < size; i++) {
                    VODMovie movie = insertList.get(i);
                    MLog.d("a", "insertVodMovies " + movie);
                    try {
                        // Rows that still fail are dropped without a log.
                        moviedb.dataDb.daoSession.getVODMovieDao().insert(movie);
                    } catch (Exception e1) {
                    }
                }
            }
            // Runs only after the insert, so the stored movies are written first.
            moviedb.detachMovies();
            moviedb.detachMovies();
        }
    }

    /**
     * Drops the parser and the last result; parseMovies must not be called on this object
     * afterwards.
     */
    public void release() {
        parser = null;
        movies = null;
    }
}
