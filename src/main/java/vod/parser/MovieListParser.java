/*
 * Parses one page of a category's movie list, keeps that category's paging counters in step with
 * the server's total, and stores the movies with translated titles. parseMovies writes its outcome
 * to the movies and needsReload fields, so callers read them after each call. The VODKind passed
 * in is changed and saved through MovieDbManager when its totals need refreshing. Titles with no
 * cached translation are queued into newline-separated batches of about 1500 characters, split by
 * TransUtils checks, and the GarnoNix results are mapped back through an index table.
 * parseTotalCount reads only the total from the same response shape.
 */
package vod.parser;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.android.hellotv.R;
import com.rendara.utils.HostUtil;
import com.rendara.utils.JsonHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garnonix.db.GarnoNix;
import com.garnonix.db.cls.TranslationDBMgr;
import com.garnonix.db.datas.TranslationEntry;
import com.garnonix.db.utils.TransUtils;
import com.rendara.utils.MLog;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;

import androidx.collection.SimpleArrayMap;
import androidx.collection.ArrayMap;
import app.moviedb.MovieDbManager;
import vodbase.FocusUtils;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.greendao.query.Query;

public final class MovieListParser {
    /**
     * One entry per list item that parsed without an exception, in response order, with titles
     * translated where possible.
     */
    public ArrayList<VODMovie> movies;
    /**
     * True only when a shrinking total left the stored cache page past the end and the kind's page
     * indexes were pulled back.
     */
    public boolean needsReload;
    public JsonParser parser = new JsonParser();

