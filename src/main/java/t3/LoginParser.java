/*
 * Parses one login or heartbeat reply into fields that callers read back through getters, and
 * copies parts of it into the UsrInfo and AppAdapter singletons as it goes. parse first clears the
 * notice and lists, then records code and status. It adopts server-issued credentials, notice,
 * image URLs and update entries for any code. Only for code 0 does it take the token, expiry and
 * begin time and push them to UsrInfo through applyCache. The token, expiry, begin time and
 * heartbeat interval keep their values across calls, so an inactive reply leaves the last session
 * in place.
 */
package t3;

import android.content.Context;
import android.text.TextUtils;

import com.android.hellotv.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rendara.data.UpdateApp;
import com.rendara.data.UsrInfo;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.JsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the API host's replies to login ("1-1-2", "1-1-9") and heartbeat ("1-1-3"):
 * {"code": 0 when the account is active, "status": its state, "data": {"client_id", "password"
 * (an account the server made), "token", "expire" (s), "begin_time", "heart_interval" (s),
 * "relogin", "need_ps", "info": {"title", "content", "duration"}, "imgs": [url],
 * "update": [{"package_name", "url", "version", "tips"}]}}.
 * An active reply puts the session into UsrInfo; the notice and images go to AppAdapter.
 */
public class LoginParser {
    private final Context context;
    private String usrId;
    private String password;
    private boolean inited;
    /**
     * -1 until a parsed reply carries a code, and again when a parsed reply lacks one; an
     * unparseable reply leaves the previous value.
     */
    private int errCode = -1;
    private String status;
    private String errTips;
    private String token;
    /**
     * Relative seconds as sent; applyCache turns them into an absolute time.
     */
    private long expireSeconds;
    private String beginTime;
    /**
     * Milliseconds; the one-minute default is replaced by heart_interval times 1000, so 30 gives
     * 30000.
     */
    private long heartInterval = 60000;
    private boolean relogin;
    private String infoTitle;
    private String infoContent;
    private final List<String> imgs = new ArrayList<>();
    private final List<UpdateApp> updateApps = new ArrayList<>();

    public LoginParser(Context context, String usrId, String password) {
        this.context = context;
        this.usrId = usrId;
        this.password = password;
    }

    /** True when the reply says the account is active. */
    public boolean parse(String json, String method) {
        // Notice fields and lists are reset so that a reply without them does not keep the
        // previous reply's.
        infoTitle = infoContent = null;
        imgs.clear();
        updateApps.clear();
        JsonObject root;
        try {
            root = JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            // A reply that is not a JSON object returns false but leaves errCode, status and the
            // session fields from the last reply.
            inited = false;
            return false;
        }
        inited = root.has("code");
        errCode = root.has("code") ? root.get("code").getAsInt() : -1;
        status = JsonHelper.getAsString(root, "status");
        // A missing or non-object data becomes an empty object, so the has() checks below simply
        // find nothing.
        JsonObject data = root.has("data") && root.get("data").isJsonObject() ? root.getAsJsonObject("data") : new JsonObject();
        String id = JsonHelper.getAsString(data, "client_id");
        String ps = JsonHelper.getAsString(data, "password");
        // Credentials are taken only as a pair; if either is empty, the fields and UsrInfo keep
        // their old values.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(ps)) {
            usrId = id;
            password = ps;
            UsrInfo.Ins().setUsrID(id);
            UsrInfo.Ins().setUsrPS(ps);
        }
        // need_ps goes back to false whenever the reply omits it.
        UsrInfo.Ins().setNeedPS(data.has("need_ps") && data.get("need_ps").getAsBoolean());
        relogin = data.has("relogin") && data.get("relogin").getAsBoolean();
        if (data.has("heart_interval")) heartInterval = data.get("heart_interval").getAsLong() * 1000;
        if (data.has("info") && data.get("info").isJsonObject()) {
            JsonObject info = data.getAsJsonObject("info");
            infoTitle = JsonHelper.getAsString(info, "title");
            infoContent = JsonHelper.getAsString(info, "content");
            // A missing content or duration is stored as an empty string, which overwrites any
            // earlier notice.
            AppAdapter.getInstance().saveStr(context.getString(R.string.notice_text), infoContent == null ? "" : infoContent);
            String duration = JsonHelper.getAsString(info, "duration");
            AppAdapter.getInstance().saveStr(context.getString(R.string.notice_duration), duration == null ? "" : duration);
        }
        if (data.has("imgs") && data.get("imgs").isJsonArray()) {
            for (JsonElement img : data.getAsJsonArray("imgs")) imgs.add(img.getAsString());
            // Stored comma-joined, so two URLs a and b become "a,b".
            AppAdapter.getInstance().saveStr(context.getString(R.string.cache_img_urls), TextUtils.join(",", imgs));
        }
        if (data.has("update") && data.get("update").isJsonArray()) {
            JsonArray updates = data.getAsJsonArray("update");
            for (JsonElement element : updates) {
                JsonObject object = element.getAsJsonObject();
                UpdateApp app = new UpdateApp();
                app.setPackageName(JsonHelper.getAsString(object, "package_name"));
                app.setUrl(JsonHelper.getAsString(object, "url"));
                app.setVersion(object.has("version") ? object.get("version").getAsInt() : 0);
                app.setTips(JsonHelper.getAsString(object, "tips"));
                updateApps.add(app);
            }
        }
        // Everything above runs for any code; the session below is taken only for code 0.
        if (errCode != 0) return false;
        String newToken = JsonHelper.getAsString(data, "token");
        // A reply without a token keeps the earlier token and its expiry.
        if (!TextUtils.isEmpty(newToken)) {
            token = newToken;
            expireSeconds = data.has("expire") ? data.get("expire").getAsLong() : 0;
        }
        String begin = JsonHelper.getAsString(data, "begin_time");
        if (begin != null) beginTime = begin;
        applyCache();
        return true;
    }

    /** Puts the session read so far (from the server or from the cached replies) into UsrInfo. */
    public void applyCache() {
        // Nothing is written to UsrInfo until some reply has supplied a token.
        if (TextUtils.isEmpty(token)) return;
        UsrInfo info = UsrInfo.Ins();
        info.setUsrTOKEN(token);
        // An expire of 3600 read at time T stores T + 3,600,000 ms; an expire of zero or none
        // stores 0.
        info.setTokenExpireTime(expireSeconds > 0 ? System.currentTimeMillis() + expireSeconds * 1000 : 0);
        info.setBeginTime(beginTime);
    }

    /** The server answered with a well-formed reply, active or not. */
    public boolean isInited() {
        return inited;
    }

    public String getPassword() {
        return password;
    }

    public void setErrTips(String errTips) {
        this.errTips = errTips;
    }

    public String getStatus() {
        // A tip set by the caller takes precedence over the server's status.
        return TextUtils.isEmpty(errTips) ? status : errTips;
    }

    public int getErrCode() {
        return errCode;
    }

    public boolean hasInfo() {
        return !TextUtils.isEmpty(infoTitle) || !TextUtils.isEmpty(infoContent);
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public String getInfoContent() {
        return infoContent;
    }

    public boolean hasImg() {
        return !imgs.isEmpty();
    }

    public boolean needRelogin() {
        return relogin;
    }

    public long getHeartInterval() {
        return heartInterval;
    }

    public List<UpdateApp> getUpdateApps() {
        return updateApps;
    }
}
