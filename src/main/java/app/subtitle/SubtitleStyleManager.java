/*
 * Keeps one shared SubConfig and applies its position, background, width, text colour and text
 * size to a SimpleSubtitleView. Each apply method takes an override value, falls back to the
 * stored config when the override is empty, and returns early when neither has a value. With
 * needSave, the value is written back into config and persisted through SubConfigStore.
 * SubtitleApplyTask loads or creates the config off the caller's thread, and every apply method is
 * a no-op until it has published one. SubtitleDownloadTask caches a subtitle file per host and
 * posts the file's path to a Handler.
 */
package app.subtitle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.hellotv.R;
import com.rendara.utils.OKHttpUtils;
import com.rendara.utils.Utils;
import com.models.vod.views.subtitle.widget.SimpleSubtitleView;
import com.models.vod.views.subtitle.widget.utils.SubConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Objects;
import java.util.concurrent.Future;

import app.video.AppState;
import okhttp3.ResponseBody;

public final class SubtitleStyleManager {
    public static SubtitleStyleManager instance;

    /**
     * Written by SubtitleApplyTask on a worker thread and read by the apply methods, hence
     * volatile; null means not loaded yet.
     */
    public volatile SubConfig config;
    public Future<?> applyFuture;
    public Future<?> loadFuture;

    public static SubtitleStyleManager getInstance() {
        if (instance == null) {
            synchronized (SubtitleStyleManager.class) {
                if (instance == null) {
                    instance = new SubtitleStyleManager();
                }
            }
        }
        return instance;
    }

    public final void applyConfig(SimpleSubtitleView view) {
        if (view == null || config == null) return;
        // Every call passes needSave false, so reapplying the stored config never rewrites
        // preferences.
        applyPosition(view, config.margin, config.gravity, false);
        // hideBackground is true here, so the background is only kept as the view's backup and is
        // not shown.
        applyBackground(view, config.backgroundColor, config.backgroundTransparency, false, true);
        applyWidthMode(view, config.widthType, false);
        applyTextColor(view, config.fontColor, false);
        applyTextSize(view, config.fontSize, false);
    }

    public final void applyBackground(SimpleSubtitleView view, String backgroundColor, String backgroundTransparency, boolean needSave, boolean hideBackground) {
        if (config == null || view == null) return;
        String newColor = backgroundColor;
        if (TextUtils.isEmpty(newColor)) {
            newColor = config.backgroundColor;
        }
        if (TextUtils.isEmpty(newColor)) return;

        // Color.parseColor throws IllegalArgumentException on an unparseable string, and nothing
        // here catches it.
        ColorDrawable drawable = new ColorDrawable(Color.parseColor(newColor));
        String newTransparency = backgroundTransparency;
        if (TextUtils.isEmpty(newTransparency)) {
            newTransparency = config.backgroundTransparency;
        }

        // A fully transparent background keeps its own alpha
        boolean isTrans = newColor.startsWith("#00FFFFFF");
        if (!isTrans && !TextUtils.isEmpty(newTransparency)) {
            // The percentage becomes an alpha out of 255: "50%" gives 50 / 100 = 0.5, then 255 ×
            // 0.5 = 127.5, which rounds to 128.
            drawable.setAlpha(Math.round(255.0f * (Integer.parseInt(newTransparency.replace("%", "")) / 100.0f)));
        }
        // The backup drawable is always stored, even when the visible background is cleared.
        view.setBackupBackground(drawable);
        view.setBackground(hideBackground ? null : drawable);
        // The resolved values are saved, so a fallback to config simply rewrites the same value.
        if (needSave) {
            config.backgroundColor = newColor;
            config.backgroundTransparency = newTransparency;
            saveConfig();
        }
    }

    public final void applyTextColor(SimpleSubtitleView view, String textColor, boolean needSave) {
        String newTextColor = textColor;
        Objects.toString(view);
        Objects.toString(config);
        if (config == null || view == null) return;

        if (TextUtils.isEmpty(newTextColor)) {
            newTextColor = config.fontColor;
        }
        if (TextUtils.isEmpty(newTextColor)) return;

        // Accepts the formats Color.parseColor does, such as #RRGGBB or #AARRGGBB; anything else
        // throws.
        view.setTextColor(Color.parseColor(newTextColor));
        if (needSave) {
            config.fontColor = newTextColor;
            saveConfig();
        }
    }

