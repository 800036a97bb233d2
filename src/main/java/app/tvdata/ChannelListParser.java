/*
 * Reads a JSON object's "data" array into channels keyed from 0, then swaps channel names for
 * translations. parseAndTranslate drives it: it passes the array to parseChannelArray, which calls
 * parseChannel for each element and stores only the channels it returns. Next, each name is
 * checked against a cached-translation query. Names with no cached entry are joined by newlines
 * into batches for the translation call, and the merged result map renames the channels. The
 * channels map and count are shared state that no method resets.
 */
package app.tvdata;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.hellotv.R;
import com.vallarex.playback.Chal;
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

public final class ChannelListParser {
    /**
     * The log lines' tag: this class's name.
     */
    public static final String TAG = ChannelListParser.class.getSimpleName();

    /**
     * Number of channels stored so far and the next free key in channels. parseAndTranslate reads
     * keys 0 to count-1 and expects each one to exist, which holds because parseChannelArray puts
     * and increments together. A second call on the same instance appends after the earlier
     * entries.
     */
    public int count = 0;
    public SparseArray<Chal> channels = new SparseArray<>();

    public ChannelListParser() {

    }

    /**
     * Null or empty input does nothing. Parse errors are printed and swallowed, so channels read
     * before the error are still translated.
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
                MLog.d(TAG, "parse " + nextToken);

                if (JsonToken.NAME.equals(nextToken)) {
                    String name = jr.nextName();
                    if (name.equals("data")) {
                        parseChannelArray(jr);
                    } else {
                        jr.skipValue();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each cleanup step has its own try, so a failing endObject, for example after an
            // error left the reader inside the array, does not stop both readers from closing.
            try {
                jr.endObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                jr.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                sr.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With no channels, return before touching the translation database or service.
        if (count <= 0) {
            return;
        }

        // translation
        ArrayList<StringBuilder> chineseBatches = new ArrayList<>(0);
        ArrayList<StringBuilder> lowerCaseBatches = new ArrayList<>(0);
        StringBuilder chineseBatch = new StringBuilder();
        StringBuilder lowerCaseBatch = new StringBuilder();

        // Built once and rebound for each channel: parameter 0 is the name, parameter 1 the target
        // language, and unique() gives null when nothing is cached.
        Query<TranslationEntry> query = TranslationDBMgr.Ins()
                .getTranslationEntryQuery("", "");
        StringBuilder batch = null;
        String dstLang = LangUtils.getDstLang(context);
        MLog.d(TAG, "dstLang=" + dstLang);

        Chal channel;
        String name;
        String translate;
        TranslationEntry translationEntry;
        for (int i = 0; i < count; i++) {
            // The size check runs before appending, so a batch can pass 1500 chars by one name. A
            // 1490-char batch plus "sports\n" becomes 1497, and a later 20-char name pushes it to
            // 1511, which is only moved to the list on the next iteration.
            if (chineseBatch.length() >= 1500) {
                chineseBatches.add(chineseBatch);
                chineseBatch = new StringBuilder();
            }

            if (lowerCaseBatch.length() >= 1500) {
                lowerCaseBatches.add(lowerCaseBatch);
                lowerCaseBatch = new StringBuilder();
            }

            channel = channels.get(i);
            name = channel.getName();

            query.setParameter(0, name);
            query.setParameter(1, dstLang);
            translationEntry = query.unique();
            // Only uncached names are batched. A name TransUtils flags as Chinese goes to the
            // first batch, otherwise one with lowercase letters goes to the second, and any other
            // name stays unchanged.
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
                // A cached translation is applied at once, and that name is not sent to the
                // service.
                channel.setName(translationEntry.getTranslationText());
            }
        }

        // The last batch is never flushed inside the loop, so it is added here unless empty.
        int tempIndex1 = chineseBatch.length();
        int tempIndex2 = lowerCaseBatch.length();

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
        // Both batch lists use this one source language from a string resource, and the "\n"
        // separator matches the one used when batching.
        String srcLang = context.getString(R.string.google_translation_def_src_lang);
        SimpleArrayMap trMap = new ArrayMap<>();
        GarnoNix trans = GarnoNix.Ins();

        for (tempIndex1 = 0; tempIndex1 < size1; tempIndex1++) {
            translate = chineseBatches.get(tempIndex1).toString();
            dataMap = trans.translation(translate, srcLang, dstLang, "\n");
            if (dataMap != null) {
                // The cast requires the returned map to be a SimpleArrayMap, such as androidx
                // ArrayMap. An equal key from a later batch overwrites an earlier one.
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
            // Looks up each channel's current name. Names already replaced from the cache change
            // only if their new text is itself a key, and a missing or empty result leaves the
            // name as it is.
            for (tempIndex1 = 0; tempIndex1 < count; tempIndex1++) {
                channel = channels.get(tempIndex1);
                name = (String) trMap.getOrDefault(channel.getName(), null);
                if (!TextUtils.isEmpty(name)) {
                    channel.setName(name);
                }
            }
        }
    }

    /**
     * Reads the array at the reader's position and keeps only non-null results, so keys and ids
     * stay consecutive. If the second element is rejected, the third becomes key 1 with id 2.
     */
    public final void parseChannelArray(JsonReader jr) {
        Chal channel;

        try {
            jr.beginArray();
            while (jr.hasNext()) {
                MLog.d(TAG, "parseData");
                channel = parseChannel(jr);
                if (channel != null) {
                    channel.setId(count + 1);
                    channels.put(count, channel);
                    count++;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Consumes the closing bracket after a normal end. After an error it may throw,
                // which is ignored.
                jr.endArray();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds one channel from the object at the reader's position. It returns null if reading
     * throws or if isDataOK rejects the result.
     */
    public final Chal parseChannel(JsonReader jr) {
        Chal channel = new Chal();

        try {
            jr.beginObject();
            while (jr.hasNext()) {
                JsonToken nextToken = jr.peek();
                MLog.d(TAG, "parseItem " + nextToken);

                if (JsonToken.NAME.equals(nextToken)) {
                    String name = jr.nextName();
                    JsonToken valueToken = jr.peek();
                    // a null, nested or true/false value is no string: skipped, so the reader moves on
                    if (valueToken != JsonToken.STRING && valueToken != JsonToken.NUMBER) {
                        jr.skipValue();
                    } else if (name.equals("channelid")) {
                        // nextString also returns a NUMBER token as its text, so numeric ids are
                        // stored as strings.
                        channel.setChannelId(jr.nextString());
                    } else if (name.equals("name")) {
                        channel.setName(jr.nextString());
                    } else if (name.equals("url")) {
                        channel.setUrl(jr.nextString());
                    } else {
                        jr.skipValue();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Dropping the partly read channel on error keeps it out of channels even if its
            // fields would pass isDataOK.
            channel = null;
        } finally {
            try {
                jr.endObject();
            } catch (Exception e) {
            }
        }

        if (channel != null && channel.isDataOK()) {
            return channel;
        } else {
            return null;
        }
    }
}
