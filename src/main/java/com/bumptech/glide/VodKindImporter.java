/*
 * Imports area and language categories from a JSON reply into the local database as VODKind rows,
 * translating their names into the device's target language first. importVodKinds reads data.area
 * and data.language and uses a name's stored translation when one exists. Otherwise it queues the
 * text into newline-joined chunks, split into Chinese and lowercase groups, and sends each chunk
 * to the translation service. It swaps the results into the rows before a single transactional
 * insert. The class also carries static array helpers (a binary search that returns ~insertion
 * point, and size rounding) and empty ViewCallback methods.
 */
package com.bumptech.glide;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.hellotv.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garnonix.db.GarnoNix;
import com.garnonix.db.cls.TranslationDBMgr;
import com.garnonix.db.datas.TranslationEntry;
import com.garnonix.db.utils.TransUtils;
import com.rendara.utils.MLog;
import com.models.vod.datas.VODKind;

import java.util.Map;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import app.moviedb.MovieDbManager;
import org.greenrobot.greendao.query.Query;
import support.DeviceUtils;
import ui.ViewCallback;

public class VodKindImporter implements ViewCallback {
    public static final int ZERO = 0;
    /**
     * Searches the first size elements, which must be sorted ascending, and returns the index of
     * value or ~insertion point. With [2,5,9], size 3 and value 6: mid 1 holds 5 so start becomes
     * 2, mid 2 holds 9 so end becomes 1, and ~2 = -3 is returned. ~(-3) gives back the insertion
     * point 2.
     */
    public static int binarySearchInts(int[] array, int size, int value) {
        int start = 0;
        int end = size - 1;

        while (start <= end) {
            // The unsigned shift halves the sum correctly even when start+end overflows int.
            int mid = (start + end) >>> 1;
            int midVal = array[mid];

            if (midVal < value)          start = mid + 1;
            else if (midVal > value)     end = mid - 1;
            else                         return mid;  // value found
        }
        return ~start;  // value not present
    }
    /**
     * Same contract as binarySearchInts, for long values.
     */
    public static int binarySearchLongs(long[] array, int size, long value) {
        int start = 0;
        int end = size - 1;

        while (start <= end) {
            int mid = (start + end) >>> 1;
            long midVal = array[mid];
            if (midVal < value)     start = mid + 1;
            else if (midVal > value)    end = mid - 1;
            else      return mid;  // value found
        }
        return ~start;  // value not present
    }
    public static boolean objectsEqual(Object a, Object b) {
        // Null-safe equality: two nulls are equal, and a null a never equals a non-null b.
        return a == b || (a != null && a.equals(b));
    }
    /**
     * Rounds a count up so its byte size is the smallest 2^i - 12 that fits, for i from 4 to 31,
     * then converts back to elements. need 6 is 24 bytes; 2^5-12 = 20 is too small and 2^6-12 = 52
     * fits, so 13 is returned. need 5 is 20 bytes and returns 5.
     */
    public static int idealIntArraySize(int need) { // ideal int array size based on need
        int bytes = need * 4;
        for (int i = 4; i < 32; i++)
            if (bytes <= (1 << i) - 12) {
                bytes = (1 << i) - 12;
                break;
            }
        return bytes / 4;
    }
    /**
     * Same rounding with 8 bytes per element: need 3 is 24 bytes, rounds up to 52, and 52/8
     * truncates to 6.
     */
    public static int idealLongArraySize(int need) {
        int bytes = need * 8;
        for (int i = 4; i < 32; i++)
            if (bytes <= (1 << i) - 12) {
                bytes = (1 << i) - 12;
                break;
            }
        return bytes / 8;
    }

    /**
     * Shared zero-length arrays: an empty array has no elements to change, so one instance can
     * serve every caller.
     */
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    @Override
    public void onViewReset() {

    }

