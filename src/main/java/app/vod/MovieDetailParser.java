/*
 * Turns one movie's detail response into a VODMovieDetail and its play URLs, then stores both.
 * parseDetail reads data.detail from the JSON and looks up stored translations for the title,
 * area, language, director, actor and content through one reused query. It joins the fields that
 * have no stored translation into a newline-separated batch. It then builds the URL list from
 * either a single string or an array and groups URL numbers into page titles of 40. When
 * translation is switched on, it sends the batch and the content to the translation service.
 * Finally it inserts the detail and the URLs through two separate database sessions.
 */
package app.vod;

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
import com.utils.AppMain;

import app.moviedb.MovieDbManager;
import vodbase.FocusUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.greenrobot.greendao.query.Query;

public final class MovieDetailParser {

    /**
     * Reused across calls.
     */
    public JsonParser parser = new JsonParser();

    public void parseDetail(Context context, VODMovie movie, String jsonData) {
        // Empty input, and a missing data or detail object below, return before anything is
        // written.
        if (TextUtils.isEmpty(jsonData)) return;

        // Malformed JSON, or a root that is not an object, makes Gson throw out of this method.
        JsonObject root = parser.parse(jsonData).getAsJsonObject();
        if (root == null) return;

        VODMovieDetail vodDetail = new VODMovieDetail();
        JsonObject data = JsonHelper.getJsonObject(root, "data");
        if (data == null) return;

        JsonObject rawDetail = JsonHelper.getJsonObject(data, "detail");
        if (rawDetail == null) return;

        MovieDbManager moviedb = MovieDbManager.getInstance();

        // Parameter 0 is the source text and parameter 1 the target language. Each lookup below
        // resets both before unique(), which gives null when no row matches.
        Query<TranslationEntry> querier = TranslationDBMgr.Ins().getTranslationEntryQuery("", "");
        String dstLang = FocusUtils.getDstLang(context);

        // Collects each field that has no stored translation as one line, in the order title,
        // area, language, director, actor.
        StringBuilder lines = new StringBuilder();
        String raw;
        String title = raw = JsonHelper.getAsString(rawDetail, "title");
        String area = JsonHelper.getAsString(rawDetail, "area");
        String lang = JsonHelper.getAsString(rawDetail, "language");
        String director = JsonHelper.getAsString(rawDetail, "director");
        String actor = JsonHelper.getAsString(rawDetail, "actor");
        // From here raw holds the description text; the title it got above is replaced.
        raw = JsonHelper.getAsString(rawDetail, "content");
        String rawSubtitles = JsonHelper.getAsString(rawDetail, "subtitles");

        querier.setParameter(0, title);
        querier.setParameter(1, dstLang);
        TranslationEntry entry = querier.unique();
        // A stored translation replaces the field and keeps it out of the batch; otherwise the
        // original text is queued.
        if (entry == null) {
            lines.append(title).append("\n");
        } else {
            title = entry.getTranslationText();
        }
        querier.setParameter(0, area);
        querier.setParameter(1, dstLang);
        entry = querier.unique();
        if (entry == null) {
            lines.append(area).append("\n");
        } else {
            area = entry.getTranslationText();
        }
        querier.setParameter(0, lang);
        querier.setParameter(1, dstLang);
        entry = querier.unique();
        if (entry == null) {
            lines.append(lang).append("\n");
        } else {
            lang = entry.getTranslationText();
        }
        querier.setParameter(0, director);
        querier.setParameter(1, dstLang);
        entry = querier.unique();
        if (entry == null) {
            lines.append(director).append("\n");
        } else {
            director = entry.getTranslationText();
        }
        querier.setParameter(0, actor);
        querier.setParameter(1, dstLang);
        entry = querier.unique();
        if (entry == null) {
            lines.append(actor).append("\n");
        } else {
            actor = entry.getTranslationText();
        }
        // The content never goes into the batch; when it has no stored translation, this flag
        // sends it as a separate request at the end.
        boolean searchingSingleLine = false;
        querier.setParameter(0, raw);
        querier.setParameter(1, dstLang);
        entry = querier.unique();
        if (entry == null) {
            searchingSingleLine = true;
        } else {
            raw = entry.getTranslationText();
        }

        vodDetail.setTitle(title);
        vodDetail.setArea(area);
        vodDetail.setLanguage(lang);
        // The year is stored as received and is never translated.
        vodDetail.setYear(JsonHelper.getAsString(rawDetail, "year"));
        vodDetail.setDirector(director);
        vodDetail.setActor(actor);
        vodDetail.setContent(raw);
        vodDetail.setImgUrl(JsonHelper.getAsString(rawDetail, "img"));
        if (!TextUtils.isEmpty(rawSubtitles)) {

            // Carriage returns are removed before splitting on line feeds, so "a\r\nb" gives [a,
            // b]. The list from Arrays.asList has a fixed size.
            vodDetail.setSubtitles(Arrays.asList(rawSubtitles.replaceAll("\r", "").split("\n")));
        }
        vodDetail.setDuration(context.getString(R.string.detail_duration_fmt, JsonHelper.getInt(rawDetail, "long")));

        ArrayList<VODMovieUrl> urls = new ArrayList<>();

        // url字段如果只有一个url这个就会为具体url，有多个的话是空字符串，然后下面的url字段是一个json数组
        String singleUrl = JsonHelper.getAsString(rawDetail, "url");
        if (TextUtils.isEmpty(singleUrl)) {
            JsonArray array = null;
            if (rawDetail.has("url")) {
                try {
                    // When "url" is not an array, the exception is swallowed and array stays null,
                    // which gives zero URLs.
                    array = rawDetail.get("url").getAsJsonArray();
                } catch (Exception e) {
                }
            }
            final int len = array == null ? 0 : array.size();
            // The count also drives the page titles below, so zero URLs gives no page titles.
            vodDetail.setPlayUrlNum(len);
            for (int i = 0; i < len; i++) {
                String url = array.get(i).getAsString();
                VODMovieUrl vodUrl = new VODMovieUrl();
                vodUrl.setUrl(url);
                // The index is the zero-based position in the array, and the mid ties each URL to
                // this movie.
                vodUrl.setUrlIndex(i);
                vodUrl.setMid(movie.getMid());
                urls.add(vodUrl);
                MLog.d("a", vodUrl.toString());
            }
        } else {
            vodDetail.setPlayUrlNum(1);

            VODMovieUrl vodUrl = new VODMovieUrl();
            vodUrl.setUrl(singleUrl);
            vodUrl.setUrlIndex(0);
            vodUrl.setMid(movie.getMid());
            urls.add(vodUrl);
            MLog.d("a", vodUrl.toString());
        }

        // Example with 95 URLs: num = 2 and total = 3. The first loop gives "1-40" and "41-80",
        // and the second gives "81-95". With exactly 80 URLs only "1-40" and "41-80" are made.
        int PAGE_NUM = 40;
        ArrayList<String> pageTitles = new ArrayList<>();
        int num = vodDetail.getPlayUrlNum() / PAGE_NUM;
        int total = vodDetail.getPlayUrlNum() % PAGE_NUM == 0 ? num : num + 1;
        String pageTitleFormat = "%d-%d";
        for (int i = 0; i < num; i++) {
            int begin = 1 + i * PAGE_NUM;
            // A full page ends at begin + 39; the page that reaches the count ends at the count.
            int end = begin + PAGE_NUM > vodDetail.getPlayUrlNum() ? vodDetail.getPlayUrlNum() : begin + PAGE_NUM - 1;
            pageTitles.add(String.format(pageTitleFormat, begin, end));
        }
        // Runs at most once, because total - num is 0 or 1; it adds the partial last page.
        for (int i = 0; i < total - num; i++) {
            int begin = 1 + num * PAGE_NUM;
            int end = begin + PAGE_NUM > vodDetail.getPlayUrlNum() ? vodDetail.getPlayUrlNum() : begin + PAGE_NUM - 1;
            pageTitles.add(String.format(pageTitleFormat, begin, end));
        }

        // With translation off, the stored translations or the original texts found above are
        // kept.
        if (AppMain.getTranslateOpen()) {
            String masterLang = context.getString(R.string.google_translation_def_src_lang);
            String slaveLang = context.getString(R.string.google_translation_def_dst_lang);

            GarnoNix google = GarnoNix.Ins();
            if (lines.length() > 0) {
                String tmp = lines.toString();
                // A batch containing any Chinese character is sent with masterLang as its source,
                // otherwise with slaveLang.
                String srcLang = TransUtils.isContainChinese(tmp) ? masterLang : slaveLang;
                // Results are keyed by each original line. The lookups below use the field
                // variables, which still hold the original text for exactly the fields that were
                // queued. An empty or missing result keeps the current value.
                Map<String, String> translations = google.translation(tmp, srcLang, dstLang, "\n");
                if (translations != null) {
                    if (!TextUtils.isEmpty(tmp = translations.get(title))) {
                        vodDetail.setTitle(tmp);
                    }
                    if (!TextUtils.isEmpty(tmp = translations.get(actor))) {
                        vodDetail.setActor(tmp);
                    }
                    if (!TextUtils.isEmpty(tmp = translations.get(lang))) {
                        vodDetail.setLanguage(tmp);
                    }
                    if (!TextUtils.isEmpty(tmp = translations.get(area))) {
                        vodDetail.setArea(tmp);
                    }
                    if (!TextUtils.isEmpty(tmp = translations.get(director))) {
                        vodDetail.setDirector(tmp);
                    }
                }
            }
            // The content is sent with an empty separator, and its result is read under a key
            // taken from a resource string.
            if (!TextUtils.isEmpty(raw) && searchingSingleLine) {
                String srcLang = TransUtils.isContainChinese(raw) ? masterLang : slaveLang;
                Map<String, String> tmpMap = google.translation(raw, srcLang, dstLang, "");
                if (tmpMap != null && !tmpMap.isEmpty()) {
                    String result = tmpMap.get(context.getString(R.string.google_translation_single_line_key));
                    if (!TextUtils.isEmpty(result)) {
                        vodDetail.setContent(result);
                    }
                }
            }
        }
        // Page titles are set whether or not translation ran.
        vodDetail.setPageTitles(pageTitles);
        moviedb.dataDb.daoSession.getVODMovieDetailDao().insert(vodDetail);
        moviedb.othDb.daoSession.getVODMovieUrlDao().insertInTx(urls);
    }
}
