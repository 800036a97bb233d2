/*
 * Builds the list of movie categories from a category JSON response and stores it. parseKinds puts
 * a synthetic "all" kind first, then adds one kind for each array entry, with its paging counters
 * reset. Each display name comes either from a cached translation or from the slash-separated
 * variants in the name. Names with no cached translation are queued in two newline-separated
 * batches, split by TransUtils.isContainChinese and isContainLowerCase, and sent to GarnoNix. The
 * results overwrite matching names, and then the whole list is inserted into the data database in
 * one transaction.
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
import com.models.vod.datas.VODKind;

import androidx.collection.SimpleArrayMap;
import androidx.collection.ArrayMap;
import app.moviedb.MovieDbManager;
import device.DeviceUtils;
import vodbase.FocusUtils;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.greendao.query.Query;

public final class KindParser {
    public JsonParser parser = new JsonParser();

    public final void parseKinds(Context ctx, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JsonObject rootObj = parser.parse(json).getAsJsonObject();
        if (rootObj == null) {
            return;
        }
        final StringBuilder trChNames = new StringBuilder();
        final StringBuilder trEnNames = new StringBuilder();

        final TranslationDBMgr mgr = TranslationDBMgr.Ins();
        final Query<TranslationEntry> query = mgr.getTranslationEntryQuery("", "");
        final String dstLang = FocusUtils.getTranslationDstLang(ctx);
        MLog.d("b", "dstLang=" + dstLang);
        // Translation is forced for every name only when the chosen destination language differs
        // from the default destination-language resource.
        final boolean needTranslate = !dstLang.equals(ctx.getString(R.string.google_translation_def_dst_lang));
        boolean isCN = DeviceUtils.isCN(ctx);
        MLog.d("b", String.format("VODKindParser isCN=%b", isCN));
        JsonObject dataObject = JsonHelper.getJsonObject(rootObj, "data");
        JsonArray arrayKind = (null == dataObject) ? null : JsonHelper.getJsonArray(dataObject, "category");
        ArrayList<VODKind> vodKinds = new ArrayList<VODKind>();
        {
            // The synthetic kind has pid 0, kid -5 and the R.string.all name, and it starts with
            // the same reset counters as every parsed kind.
            VODKind vodKind = new VODKind();
            vodKind.setPid(0);
            vodKind.setKid(-5);
            vodKind.setName(ctx.getString(R.string.all));
            vodKind.setUiPageIndex(-1);
            vodKind.setCachePageMod(0);
            vodKind.setCachePageIndex(-1);
            vodKind.setCachePageTotalNum(0);
            vodKind.setUiPageTotalNum(0);
            vodKind.setTotalMovieNum(0);
            vodKinds.add(vodKind);
        }
        final int arraySize = (null == arrayKind) ? 0 : arrayKind.size();
        for (int i = 0; i < arraySize; ++i) {
            try {
                String name = "";
                JsonObject itemObj = (JsonObject) arrayKind.get(i);
                VODKind vodKind = new VODKind();
                name = JsonHelper.getAsString(itemObj, "name");
                // A name such as "A/B" splits into two parts and a name without a slash into one,
                // which sets parseKind; a name made only of slashes splits into an empty array, so
                // the indexing below throws and the catch drops that entry.
                String[] nArray = name.split("/");
                int nlen = nArray.length;
                boolean parseKind = nlen == 1;
                // A missing pid defaults to -5 and a missing id to 0.
                vodKind.setPid(JsonHelper.getInt(itemObj, "pid", -5));
                vodKind.setKid(JsonHelper.getInt(itemObj, "id", 0));
                vodKind.setUiPageIndex(-1);
                vodKind.setCachePageMod(0);
                vodKind.setCachePageIndex(-1);
                vodKind.setCachePageTotalNum(0);
                vodKind.setUiPageTotalNum(0);
                vodKind.setTotalMovieNum(0);

                // Single-part names, and every name when needTranslate is set, go through the
                // cache using only the first part; an uncached name that matches neither
                // TransUtils check keeps its text and is not queued. Otherwise a multi-part name
                // takes part 0 when DeviceUtils.isCN is true and part 1 when it is not.
                if (parseKind || needTranslate) {
                    name = nArray[0];
                    query.setParameter(0, name);
                    query.setParameter(1, dstLang);
                    TranslationEntry entry = query.unique();
                    if (entry == null) {
                        if (TransUtils.isContainChinese(name)) {
                            trChNames.append(name).append("\n");
                        } else if (TransUtils.isContainLowerCase(name)) {
                            trEnNames.append(name).append("\n");
                        }
                    } else {
                        name = entry.getTranslationText();
                    }
                } else if (nlen > 1) {
                    name = nArray[isCN ? 0 : 1];
                } else {
                    name = nArray[0];
                }

                vodKind.setName(name);
                vodKinds.add(vodKind);
                MLog.d("b", vodKind.toString());
            } catch (Exception ex) {
                continue;
            }
        }

        final int size = vodKinds.size();
        // The list always holds at least the "all" kind, so this block runs on every call that
        // gets this far, even with no category array.
        if (size > 0) {
            final int trChNameSize = trChNames.length();
            final int trEnNamesSize = trEnNames.length();
            String srcLangGoogle = ctx.getString(R.string.google_translation_def_src_lang);
            final SimpleArrayMap<String, String> filmGroup = new ArrayMap<>();
            final GarnoNix gTranslationer = GarnoNix.Ins();

            if (trChNameSize > 0) {
                Map<String, String> ret = gTranslationer.translation(trChNames.toString(), srcLangGoogle, dstLang, "\n");
                if (null != ret) {
                    filmGroup.putAll((SimpleArrayMap<String, String>) ret);
                }
            }
            if (trEnNamesSize > 0) {
                // The Latin-letter batch is sent with an empty source language, unlike the Chinese
                // batch, which uses the default source-language resource.
                Map<String, String> ret = gTranslationer.translation(trEnNames.toString(), "", dstLang, "\n");
                if (null != ret) {
                    filmGroup.putAll((SimpleArrayMap<String, String>) ret);
                }
            }
            // append translation result
            if (!filmGroup.isEmpty()) {
                // Every kind, including the "all" entry and names already taken from the cache, is
                // looked up by its current name; only a non-empty result replaces it.
                for (int i = 0; i < size; ++i) {
                    VODKind kind = vodKinds.get(i);
                    String kindName = filmGroup.getOrDefault(kind.getName(), null);
                    if (!TextUtils.isEmpty(kindName)) {
                        kind.setName(kindName);
                    }
                }
            }
            MovieDbManager manager = MovieDbManager.getInstance();
            manager.dataDb.daoSession.getVODKindDao().insertInTx(vodKinds);
            manager.detachKinds();
        }
    }
}