    @Override
    public void onViewAttached(View owner) {

    }
    public void importVodKinds(Context ctx,String json){
        // Null or empty input returns without touching the database.
        if (TextUtils.isEmpty(json)) return;
        JsonParser parser = new JsonParser();
        // JsonParser.parse throws JsonSyntaxException on malformed text. Only a top-level object
        // that holds a data object goes further.
        JsonElement mJson =  parser.parse(json);
        JsonObject root =null;
        if (mJson != null && mJson.isJsonObject()){
            root = mJson.getAsJsonObject();
        }
        if (root == null) return;
        JsonObject data=CommonUtils.getJsonObject(root,"data");
        if (data == null) return;

        java.util.ArrayList<VODKind> result=new java.util.ArrayList<>();
        String text;
        java.util.List<StringBuilder> sbArrZhCn=new java.util.ArrayList<StringBuilder>();
        java.util.List<StringBuilder> sbArrLow=new java.util.ArrayList<StringBuilder>();
        StringBuilder sbZhCn=new StringBuilder();
        StringBuilder sbLow=new StringBuilder();
        // The query is built once and reused: its two parameters are reset to each name and the
        // target language before unique() runs.
        Query<TranslationEntry> teQuery = TranslationDBMgr.Ins().getTranslationEntryQuery("", "");
        String lang = DeviceUtils.getTargetLanguage(ctx);
        MLog.d("f", "dstLang=" + lang);
        JsonArray jaArea = CommonUtils.getJsonArray(data, "area");
        int len=0;
        if (jaArea != null) len=jaArea.size();
        MovieDbManager dbMgr=MovieDbManager.getInstance();
        for (int i=0;i<len;i++){
            text=jaArea.get(i).getAsString();
            if (!TextUtils.isEmpty(text)) {
                teQuery.setParameter(0,text);
                teQuery.setParameter(1,lang);
                TranslationEntry te = teQuery.unique();
                // Without a stored translation the row keeps the raw text for now. The text is
                // queued for the service only if it contains Chinese or lowercase letters, so a
                // name made only of capitals or digits stays untranslated.
                if (te == null) {
                    if (TransUtils.isContainChinese(text)) {
                        // The size check runs before the append, so a chunk closes only once it
                        // has passed 1500 chars and can exceed that by one entry.
                        if (sbZhCn.length() > 1500) {
                            sbArrZhCn.add(sbZhCn);
                            sbZhCn = new StringBuilder();
                        }
                        sbZhCn.append(text).append("\n");
                    } else if (TransUtils.isContainLowerCase(text)) {
                        if (sbLow.length() > 1500) {
                            sbArrLow.add(sbLow);
                            sbLow = new StringBuilder();
                        }
                        sbLow.append(text).append("\n");
                    }
                } else text = te.getTranslationText();
                VODKind vodKind = new VODKind();
                vodKind.setPid(-4);
                vodKind.setKid(-2);
                vodKind.setName(text);
                result.add(vodKind);
            }
        }
        JsonArray jaLang = CommonUtils.getJsonArray(data, "language");
        len=0;
        if (jaLang != null) len=jaLang.size();
        for (int i=0;i<len;i++){
            text=jaLang.get(i).getAsString();
            if (!TextUtils.isEmpty(text)) {
                teQuery.setParameter(0,text);
                teQuery.setParameter(1,lang);
                TranslationEntry te = teQuery.unique();
                if (te == null) {
                    if (TransUtils.isContainChinese(text)) {
                        if (sbZhCn.length() > 1500) {
                            sbArrZhCn.add(sbZhCn);
                            sbZhCn = new StringBuilder();
                        }
                        sbZhCn.append(text).append("\n");
                    } else if (TransUtils.isContainLowerCase(text)) {
                        if (sbLow.length() > 1500) {
                            sbArrLow.add(sbLow);
                            sbLow = new StringBuilder();
                        }
                        sbLow.append(text).append("\n");
                    }
                } else text = te.getTranslationText();
                VODKind vodKind = new VODKind();
                vodKind.setPid(-4);
                vodKind.setKid(-3);
                vodKind.setName(text);
                result.add(vodKind);
            }
        }
        // Flushes the chunks still open after both loops so their last entries are translated too.
        if (sbZhCn.length() > ZERO) sbArrZhCn.add(sbZhCn);
        if (sbLow.length() > ZERO) sbArrLow.add(sbLow);
        int lenSbArrZhCn=sbArrZhCn.size();
        int lenSbArrLow=sbArrLow.size();
        SimpleArrayMap<String, String> cmTranslation=new ArrayMap<String , String>();
        GarnoNix google=GarnoNix.Ins();
        Map<String, String> tmpTranslationZhCn=null;
        String srcDef=ctx.getString(R.string.google_translation_def_src_lang);
        for (int i=0;i<lenSbArrZhCn;i++) {
            // Chinese chunks name a source language taken from resources, while the lowercase
            // chunks below pass an empty one.
            tmpTranslationZhCn = google.translation(sbArrZhCn.get(i).toString(), srcDef, lang, "\n");
            // The returned map must be a SimpleArrayMap such as ArrayMap, or the cast throws
            // ClassCastException. A key returned by more than one chunk keeps the last value.
            if (tmpTranslationZhCn != null) cmTranslation.putAll((SimpleArrayMap<String, String>) tmpTranslationZhCn);
        }
        Map<String, String> tmpTranslationAscii=null;
        for (int i=0;i<lenSbArrLow;i++) {
            tmpTranslationAscii = google.translation(sbArrLow.get(i).toString(), "", lang, "\n");
            if (tmpTranslationAscii != null)cmTranslation.putAll((SimpleArrayMap<String, String>) tmpTranslationAscii);
        }

        if (cmTranslation.size() > ZERO) {
            len=result.size();
            VODKind vodKind;
            // replace names that got a translation
            for (int i=0;i<len;i++) {
                vodKind= result.get(i);
                // Each row is looked up by its current name, which may already be a stored
                // translation. An empty or missing result leaves the name as it is.
                text = cmTranslation.getOrDefault(vodKind.getName(), null);
                if (!TextUtils.isEmpty(text))vodKind.setName(text);
            }
        }
        // All rows go in, translated or not, in one transaction, and this runs even when no
        // translation came back.
        dbMgr.dataDb.daoSession.getVODKindDao().insertInTx(result);
    }

}
