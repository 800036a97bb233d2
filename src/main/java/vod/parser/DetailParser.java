/*
 * Turns one movie-detail JSON response into a VODMovieDetail plus its play URLs, then stores both.
 * parseDetail reads data.detail and swaps each text field for a cached translation from
 * TranslationDBMgr when one exists for the current destination language. The short fields that had
 * no cached translation go to GarnoNix together in one newline-separated request, and the synopsis
 * goes in a request of its own. Play URLs come either from a single url field or from the vurl
 * array, and page labels group them forty at a time. The detail is inserted into the data database
 * and the URLs into the other database.
 */
package vod.parser;

import android.content.Context;
import android.text.TextUtils;

import com.android.hellotv.R;
import com.rendara.utils.JsonHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garnonix.db.GarnoNix;
import com.garnonix.db.cls.TranslationDBMgr;
import com.garnonix.db.datas.TranslationEntry;
import com.garnonix.db.utils.TransUtils;
import com.rendara.utils.MLog;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieDetail;
import com.models.vod.datas.VODMovieUrl;

import app.moviedb.MovieDbManager;
import vodbase.FocusUtils;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.greendao.query.Query;

public final class DetailParser {
    public JsonParser parser = new JsonParser();

    /**
     * Returns without storing anything when the JSON is empty or lacks data or data.detail;
     * malformed JSON makes the Gson parser throw out of this method.
     */
    public final void parseDetail(Context ctx, VODMovie movie, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JsonObject rootObj = parser.parse(json).getAsJsonObject();
        if (rootObj == null) {
            return;
        }
        VODMovieDetail movieDetail = new VODMovieDetail();
        JsonObject dataObj = JsonHelper.getJsonObject(rootObj, "data");
        if (dataObj == null) {
            return;
        }
        final JsonObject detailObj = JsonHelper.getJsonObject(dataObj, "detail");
        if (detailObj == null) {
            return;
        }
        MovieDbManager dbManager = MovieDbManager.getInstance();

        TranslationDBMgr mgr = TranslationDBMgr.Ins();
        // One prepared query is reused for every lookup below: parameter 0 takes the source text
        // and parameter 1 the destination language, and unique() yields null when no cached
        // translation matches.
        Query<TranslationEntry> query = mgr.getTranslationEntryQuery("", "");
        String dstLang = FocusUtils.getTranslationDstLang(ctx);


        StringBuilder enBuilder;
        String title, language, area, director, content, actor;
        title = JsonHelper.getAsString(detailObj, "title");
        language = JsonHelper.getAsString(detailObj, "language");
        area = JsonHelper.getAsString(detailObj, "area");
        director = JsonHelper.getAsString(detailObj, "director");
        content = JsonHelper.getAsString(detailObj, "content");
        actor = JsonHelper.getAsString(detailObj, "actor");
        // Each field with no cached translation is appended as its own line, so the batch request
        // sees one line per field; fields found in the cache are replaced in place and left out of
        // the batch.
        enBuilder = new StringBuilder();
        query.setParameter(0, title);
        query.setParameter(1, dstLang);
        TranslationEntry entry = query.unique();
        if (entry == null) {
            enBuilder.append(title).append("\n");
        } else {
            title = entry.getTranslationText();
        }
        query.setParameter(0, area);
        query.setParameter(1, dstLang);
        entry = query.unique();
        if (entry == null) {
            enBuilder.append(area).append("\n");
        } else {
            area = entry.getTranslationText();
        }

        query.setParameter(0, language);
        query.setParameter(1, dstLang);
        entry = query.unique();
        if (entry == null) {
            enBuilder.append(language).append("\n");
        } else {
            language = entry.getTranslationText();
        }

        query.setParameter(0, director);
        query.setParameter(1, dstLang);
        entry = query.unique();
        if (entry == null) {
            enBuilder.append(director).append("\n");
        } else {
            director = entry.getTranslationText();
        }

        query.setParameter(0, actor);
        query.setParameter(1, dstLang);
        entry = query.unique();
        if (entry == null) {
            enBuilder.append(actor).append("\n");
        } else {
            actor = entry.getTranslationText();
        }

        query.setParameter(0, content);
        query.setParameter(1, dstLang);
        entry = query.unique();
        // The synopsis is never added to enBuilder; chContent holds it only when it is uncached,
        // and it is translated alone further down.
        String chContent = null;
        if (entry == null) {
            chContent = content;
        } else {
            content = entry.getTranslationText();
        }

        movieDetail.setTitle(title);
        movieDetail.setArea(area);
        movieDetail.setLanguage(language);
        movieDetail.setYear(JsonHelper.getAsString(detailObj, "year"));
        movieDetail.setDirector(director);
        movieDetail.setActor(actor);
        movieDetail.setContent(content);
        movieDetail.setImgUrl(JsonHelper.getAsString(detailObj, "img"));
        // A missing long field gives 0 seconds, which is still formatted through the duration
        // string resource.
        int durationSec = JsonHelper.getInt(detailObj, "long", 0);

        movieDetail.setDuration(ctx.getString(R.string.detail_duration_fmt, durationSec));

        final ArrayList<VODMovieUrl> urls = new ArrayList<>();

        {
            String singleUrl = JsonHelper.getAsString(detailObj, "url");
            // A non-empty url field wins and yields exactly one URL with index 0; otherwise every
            // vurl entry becomes a URL indexed by its array position, and a missing vurl array
            // leaves the list empty with a count of 0.
            if (TextUtils.isEmpty(singleUrl)) {
                JsonArray urlArr = JsonHelper.getJsonArray(detailObj, "vurl");

                final int vurlLen = (null == urlArr) ? 0 : urlArr.size();
                movieDetail.setPlayUrlNum(vurlLen);
                for (int i = 0; i < vurlLen; ++i) {
                    JsonObject itemObj = urlArr.get(i).getAsJsonObject();
                    VODMovieUrl url = new VODMovieUrl();
                    url.setUrl(JsonHelper.getAsString(itemObj, "url"));
                    url.setUrlIndex(i);
                    url.setMid(movie.getMid());
                    urls.add(url);
                    MLog.d("a", url.toString());
                }
            } else {
                movieDetail.setPlayUrlNum(1);
                VODMovieUrl url = new VODMovieUrl();
                url.setUrl(singleUrl);
                url.setUrlIndex(0);
                url.setMid(movie.getMid());
                urls.add(url);
                MLog.d("a", url.toString());
            }
        }

        // page titles cover the play urls in groups of 40
        final ArrayList<String> pageTitles = new ArrayList<>();
        // For 95 URLs fullPage is 2 and allPage 3, giving 1-40, 41-80 and 81-95; for 0 URLs both
        // are 0 and no titles are made.
        int fullPage = movieDetail.getPlayUrlNum() / 40;
        int allPage = fullPage;
        if (movieDetail.getPlayUrlNum() % 40 != 0) {
            allPage += 1;
        }

        for (int i = 0; i < fullPage; ++i) {
            int pageStart = i * 40;
            int pageEnd = pageStart + 40;
            pageEnd = pageEnd > movieDetail.getPlayUrlNum() ? movieDetail.getPlayUrlNum() : pageEnd;
            pageTitles.add(String.format("%d-%d", pageStart + 1, pageEnd));
        }

        // allPage - fullPage is 0 or 1, so this loop adds at most the one partial last page, which
        // starts right after the full pages.
        for (int i = 0; i < allPage - fullPage; ++i) {
            int pageStart = fullPage * 40;
            int pageEnd = pageStart + 40;
            pageEnd = pageEnd > movieDetail.getPlayUrlNum() ? movieDetail.getPlayUrlNum() : pageEnd;
            pageTitles.add(String.format("%d-%d", pageStart + 1, pageEnd));
        }

        String srcLang = ctx.getString(R.string.google_translation_def_src_lang);
        String dstLangG = ctx.getString(R.string.google_translation_def_dst_lang);

        GarnoNix garnoNix = GarnoNix.Ins();

        if (enBuilder.length() > 0) {
            String txt = enBuilder.toString();
            // The batch's source language defaults to the default destination-language resource
            // and switches to the default source-language resource when
            // TransUtils.isContainChinese matches the text.
            String srcLangNew = dstLangG;
            if (TransUtils.isContainChinese(txt)) {
                srcLangNew = srcLang;
            }
            Map<String, String> results = garnoNix.translation(txt, srcLangNew, dstLang, "\n");
            if (null != results) {
                // Results are looked up by each field's current value, and a missing or empty
                // result leaves the value already set on movieDetail.
                String newStr = results.get(title);
                if (!TextUtils.isEmpty(newStr)) {
                    movieDetail.setTitle(newStr);
                }
                newStr = results.get(actor);
                if (!TextUtils.isEmpty(newStr)) {
                    movieDetail.setActor(newStr);
                }
                newStr = results.get(language);
                if (!TextUtils.isEmpty(newStr)) {
                    movieDetail.setLanguage(newStr);
                }
                newStr = results.get(area);
                if (!TextUtils.isEmpty(newStr)) {
                    movieDetail.setArea(newStr);
                }
                newStr = results.get(director);
                if (!TextUtils.isEmpty(newStr)) {
                    movieDetail.setDirector(newStr);
                }
            }
        }

        if (!TextUtils.isEmpty(chContent)) {
            // Here the default is reversed: the source-language resource unless the synopsis has
            // no match; with an empty separator the single result is read under the key held in
            // google_translation_single_line_key.
            String srcLangNew = srcLang;
            if (!TransUtils.isContainChinese(chContent)) {
                srcLangNew = dstLangG;
            }
            Map<String, String> results = garnoNix.translation(chContent, srcLangNew, dstLang, "");
            if (null != results && !results.isEmpty()) {
                String newStr = results.get(ctx.getString(R.string.google_translation_single_line_key));
                if (!TextUtils.isEmpty(newStr)) {
                    movieDetail.setContent(newStr);
                }
            }
        }

        movieDetail.setPageTitles(pageTitles);
        // The detail row and the URL rows go to different databases, the URLs in one transaction.
        dbManager.dataDb.daoSession.getVODMovieDetailDao().insert(movieDetail);
        dbManager.othDb.daoSession.getVODMovieUrlDao().insertInTx(urls);
    }
}
