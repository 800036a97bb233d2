package app.netcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.android.hellotv.R;
import com.rendara.data.PingHelper;
import com.rendara.data.UsrInfo;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.HostUtil;
import com.renbevia.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Objects;

import app.video.AppState;
import stubs.StandInServer;
import t3.LoginParser;
import testing.StandIn;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class NetControllerTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stop() throws Exception {
        StandIn.stop(server);
    }

    /**
     * File.list gives null when the directory cannot be listed, so requireNonNull turns that case
     * into an immediate failure rather than a null array.
     */
    private static String[] uploads(StandInServer server) {
        return Objects.requireNonNull(server.ftpHome.list());
    }

    /** A refused login is written to the log (no password in it), which goes up over FTP, and that is told. */
    @Test
    public void failedLoginUploadsTheLog() throws Exception {
        AppAdapter.getInstance().saveStr("usr_id", "7");
        AppAdapter.getInstance().saveStr("usr_ps", "secret-pw");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls until the FTP home holds the uploaded log.
        Wait.until(() -> uploads(server).length > 0);
        String name = uploads(server)[0];
        // Only the prefix with the user id and the suffix are fixed; the middle of the file name
        // is not checked.
        assertTrue(name, name.startsWith("hellotv-" + UsrInfo.Ins().getUsrID() + "-") && name.endsWith("-dream_log.txt"));
        String log = new String(Files.readAllBytes(new File(server.ftpHome, name).toPath()));
        assertTrue(log, log.contains("method=1-1-2") && log.contains("not activated"));
        // the request is logged without its password
        assertTrue(log, log.contains("\"client_id\":\"7\"") && !log.contains("secret-pw"));
        // Finishing the activity here keeps it from outliving the test.
        activity.finish();
    }

    /** On a network change the public address is looked up and kept. */
    @Test
    public void networkChangeLooksUpThePublicAddress() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        AppAdapter adapter = AppAdapter.getInstance();
        // The broadcast is what starts the lookup; the activity must already be set up to receive
        // it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Wait.until(() -> "loopback".equals(adapter.getStr(RuntimeEnvironment.getApplication().getString(R.string.uaddr))));
        assertEquals("127.0.0.1", adapter.getStr(RuntimeEnvironment.getApplication().getString(R.string.uip)));
        assertTrue(UsrInfo.Ins().ipIsOK());
    }

    /** Ping counts the lost packets from the system ping's summary. */
    @Test
    public void pingCountsLostPackets() throws Exception {
        // The command logged in the queue holds the bare host, so the scheme, port and path of the
        // URL are dropped before pinging.
        PingHelper helper = NetController.startPing(AppState.getInstance(), "http://127.0.0.1:8686/x");
        Wait.until(() -> !helper.isRunning());
        assertEquals(0, helper.getLossPkgNum());
        assertTrue(helper.getQueue(), helper.getQueue().contains("ping -c 4 127.0.0.1\n"));
    }

    /** A dead API host is left for the next one in the list. */
    @Test
    public void loginFailsOverToTheNextApiHost() throws Exception {
        AppAdapter.getInstance().saveStr("cache_api_hosts", "http://127.0.0.1:9," + server.url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Text in tipsView marks that the login attempt has ended.
        Wait.until(() -> activity.tipsView.length() > 0);
        assertEquals(server.url(), HostUtil.Ins().getCurApiHost());
        assertEquals("1-1-2", server.lastRequest.get("method").getAsString());
    }

    /** The active login, heartbeat and broken replies that the stand-in never gives. */
    @Test
    public void loginParserReadsActiveHeartbeatAndBrokenReplies() {
        LoginParser parser = new LoginParser(RuntimeEnvironment.getApplication(), "1", "p");
        // A code 0 reply sets the token; heart_interval is given in seconds and returned in
        // milliseconds, so 30 becomes 30000.
        assertTrue(parser.parse("{\"code\":0,\"status\":\"ok\",\"data\":{\"token\":\"t1\",\"expire\":60,\"begin_time\":\"2026-01-01\","
                + "\"heart_interval\":30,\"update\":[{\"package_name\":\"a.b\",\"url\":\"/a.apk\",\"version\":3}]}}", "1-1-2"));
        assertEquals("t1", UsrInfo.Ins().getUsrTOKEN());
        assertFalse(UsrInfo.Ins().tokenExpired());
        assertEquals(30000, parser.getHeartInterval());
        assertEquals(3, parser.getUpdateApps().get(0).getVersion());
        // A refusal asking for relogin returns false but leaves the parser inited and the earlier
        // token in place.
        assertFalse(parser.parse("{\"code\":403,\"status\":\"not activated\",\"data\":{\"relogin\":true}}", "1-1-3"));
        assertTrue(parser.needRelogin() && parser.isInited());
        assertEquals("t1", UsrInfo.Ins().getUsrTOKEN());
        // A reply that is not JSON returns false and clears the inited state.
        assertFalse(parser.parse("<html>", "1-1-3"));
        assertFalse(parser.isInited());
    }
}
