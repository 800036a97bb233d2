package t3;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rendara.utils.JsonHelper;

/**
 * Reads the reply to a card payment ("1-1-6"): {"status": "成功" when paid, "data": details}.
 */
public class RechargeResult {
    public String status;
    public String data;

    public void parse(String json) {
        try {
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            status = JsonHelper.getAsString(root, "status");
            // data keeps the raw JSON text whatever its type, and is null when missing.
            data = root.has("data") ? root.get("data").toString() : null;
        } catch (Exception e) {
            // An unparseable reply clears both fields, and a null status is never the paid state.
            status = null;
            data = null;
        }
    }
}