    /**
     * Parses one page of a kind's movie list, refreshes the kind's paging counters when the total
     * changed or updateAll is set, translates titles and stores the movies. movies is null and
     * needsReload false after any early return.
     */
    public final void parseMovies(Context ctx, String json, VODKind kind, boolean updateAll) {
        // Reset first so that the results of a previous call never survive into this one.
        movies = null;
        needsReload = false;

        if (TextUtils.isEmpty(json)) {
            return;
        }
        JsonObject rootObject = parser.parse(json).getAsJsonObject();
        if (rootObject == null) {
            return;
        }

        MovieDbManager dbManager = MovieDbManager.getInstance();
        JsonObject dataObject = JsonHelper.getJsonObject(rootObject, "data");
        JsonArray arrayObject = (null == dataObject) ? null : JsonHelper.getJsonArray(dataObject, "list");
        final int arraySize = (null == arrayObject) ? 0 : arrayObject.size();
        MLog.d("c", String.format("VODMovieParser parse %d movies", arraySize));
        final int totalMovieNum = JsonHelper.getInt(dataObject, "totalCount", 0);

        final int oldNum = kind.getTotalMovieNum();
        // Kind -1 uses 96 movies per cache page and 8 per UI page, every other kind 144 and 12;
        // both give twelve UI pages per cache page.
        final int pageItemNum = kind.getKid() == -1 ? 96 : 144;
        final int uiPageItemNum = kind.getKid() == -1 ? 8 : 12;
        if (oldNum != totalMovieNum || updateAll) {
            // For 300 movies in an ordinary kind: 300/144 = 2 remainder 12, so 3 cache pages with
            // mod 12, and 300/12 = 25 UI pages. In kind -1: 300/96 = 3 remainder 12 gives 4 cache
            // pages, and 300/8 = 37 remainder 4 gives 38 UI pages.
            int cachePageTotalNum = totalMovieNum / pageItemNum;
            int cachePageMod = totalMovieNum % pageItemNum;
            if (cachePageMod != 0) {
                cachePageTotalNum += 1;
            }

            int uiPageTotalNum = totalMovieNum / uiPageItemNum;
            if (totalMovieNum % uiPageItemNum != 0) {
                uiPageTotalNum += 1;
            }

            // An empty total or updateAll resets the kind to UI index -1 and cache page 1.
            if (totalMovieNum == 0 || updateAll) {
                kind.setUiPageIndex(-1);
                kind.setCachePageIndex(1);
            } else if (totalMovieNum < oldNum && kind.getCachePageIndex() >= cachePageTotalNum) {
                int lastIndex = -1;
                if (uiPageTotalNum > 1) {
                    lastIndex = uiPageTotalNum - 1;
                }
                kind.setUiPageIndex(lastIndex);
                kind.setCachePageIndex(cachePageTotalNum);
                needsReload = true;
            }

            // Counts are refreshed in every case of this branch, while a grown total, or a shrink
            // that stays in range, keeps the saved indexes.
            kind.setCachePageMod(cachePageMod);
            kind.setCachePageTotalNum(cachePageTotalNum);
            kind.setUiPageTotalNum(uiPageTotalNum);
            kind.setTotalMovieNum(totalMovieNum);

            // The kind is saved only inside this branch, so an unchanged total without updateAll
            // writes nothing for it.
            dbManager.updateKind(kind);
            dbManager.detachKinds();
        }
        final int kid = kind.getKid();
        final int pid = kind.getPid();

        final ArrayList<StringBuilder> trChNames = new ArrayList<>(0);
        StringBuilder chBuilder = new StringBuilder();
        final ArrayList<StringBuilder> trEnNames = new ArrayList<>(0);
        StringBuilder otherBuilder = new StringBuilder();

        TranslationDBMgr mgr = TranslationDBMgr.Ins();
        Query<TranslationEntry> query = mgr.getTranslationEntryQuery("", "");
        String dstLang = FocusUtils.getTranslationDstLang(ctx);
        movies = new ArrayList<>(arraySize);
        VODMovie movie;
        JsonObject itemObject;
        int index = 0;
        SparseIntArray indexMap = new SparseIntArray();
        String picHost = HostUtil.setting(R.string.cr_vod_host);

        for (int i = 0; i < arraySize; ++i) {
            try {
                // The size check runs before each item is read, so a batch is closed only once it
                // has reached 1500 characters and may overshoot by one title.
                if (chBuilder.length() >= 1500) {
                    trChNames.add(chBuilder);
                    chBuilder = new StringBuilder();
                }
                if (otherBuilder.length() >= 1500) {
                    trEnNames.add(otherBuilder);
                    otherBuilder = new StringBuilder();
                }

                itemObject = (JsonObject) arrayObject.get(i);
                movie = new VODMovie();
                String title = JsonHelper.getAsString(itemObject, "title");
                movie.setTitle(title);
                movie.setMid(JsonHelper.getInt(itemObject, "id", 0));
                String bigPicUrl = JsonHelper.getAsString(itemObject, "img");
                // Relative image paths get the cr_vod_host setting in front; paths starting with
                // http and empty values are kept as they are.
                if (!TextUtils.isEmpty(bigPicUrl) && !bigPicUrl.startsWith("http")) {
                    bigPicUrl = String.format("%s%s", picHost, bigPicUrl);
                }
                movie.setImg(bigPicUrl);
                movie.setKid(kid);
                movie.setPid(pid);
                // Every new movie starts with play position -1.
                movie.setPlayPos(-1);

                query.setParameter(0, title);
                query.setParameter(1, dstLang);
                TranslationEntry entry = query.unique();
                // An uncached title matching neither TransUtils check is stored as it is and not
                // counted in index.
                if (entry == null) {
                    if (TransUtils.isContainChinese(title)) {
                        chBuilder.append(title).append("\n");
                        // indexMap maps each queued title's order to its position in movies, which
                        // an item skipped by the catch below does not take.
                        indexMap.put(index++, movies.size());
                    } else if (TransUtils.isContainLowerCase(title)) {
                        otherBuilder.append(title).append("\n");
                        indexMap.put(index++, movies.size());
                    }
                } else {
                    movie.setTitle(entry.getTranslationText());
                }
                movies.add(movie);
                MLog.d("c", movie.toString());
            } catch (Exception ex) {
                continue;
            }
        }

        if (arraySize > 0) {
            if (chBuilder.length() > 0) {
                trChNames.add(chBuilder);
            }
            if (otherBuilder.length() > 0) {
                trEnNames.add(otherBuilder);
            }
            // index counts the queued titles, so when nothing was queued no translation request is
            // sent.
            if (index > 0) {
                String srcLangGoogle = ctx.getString(R.string.google_translation_def_src_lang);
                final SimpleArrayMap<String, String> filmGroup = new ArrayMap<>();
                final GarnoNix gTranslationer = GarnoNix.Ins();
                int sz = trChNames.size();
                for (int i = 0; i < sz; ++i) {
                    Map<String, String> ret = gTranslationer.translation(trChNames.get(i).toString(), srcLangGoogle, dstLang, "\n");
                    if (null != ret) {
                        filmGroup.putAll((SimpleArrayMap<String, String>) ret);
                    }
                }

                sz = trEnNames.size();
                for (int i = 0; i < sz; ++i) {
                    // The non-Chinese batches are sent with an empty source language.
                    Map<String, String> ret = gTranslationer.translation(trEnNames.get(i).toString(), "", dstLang, "\n");
                    if (null != ret) {
                        filmGroup.putAll((SimpleArrayMap<String, String>) ret);
                    }
                }
                for (int i = 0; i < index; ++i) {
                    VODMovie tmpMovie = movies.get(indexMap.get(i));
                    // The key is the movie's original title, since only uncached titles were
                    // queued; an empty or missing result keeps that title.
                    String title = filmGroup.getOrDefault(tmpMovie.getTitle(), null);
                    if (!TextUtils.isEmpty(title)) {
                        tmpMovie.setTitle(title);
                    }
                }
            }


            try {
                dbManager.dataDb.daoSession.getVODMovieDao().insertInTx(movies);
            } catch (Exception e) {
                e.printStackTrace();
                // fall back to inserting the movies one by one
                int count = movies.size();
                for (int i = 0; i < count; ++i) {
                    VODMovie item = movies.get(i);
                    MLog.d("a", "insertVodMovies " + item);
                    try {
                        // A failing row is ignored, so the remaining movies are still inserted.
                        dbManager.dataDb.daoSession.getVODMovieDao().insert(item);
                    } catch (Exception ex) {
                    }
                }
            }
            dbManager.detachDataMovies();
            dbManager.detachDataMovies();
        }

    }

    /**
     * Returns 0 for empty input and otherwise data.totalCount with a default of 0, the same value
     * parseMovies uses for paging, without touching movies, needsReload or the database.
     */
    public final int parseTotalCount(String json) {
        if (TextUtils.isEmpty(json)) {
            return 0;
        }
        JsonObject rootObject = parser.parse(json).getAsJsonObject();
        if (rootObject == null) {
            return 0;
        }
        JsonObject dataObject = JsonHelper.getJsonObject(rootObject, "data");
        return JsonHelper.getInt(dataObject, "totalCount", 0);
    }
}
