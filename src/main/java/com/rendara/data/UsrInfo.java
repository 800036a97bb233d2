package com.rendara.data;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.rendara.utils.AppAdapter;
import com.rendara.utils.CYUtil;
import com.rendara.utils.Utils;

import java.io.File;

/**
 * The account: id and password (kept in AppAdapter, so a new login reads what was set), the
 * serial number, the token the server gave and until when it holds, the device's MAC and the
 * public address.
 */
public final class UsrInfo {
    private static final String KEY_ID = "usr_id";
    private static final String KEY_PS = "usr_ps";
    private static UsrInfo ins;
    private String usrID;
    private String usrPS;
    private String usrSN;
    private String usrTOKEN;
    private long tokenExpireTime;
    private String usrMAC;
    private String beginTime;
    private String ipStr;
    private String addStr;
    private String xak;
    private boolean needPS;

    /**
     * Built lazily under the class lock, so all threads share one instance.
     */
    public static synchronized UsrInfo Ins() {
        if (ins == null) {
            ins = new UsrInfo();
        }
        return ins;
    }

    /** Forgets the session: token, its time, the begin time and the password request. */
    public synchronized void reset() {
        // Only the session is cleared. Id, password, serial number, MAC and the addresses stay.
        usrTOKEN = null;
        tokenExpireTime = 0;
        beginTime = null;
        xak = null;
        needPS = false;
    }

    /** Reads the saved id and password; the serial number and MAC come from the device. */
    public synchronized void readUserInfo(Context context) {
        AppAdapter adapter = AppAdapter.getInstance();
        // Read again on every call, so a new login sees what setUsrID and setUsrPS saved. Both are
        // "" when nothing is saved.
        usrID = adapter.getStr(KEY_ID);
        usrPS = adapter.getStr(KEY_PS);
        // The MAC is made only once per instance. A null ANDROID_ID still hashes, as
        // String.valueOf turns it into "null".
        if (TextUtils.isEmpty(usrMAC)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String hex = CYUtil.md5(String.valueOf(androidId));
            StringBuilder mac = new StringBuilder();
            // Takes the first 12 characters of the hash in pairs. For example, "0123456789ab…"
            // gives "01:23:45:67:89:ab". A result shorter than 12 characters would throw.
            for (int i = 0; i < 12; i += 2) mac.append(i == 0 ? "" : ":").append(hex, i, i + 2);
            usrMAC = mac.toString();
        }
        // The serial is the MAC without colons, e.g. "0123456789ab". It is only filled when empty,
        // so a serial set before this call is kept.
        if (TextUtils.isEmpty(usrSN)) usrSN = usrMAC.replace(":", "");
    }

    public String getCacheLoginPath(Context context) {
        return Utils.getRootPath(context) + File.separator + "login.cache";
    }

    public String getCacheHeartPath(Context context) {
        return Utils.getRootPath(context) + File.separator + "heart.cache";
    }

    public String getUsrID() {
        return usrID;
    }

    public void setUsrID(String usrID) {
        // Writes through to AppAdapter, unlike setUsrSN and setUsrTOKEN, which live only in memory
        // and are lost when the process ends.
        this.usrID = usrID;
        AppAdapter.getInstance().saveStr(KEY_ID, usrID);
    }

    public String getUsrPS() {
        return usrPS;
    }

    public void setUsrPS(String usrPS) {
        this.usrPS = usrPS;
        AppAdapter.getInstance().saveStr(KEY_PS, usrPS);
    }

    public String getUsrSN() {
        return usrSN;
    }

    public void setUsrSN(String usrSN) {
        this.usrSN = usrSN;
    }

    public String getUsrTOKEN() {
        return usrTOKEN;
    }

    public void setUsrTOKEN(String usrTOKEN) {
        this.usrTOKEN = usrTOKEN;
    }

    /** The token holds until this time (ms); 0 keeps it without end. */
    public void setTokenExpireTime(long tokenExpireTime) {
        this.tokenExpireTime = tokenExpireTime;
    }

    public boolean tokenExpired() {
        // Expired when there is no token, or when an end time is set and now is at or past it.
        // With tokenExpireTime 0 a present token never expires.
        return TextUtils.isEmpty(usrTOKEN) || (tokenExpireTime > 0 && java.lang.System.currentTimeMillis() >= tokenExpireTime);
    }

    public String getUsrMAC() {
        return usrMAC;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getIpStr() {
        return ipStr;
    }

    public void setIpStr(String ipStr) {
        this.ipStr = ipStr;
    }

    public String getAddStr() {
        return addStr;
    }

    public void setAddStr(String addStr) {
        this.addStr = addStr;
    }

    /** An IPv4 or IPv6 address. */
    public boolean ipIsOK() {
        // Checks characters and length only: 7 to 15 digits and dots, or 2 to 39 hex digits and
        // colons. matches() needs the whole string to fit.
        return !TextUtils.isEmpty(ipStr) && ipStr.matches("[0-9.]{7,15}|[0-9a-fA-F:]{2,39}");
    }

    public boolean addrIsOK() {
        return !TextUtils.isEmpty(addStr);
    }

    public String getXak() {
        return xak;
    }

    public void setXak(String xak) {
        this.xak = xak;
    }

    /** The server asked for the account's password before it logs in. */
    public boolean isNeedPS() {
        return needPS;
    }

    public void setNeedPS(boolean needPS) {
        this.needPS = needPS;
    }

    @Override
    public String toString() {
        // Password and token are left out of the log line.
        return "UsrInfo{" + usrID + ' ' + usrSN + ' ' + usrMAC + '}';
    }
}
