package com.renbevia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.hellotv.R;
import com.models.vod.datas.VODKind;
import com.rendara.listeners.OnSimpleActListener;
import com.stx.xhb.xbanner.XBanner;
import com.utils.AppMain;

import app.detail.TaskDispatcher;
import app.detail2.FocusChangeListener;
import app.detail2.UiTaskRunnable;
import app.main.MainResultCallback;
import app.video.AppState;
import app.widget.AppShowDialog;
import loader.VodDataLoader;
import ui.dialog.CardDialog;
import ui.dialog.ChangePsDialog;
import ui.dialog.DownloadUpdateDialog;
import ui.dialog.SelectDialog;

import java.io.File;
import java.util.Arrays;

/**
 * The launcher screen: entries to live TV, catch-up TV and the movie screens (through the
 * SelectDialog), the card and account dialogs, the app slots' picker, and the account's tips. It starts the background
 * login and the update check.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /** A flag that TaskDispatcher reads with the focus pulse (kind 17); it stays 0. */
    public static int zero;
    public ResultHandler resultHandler;
    public MainController controller;
    public MainActListener actListener;
    public TextView tipsView;
    public XBanner noticeBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        tipsView = findViewById(R.id.main_tips);
        noticeBanner = findViewById(R.id.main_notice);
        noticeBanner.setOnFocusChangeListener(new FocusChangeListener(this, 1));
        for (int id : new int[]{R.id.main_live, R.id.main_playback, R.id.main_vod, R.id.main_hot, R.id.main_card, R.id.main_account}) {
            findViewById(id).setOnClickListener(this);
        }
        ViewGroup apps = findViewById(R.id.main_apps);
        for (int i = 1; i <= 7; i++) { // SaveAppBean's keys app_1 ... app_7
            View slot = getLayoutInflater().inflate(R.layout.main_app_slot, apps, false);
            slot.findViewById(R.id.main_app_icon).setTag("app_" + i);
            ((TextView) slot.findViewById(R.id.main_app_text)).setText(getString(R.string.main_app, i));
            slot.setOnClickListener(this);
            apps.addView(slot);
        }
        // Posting to the view runs the task once the view is attached, so the focus request lands
        // after the layout is up.
        findViewById(R.id.main_live).post(new TaskDispatcher(this, 18));
        // The handler must exist before actListener is registered, because onMain posts to
        // resultHandler as soon as the core reports.
        resultHandler = new ResultHandler(this);
        controller = new MainController();
        actListener = new MainActListener(this);
        AppState state = AppState.getInstance();
        state.addActListener(actListener);
        // false asks for a normal login; MainController.login passes force through.
        state.startInitTask(getApplicationContext(), false);
        state.startUpdateCheck();
    }

    @Override
    public void onExecDestroyed() {
        AppState.getInstance().delActListener(actListener);
        // Clearing the field makes every task already posted by onMain skip itself, since each one
        // checks activity again when it runs.
        actListener.activity = null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.main_card) {
            CardDialog dialog = new CardDialog(this);
            dialog.setOnResultListener(new MainResultCallback(resultHandler));
            dialog.show();
        } else if (view.getId() == R.id.main_account) {
            ChangePsDialog dialog = new ChangePsDialog(this);
            dialog.setOnResultListener(new MainResultCallback(resultHandler));
            dialog.show();
        } else if (view.getId() == R.id.main_app) {
            AppShowDialog dialog = new AppShowDialog(this, getLayoutInflater().inflate(R.layout.app_show_dialog, null));
            // The picker gets the clicked slot's icon, whose tag holds that slot's app_N key.
            dialog.iconView = view.findViewById(R.id.main_app_icon);
            dialog.show();
        } else {
            // Everything else, including main_vod and the SelectDialog tiles, goes through
            // jumpToOthPage.
            jumpToOthPage(view);
        }
    }

    /** Opens the screen of the entry or SelectDialog tile; Movies first asks which VOD. */
    public void jumpToOthPage(View view) {
        String screen;
        int id = view.getId();
        if (id == R.id.main_live) {
            screen = "com.renbevia.crlive.CRLiveAct";
        } else if (id == R.id.main_playback) {
            screen = "com.renbevia.playback.PlaybackAct";
        } else if (id == R.id.cr_sel_root_v) {
            screen = "com.models.vod.newvod.MainActivity";
        } else if (id == R.id.cr_sel_root_v1) {
            screen = "com.models.crvod.newvod.MainActivity";
        } else if (id == R.id.main_hot) {
            // the kinds of the API host's category list, stored as the CR VOD stores them (28)
            AppState.getInstance().submitTask(new VodDataLoader.KindsLoadTask(null, getApplicationContext(), resultHandler));
            return;
        } else {
            new SelectDialog(this).show();
            return;
        }
        // Screens are started by class name string, so a renamed or missing class fails only at
        // run time, with ActivityNotFoundException.
        startActivity(new Intent().setClassName(this, screen));
    }

    public static XBanner getXBanner(MainActivity activity) {
        return activity.noticeBanner;
    }

    /** The notice banner stands still while it has the focus, so it can be read. */
    public static void handleFocusChange(MainActivity activity, boolean hasFocus) {
        if (hasFocus) {
            activity.noticeBanner.stopAutoPlay();
        } else {
            activity.noticeBanner.startAutoPlay();
        }
    }

    /** Puts the focus on the live TV entry (TaskDispatcher kind 18). */
    public static void focusLive(MainActivity activity) {
        activity.findViewById(R.id.main_live).requestFocus();
    }

    public static MainController getController(MainActivity activity) {
        return activity.controller;
    }

    /** What the card and account dialogs ask of the account core. */
    public static final class MainController {
        public void registerCard(MainActivity activity, String cardSn, String cardPwd) {
            AppState.getInstance().startPayTask(activity.getApplicationContext(), cardSn, cardPwd);
        }

        public void login(MainActivity activity, boolean force) {
            AppState.getInstance().startInitTask(activity.getApplicationContext(), force);
        }
    }

    /** The main screen as the dialogs' results reach it. */
    public static final class ResultHandler extends Handler {
        public final MainActivity activity;

        public ResultHandler(MainActivity activity) {
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        /** The hot movies (VOD activity) of the first top-level kind of the category list (28). */
        @Override
        public void handleMessage(Message msg) {
            // Only the kinds list (28) is handled here; any other message is ignored.
            if (msg.what != 28) return;
            for (VODKind kind : msg.getData().<VODKind>getParcelableArrayList(activity.getString(R.string.load_datas))) {
                // "all" (kid -5) comes first and is no kind of the list
                if (kind.getPid() == 0 && kind.getKid() > 0) {
                    VODKind hot = new VODKind();
                    hot.setPid(2147483646);
                    hot.setKid(kind.getKid());
                    hot.setName(kind.getName());
                    activity.startActivity(new Intent().setClassName(activity, "com.models.vod.newvod.MainActivity")
                            .putExtra(activity.getString(R.string.load_datas), hot));
                    // Only the first matching kind opens; if no top-level kind has kid > 0,
                    // nothing opens.
                    return;
                }
            }
        }
    }

    /** Shows what the account core reports: tips, notices, payments and updates. */
    public static final class MainActListener extends OnSimpleActListener {
        /**
         * volatile so the null written in onExecDestroyed is seen by whichever thread reports
         * next.
         */
        public volatile MainActivity activity;

        public MainActListener(MainActivity activity) {
            this.activity = activity;
        }

        private void onMain(Runnable task) {
            MainActivity current = activity;
            // activity is read once to reach the handler and again on the main thread. An event
            // arriving after the screen is destroyed therefore does nothing.
            if (current != null) current.resultHandler.post(() -> {
                if (activity != null) task.run();
            });
        }

        @Override
        public void onAct(boolean activated, String tips) {
            onMain(() -> {
                activity.tipsView.setText(tips);
                // The tips stay hidden for an activated account and when there is no text.
                activity.tipsView.setVisibility(activated || TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
            });
        }

        @Override
        public void onInfo(String title, String content) {
            MainActivity current = activity;
            if (current != null) current.resultHandler.post(new UiTaskRunnable(this, Arrays.asList(title, content), 2));
        }

        @Override
        public void onPay(boolean success, String tips) {
            AppMain.showToast(tips);
        }

        @Override
        public void onFeedBackLogNotify(String tips) {
            AppMain.showToast(tips);
        }

        @Override
        public void onUpdate(File apkFile, String tips) {
            onMain(() -> {
                DownloadUpdateDialog dialog = new DownloadUpdateDialog(activity, tips);
                dialog.apkFile = apkFile;
                dialog.show();
            });
        }
    }
}