    public final void applyTextSize(SimpleSubtitleView view, String textSize, boolean needSave) {
        if (config == null || view == null) return;
        String newTextSize = textSize;
        if (TextUtils.isEmpty(newTextSize)) {
            newTextSize = config.fontSize;
        }
        if (TextUtils.isEmpty(newTextSize)) return;

        // The percentage scales the base dimension from resources, which getDimension returns in
        // pixels. For example, "150%" with a 20px base gives 30.0, which rounds to 30.
        float scale = Integer.parseInt(newTextSize.replace("%", "")) / 100.0f;
        float textSizeVal = view.getResources().getDimension(R.dimen.subtitle_view_textsize) * scale;
        view.setTextSize(Math.round(textSizeVal));
        if (needSave) {
            config.fontSize = newTextSize;
            saveConfig();
        }
    }

    public final void applyPosition(SimpleSubtitleView view, String margin, String gravity, boolean needSave) {
        if (config == null || view == null) return;
        String newMargin = margin;
        if (TextUtils.isEmpty(newMargin)) {
            newMargin = config.margin;
        }
        if (TextUtils.isEmpty(newMargin)) return;
        String newGravity = gravity;
        if (TextUtils.isEmpty(newGravity)) {
            newGravity = config.gravity;
        }
        if (TextUtils.isEmpty(newGravity)) return;


        // The layout branch is chosen by the parent's type; any other parent type changes no
        // layout but can still save.
        ViewGroup parent = (ViewGroup) view.getParent();
        // "true" places the subtitle at the top, otherwise at the bottom
        boolean isTop = Boolean.parseBoolean(newGravity);
        // A non-numeric margin throws NumberFormatException, which is not caught.
        int marginVal = Integer.parseInt(newMargin);
        if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (isTop) {
                // Only the margin on the chosen side is set; the opposite margin keeps whatever
                // value it had before.
                params.topMargin = marginVal;
                params.gravity = 49;
            } else {
                params.bottomMargin = marginVal;
                params.gravity = 81;
            }
            view.setLayoutParams(params);
        } else if (parent instanceof LinearLayout) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (isTop) {
                params.topMargin = marginVal;
                params.gravity = 49;
            } else {
                params.bottomMargin = marginVal;
                params.gravity = 81;
            }
            view.setLayoutParams(params);
        } else if (parent instanceof RelativeLayout) {
            // The cast assumes the view's layout params match its parent's type, as they do for a
            // view that is attached.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // The view is centered horizontally. The opposite vertical rule is removed before
            // the new one is added so the two never coexist.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (isTop) {
                params.topMargin = marginVal;
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                params.bottomMargin = marginVal;
                params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            view.setLayoutParams(params);
        }
        if (needSave) {
            config.margin = newMargin;
            config.gravity = newGravity;
            saveConfig();
        }
    }

    public final void applyWidthMode(SimpleSubtitleView view, String widthMode, boolean needSave) {
        if (config == null || view == null) return;
        String newWidthMode = widthMode;
        if (TextUtils.isEmpty(newWidthMode)) {
            newWidthMode = config.widthType;
        }
        if (TextUtils.isEmpty(newWidthMode)) return;

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The first entry of the width value array means full parent width; any other value means
        // wrap content.
        lp.width = view.getResources().getStringArray(R.array.sub_adjustment_width_val_arr)[0].equals(newWidthMode) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(lp);
        if (needSave) {
            config.widthType = newWidthMode;
            saveConfig();
        }
    }

    public final void saveConfig() {
        if (config == null) return;
        // The whole config object is persisted, not only the field just changed.
        SubConfigStore.getInstance().saveConfig(config);
    }


    public final void cancelPending() {

        if (loadFuture != null) {
            // cancel(true) interrupts the download if it is running; the reference is cleared so a
            // later cancel is a no-op.
            loadFuture.cancel(true);
            loadFuture = null;
        }

    }

    /**
     * Downloads one subtitle URL into a per-host cache file and sends the local path to the
     * handler. The task is single-use, because run always ends by clearing its context and
     * handler.
     */
    public static final class SubtitleDownloadTask implements Runnable {
        public Context context;
        public Handler handler;
        public String url;

        public int messageCode;

        public SubtitleDownloadTask(Context context, String url, Handler handler) {
            this.context = context;
            this.url = url;
            this.handler = handler;
            // The fixed message code the handler receives along with the file path.
            messageCode = 61;
        }

        /**
         * Drops the context and handler so a finished task keeps no reference to them.
         */
        public final void release() {
            context = null;
            handler = null;
        }

        @Override
        public final void run() {
            FileOutputStream fos = null;
            InputStream inputStream = null;
            // the file being written, until it is complete; a failed download deletes it
            File partial = null;
            try {
                String host = android.net.Uri.parse(url).getHost();
                // If the URL has no host, the task stops before anything is written.
                if (TextUtils.isEmpty(host)) return;

                // The cache path is <root>/subtitles/<host>. For host h and a URL ending in
                // /en.srt, the file is <root>/subtitles/h/en.srt.
                File path = new File(Utils.getRootPath(context) + File.separator + "subtitles" + File.separator + host);
                if (!path.exists()) {
                    path.mkdirs();
                }
                // Everything after the last slash is used, including any query string; two paths
                // on one host with the same final name share one cache file.
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                File outFile = new File(path, fileName);
                // Download only when no non-empty copy is stored yet
                if (!outFile.exists() || outFile.length() <= 0) {
                    // The request carries the app's request parameters from AppState.
                    ResponseBody responseBody = OKHttpUtils.getIns().getResponseBody(url, AppState.getInstance().getRequestParams(context, false));
                    if (responseBody != null) {
                        inputStream = responseBody.byteStream();
                        if (inputStream != null) {
                            byte[] buffer = new byte[512];
                            fos = new FileOutputStream(outFile);
                            // The file is marked partial only once the output stream is open, so
                            // an exception while copying leaves it to be deleted in finally.
                            partial = outFile;
                            while (true) {
                                int len = inputStream.read(buffer);
                                // read returns -1 at end of stream, which ends the copy.
                                if (len <= 0) {
                                    break;
                                }
                                fos.write(buffer, 0, len);
                            }
                            fos.flush();
                            fos.close();
                            // Cleared after a successful close so finally keeps the completed
                            // file.
                            partial = null;
                        }
                    }
                }
                // This is checked again after the download, so an already cached file and a fresh
                // download both notify the handler, while a failed or empty download sends
                // nothing (and a download broken off is deleted in finally).
                if (outFile.exists() && outFile.length() > 0) {
                    Bundle bundle = new Bundle();
                    // The bundle key is itself a string resource, so the receiving handler must
                    // read the path with that same resource.
                    bundle.putString(context.getString(R.string.sub_src_path), outFile.getAbsolutePath());
                    Utils.sendMsg(handler, bundle, messageCode);
                }
                Thread.sleep(0L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream may already be closed after a full copy; a second close is harmless
                // and any error is ignored.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e2) {
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e3) {
                    }
                }
                if (partial != null) {
                    partial.delete();
                }
                release();
            }
        }
    }

    /**
     * Loads the saved subtitle config on a worker thread, or creates one if none exists, then
     * publishes it into the manager's volatile field. Like the download task, it is single-use,
     * because release clears its references.
     */
    public static final class SubtitleApplyTask implements Runnable {
        public SubtitleStyleManager manager;
        public Context context;

        public SubtitleApplyTask(SubtitleStyleManager manager, Context context) {
            this.manager = manager;
            this.context = context;
        }

        public final void release() {
            manager = null;
            context = null;
        }

        @Override
        public final void run() {
            try {
                // An already published config is left as it is, so running the task again loads
                // nothing.
                if (manager.config == null) {
                    SubConfig config = SubConfigStore.getInstance().loadConfig();
                    if (config == null) {
                        // A fresh config is used when nothing is stored, when prefs is missing, or
                        // when the stored JSON failed to parse.
                        config = new SubConfig();
                    }
                    // Defaults are applied to a loaded config too, and the result is saved again;
                    // only then is it published to the main thread.
                    config.applyDefaults(context);
                    SubConfigStore.getInstance().saveConfig(config);
                    // Assigned last, so readers never see a config whose defaults have not been
                    // applied yet.
                    manager.config = config;
                }
                Objects.toString(manager.config);
                Thread.sleep(0L);
            } catch (Exception e) {
                // A failure, such as from applyDefaults, leaves config null, and the apply methods
                // stay no-ops.
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }
}
