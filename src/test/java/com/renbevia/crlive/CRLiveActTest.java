package com.renbevia.crlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.exoplayer2.Player;
import com.rendara.data.UsrInfo;
import com.rendara.utils.AppAdapter;
import com.vallarex.live.Chal;

import app.video.AppState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTrafficStats;

import stubs.StandInServer;
import testing.Keys;
import testing.StandIn;
import testing.Wait;
import ui.dialog.PsDialog;

/** Live TV behind a test-set logged-in state (the stand-in activates no account). */
@RunWith(RobolectricTestRunner.class)
public class CRLiveActTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
        UsrInfo usr = UsrInfo.Ins();
        // Read before the setters, so what it loads cannot replace the values set below.
        usr.readUserInfo(RuntimeEnvironment.getApplication());
        usr.setUsrID("10000001");
        usr.setUsrPS("secret");
        usr.setUsrTOKEN("token");
        // Marks the login as done, so the activity goes straight to the lists.
        AppState.setLoginSuccess(AppState.getInstance(), true);
    }

    @After
    public void stop() throws Exception {
        StandIn.stop(server);
    }

    /** The addresses that the player became ready with (its own events), in order. */
    private final List<String> readied = new ArrayList<>();

    private CRLiveAct open() throws InterruptedException {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // like a TV
        // Only create runs here. The listener must be on the player before start and resume, or
        // the first channel's ready event could be missed.
        ActivityController<CRLiveAct> controller = Robolectric.buildActivity(CRLiveAct.class).create();
        CRLiveAct act = controller.get();
        act.player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // The address is read at the ready event, since a later read would see whatever
                // channel is playing by then.
                if (state == Player.STATE_READY) readied.add(playing(act));
            }
        });
        controller.start().postCreate(null).resume().visible().windowFocusChanged(true);
        Wait.until(() -> act.chalList.getCount() > 0);
        return act;
    }

    private static String playing(CRLiveAct act) {
        return act.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    private static void type(PsDialog dialog, String pin) {
        // One digit goes in each box. The dialog answers as soon as the fourth box fills, with no
        // OK key.
        for (int i = 0; i < pin.length(); i++) dialog.inputs[i].setText(pin.substring(i, i + 1));
    }

    /**
     * Kinds and channels from the live list; the first channel plays, another is chosen, the
     * page channel plays its HTTPS 720p variant (PlaylistTask: the page names m3u8 before its
     * manifest, whose variant lines end with RESOLUTION); a locked kind opens with 1818.
     */
    @Test
    public void channelsPlayAndLockedKindOpensWithPin() throws Exception {
        CRLiveAct act = open();
        assertEquals(3, act.kindList.getCount());
        assertEquals(4, act.chalList.getCount());
        assertEquals(View.GONE, act.tipsView.getVisibility());
        Wait.until(() -> readied.contains(server.url() + "/live/world_news.m3u8"), 50);
        Keys.press(act.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        // Read without waiting: the chosen channel's item is set on the player at once, before the
        // player is ready.
        assertEquals(server.url() + "/live/city_news.m3u8", playing(act));
        Keys.press(act.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        // The third channel is the page channel. Its address resolves to the 720 variant, served
        // over HTTPS.
        Wait.until(() -> readied.contains(server.httpsUrl() + "/live/big_screen/720.m3u8"), 50);

        // back to the first channel, left to its kind, down to the locked one
        Keys.press(act.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        PsDialog dialog = (PsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the dialog asks for the PIN, the list still shows the first kind's channels.
        assertEquals("City News", ((Chal) act.chalList.getItemAtPosition(1)).getName());
        type(dialog, "1818");
        assertFalse(dialog.isShowing());
        // The PIN opened the kind, so the list now shows its channels.
        assertEquals("Night Movies", ((Chal) act.chalList.getItemAtPosition(0)).getName());
        Keys.press(act.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(server.url() + "/live/night_movies.m3u8", playing(act));
    }

    /** A wrong PIN clears the boxes and shows the tip; the kind stays locked; BACK, even before a wrong PIN is cleared, leaves. */
    @Test
    public void wrongPinKeepsKindLockedAndBackLeaves() throws Exception {
        CRLiveAct act = open();
        Keys.press(act.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        PsDialog dialog = (PsDialog) ShadowDialog.getLatestDialog();
        type(dialog, "1234");
        // The wrong PIN's tip shows only after a delay, so it is still hidden right after typing.
        assertEquals(View.INVISIBLE, dialog.tipsView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, dialog.tipsView.getVisibility());
        assertTrue(dialog.isShowing());
        assertEquals("", dialog.inputs[3].getText().toString());
        // With the boxes cleared and the count at zero, the next PIN starts again at the first
        // box.
        assertEquals(0, dialog.inputCount);
        assertFalse(act.unlocked);
        assertEquals("World News", ((Chal) act.chalList.getItemAtPosition(0)).getName());
        type(dialog, "4321");
        View window = dialog.getWindow().getDecorView();
        // The dialog's window needs focus for BACK to reach it.
        window.getViewRootImpl().windowFocusChanged(true);
        Keys.press(window, KeyEvent.KEYCODE_BACK);
        assertFalse(dialog.isShowing());
        // The activity finishes only after the delay, not on the key itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(act.isFinishing());
    }

    /** Without the live list address the list comes from the API host's "1-1-4". */
    @Test
    public void listFallsBackToApiHost() throws Exception {
        // This address finds nothing, which makes the list fall back.
        AppAdapter.getInstance().saveStr("live_list_url", server.url() + "/list/none.json");
        CRLiveAct act = open();
        assertTrue(act.legacyLoader.isLoaded());
        // The last request body names its method, and "1-1-4" is the fallback list call.
        assertEquals("1-1-4", server.lastRequest.get("method").getAsString());
        assertEquals(server.url() + "/live/world_news.m3u8", playing(act));
    }

    /** The speed monitor measures what arrives, and the live screen shows it. */
    @Test
    public void speedMonitorShowsTheDownloadSpeed() throws Exception {
        ShadowTrafficStats.setTotalRxBytes(1_000_000);
        CRLiveAct act = open();
        // 8,000,000 bytes arrive after opening. The view shows the rate with digits and dots only,
        // followed by MB/S.
        ShadowTrafficStats.setTotalRxBytes(9_000_000);
        Wait.until(() -> act.speedView.getText().toString().matches("[0-9.]+MB/S"));
    }
}
