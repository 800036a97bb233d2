/*
 * Reads the "list" array of a JSON object into programs keyed from 0, then replaces titles with
 * translations. parseAndTranslate walks the outer object and hands each list element to
 * parseProgram, which appends accepted programs and advances count. Each title is then checked
 * against a cached-translation query. Uncached titles go into newline-joined batches for the
 * translation call, and the merged result renames them. Programs and count are shared state that
 * neither method resets.
 */
package app.tvdata;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.hellotv.R;
import com.vallarex.playback.EpgObj;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.garnonix.db.GarnoNix;
import com.garnonix.db.cls.TranslationDBMgr;
import com.garnonix.db.datas.TranslationEntry;
import com.garnonix.db.utils.TransUtils;
import com.rendara.utils.MLog;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import com.rendara.utils.LangUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.greendao.query.Query;

public final class EpgParser {
    /**
     * Programs stored so far and the next free key. Keys 0 to count-1 are filled without gaps
     * because parseProgram puts and increments together.
     */
    public int count = 0;
    public SparseArray<EpgObj> programs = new SparseArray<>();

    public EpgParser() {

    }

    /**
     * There is no early return when count is 0. The loops then do nothing, but the cache query and
     * translation helper are still fetched.
     */
    public final void parseAndTranslate(Context context, String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }

