/*
 * Stateless static helpers called from across the app: device facts from /proc and system
 * services, file reads and writes, GMT+8 time stamps, null-tolerant Handler message shortcuts,
 * random strings from one shared SecureRandom, and the public-IP lookup, which goes through
 * HostUtil's setting and OKHttpUtils. Several helpers swallow failure and return a fallback ("",
 * 0, Build.HARDWARE) instead of throwing, so callers must check results rather than catch.
 */
package com.rendara.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.android.hellotv.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers: device facts, files, time stamps, messages and the public-IP lookup.
 */
public final class Utils {
    /**
     * One SecureRandom serves genNonceStr and genDiffNum; SecureRandom is safe for concurrent use,
     * so callers need no lock.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private Utils() {
    }

    /** The CPU's name from /proc/cpuinfo ("Hardware" or "model name"), else Build.HARDWARE. */
    public static String getCpuName() {
        try {
            for (String line : Files.readAllLines(new File("/proc/cpuinfo").toPath())) {
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    // Takes the first matching line's value after the colon, so "Hardware :
                    // MT-8167" gives "MT_8167" because dashes become underscores.
                    return line.substring(line.indexOf(':') + 1).trim().replace('-', '_');
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when the file can't be read or has neither key.
        return Build.HARDWARE;
    }

    public static String getTotalMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // totalMem is in bytes, so 2,147,483,648 gives "2GB".
        return toGB(info.totalMem);
    }

    public static String getTotalDiskSpace(Context context) {
        return toGB(new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes());
    }

    private static String toGB(long bytes) {
        // Divides by 2^30 and rounds half up, so 1.5 GiB reports "2GB" and anything under 0.5 GiB
        // reports "0GB".
        return Math.round(bytes / 1073741824.0) + "GB";
    }

    /** "eth", "wifi" or "mobile" for the active network, "none" without one. */
    public static String getNetHardwareFlag(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null) return "none";
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return "eth";
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            // Any type other than ethernet and wifi, such as Bluetooth or VPN, also reports
            // "mobile".
            default:
                return "mobile";
        }
    }

    public static boolean isNetAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network can be active but still connecting, so both checks are needed.
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** The app's own folder on external storage, else in internal storage. */
    public static String getRootPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so internal storage
        // is the fallback.
        if (dir == null) dir = context.getFilesDir();
        // The mkdirs result is ignored, so the path is returned even if the folder could not be
        // made.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Now in China Standard Time, e.g. "2024-05-01_13-45-07". */
    public static String genGMT8_FullTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
        // This is a fixed offset with no daylight saving, and the device's own zone is ignored.
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date());
    }

    /**
     * Asks the public-IP service (setting pub_ip_url) for this network's address:
     * {address, ip}; each is "" when unknown.
     */
    public static String[] getPubIPInfo() {
        String[] info = {"", ""};
        // This is a synchronous HTTP request, so call it off the main thread; a failed request
        // gives "" and the default pair.
        String data = OKHttpUtils.getIns().getUrlStr(HostUtil.setting(R.string.pub_ip_url));
        // Empty or non-JSON bodies return {"", ""} without parsing.
        if (TextUtils.isEmpty(data) || jsonIsErr(data)) return info;
        JsonObject object = JsonParser.parseString(data).getAsJsonObject();
        String addr = JsonHelper.getAsString(object, "addr");
        String ip = JsonHelper.getAsString(object, "ip");
        // Missing, null or non-primitive members become "", so callers never see null.
        info[0] = addr == null ? "" : addr;
        info[1] = ip == null ? "" : ip;
        return info;
    }

    public static int getVerCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package is not installed.
            return 0;
        }
    }

    /** 16 random hex digits. */
    public static String genNonceStr() {
        // %016x zero-pads to 16 digits, and negative longs print as two's complement, so -1 gives
        // ffffffffffffffff.
        return String.format(Locale.US, "%016x", RANDOM.nextLong());
    }

    public static PackageInfo getDiskApkPackageInfo(Context context, String apkPath) {
        return context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
    }

    /** True when the text is not a JSON object or array. */
    public static boolean jsonIsErr(String json) {
        try {
            // Primitives such as "42" or "true" parse but still count as errors; malformed text
            // throws and lands in the catch.
            return !JsonParser.parseString(json).isJsonObject() && !JsonParser.parseString(json).isJsonArray();
        } catch (Exception e) {
            return true;
        }
    }

    public static void saveFileContentForPath(String path, String content) {
        // Overwrites any existing file. try-with-resources closes the stream even when the write
        // fails, and failures are only logged.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            MLog.e("Utils", "save " + path + ": " + e.getMessage());
        }
    }

    /** The file's text, or "" when it can't be read. */
    public static String getFileContentForPath(String path) {
        try {
            // Decodes as UTF-8, the charset saveFileContentForPath writes.
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public static void deleteFilePath(String path) {
        // The boolean result of delete is dropped, so a failed delete is silent.
        new File(path).delete();
    }

    public static void saveDataToSD(Context context, String name, String data) {
        // A null payload writes nothing and leaves any existing file as it was.
        if (data != null) saveFileContentForPath(new File(getRootPath(context), name).getPath(), data);
    }

    /** Makes the view focusable or not and, when asked, gives it the focus. */
    public static void changeViewFocus(View view, boolean focusable, boolean requestFocus) {
        if (view == null) return;
        view.setFocusable(focusable);
        // setFocusable covers key and D-pad focus, and setFocusableInTouchMode lets requestFocus
        // succeed in touch mode too.
        view.setFocusableInTouchMode(focusable);
        if (requestFocus) view.requestFocus();
    }

    public static void sendMsg(Handler handler, int what) {
        // Each sendMsg variant skips a null handler instead of throwing.
        if (handler != null) handler.sendEmptyMessage(what);
    }

    public static void sendMsg(Handler handler, Object obj, int what) {
        if (handler != null) handler.sendMessage(Message.obtain(handler, what, obj));
    }

    /** A Bundle goes to the message's data, any other object to msg.obj. */
    public static void sendMsg(Handler handler, android.os.Bundle data, int what) {
        // A delay of 0 sends at once through the delayed overload.
        sendMsg(handler, data, what, 0L);
    }

    public static void sendMsg(Handler handler, android.os.Bundle data, int what, long delayMillis) {
        if (handler == null) return;
        Message msg = Message.obtain(handler, what);
        msg.setData(data);
        handler.sendMessageDelayed(msg, delayMillis);
    }

    public static void sendMsg(Handler handler, int what, long delayMillis) {
        if (handler != null) handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public static void sendMsgArg1(Handler handler, int arg1, int what, long delayMillis) {
        // arg1 carries the int payload, and arg2 is always 0.
        if (handler != null) handler.sendMessageDelayed(Message.obtain(handler, what, arg1, 0), delayMillis);
    }

    public static void removeMsg(Handler handler, int what) {
        // Removes every pending message with this what, whatever its delay or payload.
        if (handler != null) handler.removeMessages(what);
    }

    /** A number of the given length whose digits all differ from their neighbour. */
    public static String genDiffNum(int length) {
        StringBuilder sb = new StringBuilder(length);
        // -1 matches no digit, so the first draw is limited only by the no-leading-zero rule.
        int last = -1;
        while (sb.length() < length) {
            int digit = RANDOM.nextInt(10);
            // Rejected draws retry, so length 3 may give 383 but never 338 or 038; length 0
            // returns "".
            if (digit == last || (sb.length() == 0 && digit == 0)) continue;
            sb.append(digit);
            last = digit;
        }
        return sb.toString();
    }

    /** Opens the system installer for the apk, shared through the app's FileProvider. */
    public static void installAPKF(Context context, String authority, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows starting from a non-Activity context, and GRANT_READ lets the installer
        // open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // authority must match a FileProvider whose paths cover apkFile, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, authority, apkFile);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
