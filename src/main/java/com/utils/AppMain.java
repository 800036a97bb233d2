package com.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.hellotv.R;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.ResolvingDataSource;

import app.video.AppState;
import exoutil.ExoUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: gives the app's context and resources to the code, shows toasts, builds the
 * players' data sources and starts the account core (AppState).
 */
public class AppMain extends Application {
    private static AppMain instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        com.blankj.utilcode.util.Utils.init(this);
        AppState.getInstance().init(this);
    }

    public static Context ctx() {
        return instance;
    }

    public static Resources res() {
        return instance.getResources();
    }

    /** Shows the text on the main thread, from any thread. */
    public static void showToast(String text) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(instance, text, Toast.LENGTH_SHORT).show());
    }

    /** Whether texts are translated: the translation service has been set up. */
    public static boolean getTranslateOpen() {
        return com.garnonix.db.GarnoNix.Ins().isInited();
    }

    public static boolean useExtensionRenderers() {
        return false;
    }

    /** Data sources for the players; HTTP requests carry the account's id and token. */
    public static DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setUserAgent(instance.getPackageName()).setTransferListener(bandwidthMeter).setAllowCrossProtocolRedirects(true);
        DataSource.Factory withHeaders = new ResolvingDataSource.Factory(http, dataSpec -> {
            Map<String, String> headers = new HashMap<>();
            if (ExoUtil.usrId != null) headers.put(instance.getString(R.string.http_headers_userid), ExoUtil.usrId);
            if (ExoUtil.usrToken != null) headers.put(instance.getString(R.string.http_headers_usertoken), ExoUtil.usrToken);
            return dataSpec.withAdditionalHeaders(headers);
        });
        return new DefaultDataSource.Factory(instance, withHeaders).setTransferListener(bandwidthMeter);
    }
}