        StringReader sr = new StringReader(result);
        JsonReader jr = new JsonReader(sr);
        try {
            jr.beginObject();
            while (jr.hasNext()) {
                JsonToken nextToken = jr.peek();

                if (JsonToken.NAME.equals(nextToken)) {
                    // Only the "list" array is read, each element through parseProgram, and any
                    // other key's value is skipped whole.
                    if (jr.nextName().equals("list")) {
                        try {
                            jr.beginArray();
                            while (jr.hasNext()) {
                                parseProgram(jr);
                            }
                        } catch (Exception e) {
                            // An error inside the list is caught here, and endArray is tried so
                            // the outer loop can go on to later keys.
                            e.printStackTrace();
                        } finally {
                            try {
                                jr.endArray();
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        jr.skipValue();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each cleanup step has its own try, and its errors are silently ignored.
            try {
                jr.endObject();
            } catch (Exception e) {
            }
            try {
                jr.close();
            } catch (Exception e) {
            }
            try {
                sr.close();
            } catch (Exception e) {
            }
        }

        // translation
        ArrayList<StringBuilder> chineseBatches = new ArrayList<>(0);
        ArrayList<StringBuilder> lowerCaseBatches = new ArrayList<>(0);
        StringBuilder chineseBatch = new StringBuilder();
        StringBuilder lowerCaseBatch = new StringBuilder();

        // One query, rebound for each program with the title as parameter 0 and the target
        // language as parameter 1.
        Query<TranslationEntry> query = TranslationDBMgr.Ins()
                .getTranslationEntryQuery("", "");
        StringBuilder batch = null;
        String dstLang = LangUtils.getDstLang(context);
        MLog.d("b", "dstLang=" + dstLang);

        EpgObj epg;
        String name;
        String translate;
        TranslationEntry translationEntry;
        for (int i = 0; i < count; i++) {
            // The same 1500-char threshold is checked before appending, so a batch can overshoot
            // by one title and its newline.
            if (chineseBatch.length() >= 1500) {
                chineseBatches.add(chineseBatch);
                chineseBatch = new StringBuilder();
            }

            if (lowerCaseBatch.length() >= 1500) {
                lowerCaseBatches.add(lowerCaseBatch);
                lowerCaseBatch = new StringBuilder();
            }

            epg = programs.get(i);
            name = epg.getTitle();

            query.setParameter(0, name);
            query.setParameter(1, dstLang);
            translationEntry = query.unique();
            // Uncached titles go to the Chinese batch first, otherwise to the lowercase batch, and
            // titles matching neither stay untranslated.
            if (translationEntry == null) {
                if (TransUtils.isContainChinese(name)) {
                    batch = chineseBatch;
                } else if (TransUtils.isContainLowerCase(name)) {
                    batch = lowerCaseBatch;
                } else {
                    batch = null;
                }

                if (batch != null) {
                    batch.append(name);
                    batch.append("\n");
                }
            } else {
                // A cached translation is applied directly, and that title is not sent to the
                // service.
                epg.setTitle(translationEntry.getTranslationText());
            }
        }

        int tempIndex1 = chineseBatch.length();
        int tempIndex2 = lowerCaseBatch.length();

        // Adds the final unflushed batches unless they are empty.
        if (tempIndex1 > 0) {
            chineseBatches.add(chineseBatch);
        }
        if (tempIndex2 > 0) {
            lowerCaseBatches.add(lowerCaseBatch);
        }

        // do translate
        int size1 = chineseBatches.size();
        int size2 = lowerCaseBatches.size();
        Map<String, String> dataMap;
        String srcLang = context.getString(R.string.google_translation_def_src_lang);
        SimpleArrayMap trMap = new ArrayMap<>();
        GarnoNix trans = GarnoNix.Ins();

        for (tempIndex1 = 0; tempIndex1 < size1; tempIndex1++) {
            translate = chineseBatches.get(tempIndex1).toString();
            dataMap = trans.translation(translate, srcLang, dstLang, "\n");
            if (dataMap != null) {
                // The returned map must be a SimpleArrayMap for this cast. Equal keys from later
                // batches overwrite earlier ones.
                trMap.putAll((SimpleArrayMap) dataMap);
            }
        }

        for (tempIndex1 = 0; tempIndex1 < size2; tempIndex1++) {
            translate = lowerCaseBatches.get(tempIndex1).toString();
            dataMap = trans.translation(translate, srcLang, dstLang, "\n");
            if (dataMap != null) {
                trMap.putAll((SimpleArrayMap) dataMap);
            }
        }

        // apply translation
        if (!trMap.isEmpty()) {
            // Matches each program's current title against the merged map, and a missing or empty
            // result keeps the title.
            for (tempIndex1 = 0; tempIndex1 < count; tempIndex1++) {
                epg = programs.get(tempIndex1);
                name = (String) trMap.getOrDefault(epg.getTitle(), null);
                if (!TextUtils.isEmpty(name)) {
                    epg.setTitle(name);
                }
            }
        }
    }

    /**
     * Reads one program object and stores it when isDataOk accepts it. An exception here does not
     * discard the item, so fields read before the error are kept, and the item is stored if they
     * pass isDataOk.
     */
    public final void parseProgram(JsonReader jr) {
        EpgObj item = new EpgObj();

        try {
            jr.beginObject();
            while (jr.hasNext()) {
                JsonToken nextToken = jr.peek();

                if (JsonToken.NAME.equals(nextToken)) {
                    String name = jr.nextName();
                    JsonToken valueToken = jr.peek();
                    // a null, nested or true/false value is no string: skipped, so the reader moves on
                    if (valueToken != JsonToken.STRING && valueToken != JsonToken.NUMBER) {
                        jr.skipValue();
                    } else if (name.equals("title")) {
                        item.setTitle(jr.nextString());
                    } else if (name.equals("playtimes")) {
                        // "playtimes" and "endtimes" feed the timestamp setters, while "playtime"
                        // and "endtime" feed the show-time setters. A number arrives as its text
                        // through nextString.
                        item.setPlayTimestamp(jr.nextString());
                    } else if (name.equals("endtime")) {
                        item.setShowEndTime(jr.nextString());
                    } else if (name.equals("playtime")) {
                        item.setShowPlayTime(jr.nextString());
                    } else if (name.equals("endtimes")) {
                        item.setEndTimestamp(jr.nextString());
                    } else {
                        jr.skipValue();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Consumes the closing brace after a normal end. After an error it may throw,
                // which is ignored.
                jr.endObject();
            } catch (Exception e) {
            }
        }

        if (item.isDataOk()) {
            programs.put(count, item);
            count++;
        }
    }
}
