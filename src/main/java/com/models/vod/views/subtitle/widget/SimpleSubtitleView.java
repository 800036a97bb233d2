/*
 * Displays subtitle cues as HTML-formatted text in a TextView and drives a SubtitleController
 * whose handler thread, handler, cue list and current cue it reads and replaces directly. Every
 * constructor creates the controller and registers the view as both its prepared and change
 * listener. loadSubtitle tears down the previous thread and handler, starts a fresh thread, then
 * either uses cached cues for the url and language key or hands a SubtitleLoadCallback to a fetch
 * task on the RequestManager executor. scheduleUpdate posts the delayed update message that
 * SubtitleMessageCallback handles, and release, which also runs on detach, undoes the thread
 * setup.
 */
package com.models.vod.views.subtitle.widget;

import app.detail.StringUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.detail2.UiTaskRunnable;

import cache.SubtitleCache;

import subtitle.SubtitleController;
import subtitle.SubtitleView;
import subtitle.SubtitleFetchTask;
import subtitle.SubtitleLoadCallback;
import subtitle.SubtitleMessageCallback;

import model.SubtitleCue;

import app.executor.RequestManager;

@SuppressLint("AppCompatCustomView")
public class SimpleSubtitleView extends TextView implements SubtitleView, SubtitleView.OnSubtitleChangeListener, SubtitleView.OnSubtitlePreparedListener {
    /**
     * Created by initController in each constructor; every other method dereferences it, so it is
     * never null after construction.
     */
    public SubtitleController controller;
    /**
     * True while backupBackground is shown, so a run of non-empty cues sets the background only
     * once; an empty cue clears the background and resets this flag.
     */
    public AtomicBoolean backgroundApplied = new AtomicBoolean(false);
    /**
     * Drawn behind non-empty subtitle text; while it is null, showSubtitle never sets a
     * background.
     */
    public Drawable backupBackground;

    public SimpleSubtitleView(Context context) {
        super(context);
        initController();
    }

    /**
     * Replaces the controller's change listener, which initController set to this view, so
     * afterwards the view is no longer the one notified.
     */
    @Override
    public void setOnSubtitleChangeListener(OnSubtitleChangeListener listener) {
        controller.setOnSubtitleChangeListener(listener);
    }

    /**
     * Replacing this view as the prepared listener also stops loadSubtitle's cached path from
     * scheduling updates, since that path checks for a SimpleSubtitleView listener.
     */
    @Override
    public void setOnSubtitlePreparedListener(OnSubtitlePreparedListener listener) {
        controller.setOnSubtitlePreparedListener(listener);
    }

    public void setBackupBackground(Drawable drawable) {
        backupBackground = drawable;
    }

    /**
     * Wires the view into a new controller as both listeners; called by every constructor before
     * any other method can run.
     */
    public final void initController() {
        controller = new SubtitleController();
        controller.setOnSubtitlePreparedListener(this);
        controller.setOnSubtitleChangeListener(this);
    }

    /**
     * A null cue or empty content clears text and background and resets the flag; otherwise the
     * content is parsed as HTML, e.g. "<i>Hi</i>" shows italic "Hi", and the backup background is
     * set on the first such cue only.
     */
    public final void showSubtitle(SubtitleCue cue) {
        String text = cue == null ? "" : cue.content;
        if (!TextUtils.isEmpty(text)) {
            if (!backgroundApplied.get() && backupBackground != null) {
                setBackground(backupBackground);
                backgroundApplied.set(true);
            }
            setText(Html.fromHtml(cue.content));
        } else {
            setBackground(null);
            setText(text);
            backgroundApplied.set(false);
        }
    }

