/*
 * Keeps one output stream open for the object's lifetime. The constructor opens it, writeLog adds
 * a GMT+8-stamped line and flushes it so each line reaches the file at once, and release closes
 * it. A failed open leaves the stream null, after which writes are skipped.
 */
package com.rendara.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A log file in the app's root folder; mode 0 appends, any other mode starts the file anew.
 */
public final class FileLog {
    private FileOutputStream out;

    public FileLog(Context context, String name, int mode) {
        try {
            out = new FileOutputStream(new File(Utils.getRootPath(context), name), mode == 0);
        } catch (IOException e) {
            MLog.e("FileLog", "open " + name + ": " + e.getMessage());
        }
    }

    public void writeLog(String log) {
        if (out == null) return;
        try {
            out.write((Utils.genGMT8_FullTime() + " " + log + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            MLog.e("FileLog", "write: " + e.getMessage());
        }
    }

    public void release() {
        try {
            if (out != null) out.close();
        } catch (IOException ignored) {
        }
        // Nulling the stream turns later writeLog and release calls into no-ops instead of writes
        // to a closed stream.
        out = null;
    }
}
