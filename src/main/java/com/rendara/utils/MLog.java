package com.rendara.utils;

import android.util.Log;

import app.netcore.NetController;
import com.utils.AppMain;

/**
 * Logcat logger; the *WithLog variants also append the message to the app's log file
 * (dream_log.txt), which the feedback upload sends.
 */
public final class MLog {
    private MLog() {
    }

    public static void d(String tag, String msg) {
        // String.valueOf makes a null message log as "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void dWithLog(String tag, String msg) {
        d(tag, msg);
        // Only the message goes to the file, not the tag.
        NetController.writeLog(AppMain.ctx(), msg);
    }

    public static void eWithLog(String tag, String msg) {
        e(tag, msg);
        NetController.writeLog(AppMain.ctx(), msg);
    }
}
