package testing;

import android.app.Application;

import com.android.hellotv.R;
import com.garnonix.db.GarnoNix;
import com.garnonix.db.cls.TranslationDBMgr;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.HostUtil;
import com.rendara.data.UsrInfo;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import app.video.AppState;
import stubs.StandInServer;

/**
 * Starts the stand-in server for a test and points the app's settings at it. The app's
 * singletons outlive Robolectric's per-test application, so they are made anew first.
 */
public final class StandIn {
    private StandIn() {
    }

    public static StandInServer start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppState.instance = null;
        for (Class<?> single : new Class<?>[]{AppAdapter.class, HostUtil.class, UsrInfo.class, GarnoNix.class, TranslationDBMgr.class}) {
            for (Field field : single.getDeclaredFields()) {
                if (field.getType() == single) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        StandInServer server = new StandInServer(0, 0, app.getString(R.string.app_key));
        server.settings().forEach(AppAdapter.getInstance()::saveStr);
        AppState.getInstance().init(app);
        return server;
    }

    /** Stops the app's tasks, so none outlives its test, then the server. */
    public static void stop(StandInServer server) throws InterruptedException {
        AppState state = AppState.getInstance();
        state.ioExecutor.shutdownNow();
        state.downloadExecutor.shutdownNow();
        state.ioExecutor.awaitTermination(5, TimeUnit.SECONDS);
        state.downloadExecutor.awaitTermination(5, TimeUnit.SECONDS);
        server.close();
    }
}
