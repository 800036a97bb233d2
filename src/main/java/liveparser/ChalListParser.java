package liveparser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallarex.live.Chal;
import com.vallarex.live.Kind;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parses the live list: {"kind_index", "default_kind_index", "chal_index", "chal_count",
 * "page_count", "kinds": [{"name", "locked", "chals": [{"id", "name", "url"}]}]}. The channels of
 * each kind go to chalMap under the kind's name. An empty text leaves everything empty and 0.
 */
public final class ChalListParser {
    public Map<String, ArrayList<Chal>> chalMap = new LinkedHashMap<>();
    public ArrayList<Kind> kinds = new ArrayList<>();
    public int chalIndex;
    public int defaultKindIndex;
    public int kindIndex;
    public int chalCount;
    public int pageCount;

    public void parse(String json) {
        // Null or empty text returns at once and leaves the fields as they were: 0 and empty on a
        // new parser.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        Gson gson = new Gson();
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        // Every key is required. A missing one makes get return null, and getAsInt then throws
        // NullPointerException.
        kindIndex = root.get("kind_index").getAsInt();
        defaultKindIndex = root.get("default_kind_index").getAsInt();
        chalIndex = root.get("chal_index").getAsInt();
        chalCount = root.get("chal_count").getAsInt();
        pageCount = root.get("page_count").getAsInt();
        // Lists are added to, never reset, so a second parse on the same parser appends.
        for (JsonElement element : root.getAsJsonArray("kinds")) {
            Kind kind = gson.fromJson(element, Kind.class);
            ArrayList<Chal> chals = new ArrayList<>();
            for (JsonElement chal : element.getAsJsonObject().getAsJsonArray("chals")) {
                chals.add(gson.fromJson(chal, Chal.class));
            }
            kinds.add(kind);
            // A later kind with the same name replaces the earlier one's channels here, yet both
            // stay in kinds. LinkedHashMap keeps the first insertion order.
            chalMap.put(kind.getName(), chals);
        }
    }
}