    public final void loadSubtitle(String url, String lang) {
        SubtitleController subtitleController = controller;
        HandlerThread oldThread = subtitleController.handlerThread;
        List list = null;
        // Stops the previous load's thread and drops its pending messages before a new thread
        // exists, so no update from an earlier subtitle runs against the new cue list.
        if (oldThread != null) {
            oldThread.quit();
            subtitleController.handlerThread = null;
        }
        Handler oldHandler = subtitleController.handler;
        if (oldHandler != null) {
            oldHandler.removeCallbacksAndMessages(null);
            subtitleController.handler = null;
        }
        // Cleared before the lookup so that a cache miss leaves no cues until the load callback
        // supplies them.
        subtitleController.subtitles = null;
        subtitleController.currentCue = null;
        (subtitleController.handlerThread = new HandlerThread("SubtitleFindThread")).start();
        subtitleController.handler = new Handler(subtitleController.handlerThread.getLooper(),
                new SubtitleMessageCallback(subtitleController));
        // With an empty url the method stops after the reset: the new thread runs with no cues and
        // nothing is fetched.
        if (!TextUtils.isEmpty(url)) {
            // The language is joined to the url through concatStrings when present, so it takes
            // part in the cache key; with no language the url alone is the key.
            String key = TextUtils.isEmpty(lang) ? url : StringUtils.concatStrings(url, lang);
            SubtitleCache subtitleCache = subtitleController.cache;
            // If keyFor yields null, the map is not consulted, list stays null and the load is
            // treated as a cache miss.
            String cacheKey = SubtitleCache.keyFor(key);
            if (cacheKey != null) {
                list = (List) subtitleCache.map.get(cacheKey);
            }
            // Assigned even when null or empty; only a non-empty list counts as a hit.
            subtitleController.subtitles = list;
            if (list != null && !list.isEmpty()) {
                // Cached cues: notify the prepared listener right away
                SubtitleView.OnSubtitlePreparedListener listener = subtitleController.preparedListener;
                // As after a fetch (SubtitleLoadCallback), only a SimpleSubtitleView listener
                // schedules the update; a listener set through the setter is left alone.
                if (listener instanceof SimpleSubtitleView) {
                    SimpleSubtitleView view = (SimpleSubtitleView) listener;
                    view.scheduleUpdate();
                }
            } else {
                // The callback receives the same key used for the cache lookup.
                SubtitleLoadCallback callback = new SubtitleLoadCallback(subtitleController, key);
                if (!TextUtils.isEmpty(url)) {
                    // Urls without an http or https prefix go to SubtitleFetchTask, which also
                    // receives the language; http and https urls go to UiTaskRunnable with mode 1
                    // and only the url. Both run on the shared RequestManager executor.
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        SubtitleFetchTask fetchTask = new SubtitleFetchTask(url, lang, callback);
                        RequestManager.getInstance().executor.execute(fetchTask);
                    } else {
                        UiTaskRunnable remoteTask = new UiTaskRunnable(url, callback, 1);
                        RequestManager.getInstance().executor.execute(remoteTask);
                    }
                }
            }
        }
    }

    /**
     * Only acts once the controller has a player and a handler; removing the pending MSG_UPDATE
     * first collapses repeated calls into one message delivered 100 ms after the last call.
     */
    public final void scheduleUpdate() {
        SubtitleController subtitleController = controller;
        if (subtitleController.player != null) {
            Handler handler = subtitleController.handler;
            if (handler != null) {
                // Re-post the pending subtitle update message
                handler.removeMessages(SubtitleMessageCallback.MSG_UPDATE);
                subtitleController.handler.sendEmptyMessageDelayed(SubtitleMessageCallback.MSG_UPDATE, 100L);
            }
        }
    }

    /**
     * Drops only the pending update message; the thread, handler and cue list stay in place.
     */
    public final void cancelUpdate() {
        Handler handler = controller.handler;
        if (handler != null) {
            handler.removeMessages(SubtitleMessageCallback.MSG_UPDATE);
        }
    }

    /**
     * Same teardown that loadSubtitle performs first, without starting a new thread; afterwards
     * scheduleUpdate and cancelUpdate do nothing because the handler is null.
     */
    public final void release() {
        SubtitleController subtitleController = controller;
        HandlerThread thread = subtitleController.handlerThread;
        if (thread != null) {
            thread.quit();
            subtitleController.handlerThread = null;
        }
        Handler handler = subtitleController.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            subtitleController.handler = null;
        }
        subtitleController.subtitles = null;
        subtitleController.currentCue = null;
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops the handler thread before the view finishes detaching.
        release();
        super.onDetachedFromWindow();
    }

    public SimpleSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initController();
    }

    public SimpleSubtitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initController();
    }
}
