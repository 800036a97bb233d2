package app.subtitle;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.android.hellotv.R;
import com.google.gson.Gson;
import com.models.vod.views.medias.IjkVideoView;
import com.models.vod.views.subtitle.widget.SimpleSubtitleView;
import com.models.vod.views.subtitle.widget.utils.SubConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.menu.SubtitleSettingsDialogFragment;
import com.renbevia.playback.PlaybackActTest;
import model.SubtitleCue;
import stubs.StandInServer;
import testing.Keys;
import testing.StandIn;
import testing.Wait;

/**
 * The qualifiers give a landscape television screen of 1280 by 720 dp at mdpi. The settings
 * dialog's key order is checked on this layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class SubtitleTest {
    private StandInServer server;
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private SimpleSubtitleView subtitleView;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
        PlaybackActTest.loggedIn();
        // Out of touch mode, as with a remote, views take focus from the D-pad keys, so findFocus
        // has a view to return.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        FrameLayout root = new FrameLayout(activity);
        subtitleView = new SimpleSubtitleView(activity);
        // -2 is WRAP_CONTENT for both width and height.
        root.addView(subtitleView, new FrameLayout.LayoutParams(-2, -2));
        activity.setContentView(root);
        // what the VOD activity sets up: the subtitle prefs, then the config with its defaults
        SubtitleStyleManager.instance = null;
        SubConfigStore.getInstance().prefs = activity.getSharedPreferences(activity.getPackageName() + "_subtitles", Context.MODE_PRIVATE);
        // commit writes at once, unlike apply, so the store is empty before the apply task reads
        // it and fills in the defaults.
        SubConfigStore.getInstance().prefs.edit().clear().commit();
        new SubtitleStyleManager.SubtitleApplyTask(SubtitleStyleManager.getInstance(), activity).run();
    }

    @After
    public void stop() throws Exception {
        subtitleView.release();
        StandIn.stop(server);
    }

    /**
     * The subtitle is downloaded once into subtitles/<host>/ and shows the cue at the
     * position of the player, which plays the stand-in's media of a CR VOD episode; the settings
     * dialog, shown as the player's menu shows it, changes the shown cue's colour by the remote's
     * keys, and BACK closes it and saves the config.
     */
    @Test
    public void subtitleFollowsThePlayerAndTheDialogChangesAndSavesIt() throws Exception {
        String url = server.url() + "/crvod/subtitles/ep1.srt";
        // An anonymous class can only capture effectively final locals, so the path is passed out
        // through a one-element array.
        String[] path = new String[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only a message whose what is 61 is read for the path. Any other message leaves
                // it null, and the wait keeps going.
                if (msg.what == 61) path[0] = msg.getData().getString(activity.getString(R.string.sub_src_path));
            }
        };
        new Thread(new SubtitleStyleManager.SubtitleDownloadTask(activity, url, handler)).start();
        Wait.until(() -> path[0] != null);
        assertTrue(path[0].endsWith("subtitles" + File.separator + "127.0.0.1" + File.separator + "ep1.srt"));

        // as the detail page does: the prepared player becomes the subtitle's clock, then the subtitle loads
        IjkVideoView video = new IjkVideoView(activity);
        ((FrameLayout) subtitleView.getParent()).addView(video, 0);
        video.setOnPreparedListener(mp -> {
            subtitleView.controller.player = mp;
            subtitleView.loadSubtitle(path[0], "");
        });
        video.setVideoPath(server.url() + "/vod/play.m3u8?m=118&e=1");
        video.start();
        Wait.until(() -> subtitleView.getText().length() > 0, 50);
        // The cue is looked up at the player's own position, so the shown text must be the cue for
        // the player's time.
        SubtitleCue cue = subtitle.SubtitleController.findCue(subtitleView.controller.subtitles, video.getCurrentPosition());
        assertEquals("Hello from the stand-in", cue.content);
        assertEquals(cue.content, subtitleView.getText().toString());

        SubtitleSettingsDialogFragment dialog = new SubtitleSettingsDialogFragment(subtitleView);
        dialog.show(activity.getSupportFragmentManager(), "SubSetMainPage");
        ShadowLooper.idleMainLooper();
        View window = dialog.getDialog().getWindow().getDecorView();
        // The dialog's window is told it has focus, so its rows can hold focus and key presses
        // reach them.
        window.getViewRootImpl().windowFocusChanged(true);
        // the menu's first row has the focus; down to the fifth, font colour, whose page has the saved
        // colour (white) focused; down to yellow
        assertEquals("Position", ((TextView) window.findFocus()).getText().toString());
        Keys.press(window, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        assertEquals("White", ((TextView) window.findFocus()).getText().toString());
        Keys.press(window, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        // parseColor reads the eight hex digits as alpha, red, green, blue. The view's colour must
        // equal the string that is later saved.
        assertEquals(Color.parseColor("#FFFFEB3B"), subtitleView.getCurrentTextColor());
        // A colour change restyles the view but keeps the shown cue's text.
        assertEquals(cue.content, subtitleView.getText().toString());

        // BACK pops the page, BACK on the menu closes the dialog, which saves the config
        Keys.press(window, KEYCODE_BACK, KEYCODE_BACK);
        assertFalse(dialog.isAdded());
        // The config comes back as the JSON the dialog stored under SUB_CFG when it closed.
        SubConfig saved = new Gson().fromJson(SubConfigStore.getInstance().prefs.getString("SUB_CFG", ""), SubConfig.class);
        assertEquals("#FFFFEB3B", saved.fontColor);
        // widthType was never touched in the dialog. Its default in the saved JSON shows that the
        // whole config is written, not only the changed field.
        assertEquals("match", saved.widthType);
    }

    /**
     * The settings dialog, open on its font colour page, is restored with its pages when the
     * activity is recreated (a configuration change), and its keys work as before.
     */
    @Test
    public void settingsDialogIsRestoredWhenTheActivityIsRecreated() throws Exception {
        new SubtitleSettingsDialogFragment(subtitleView).show(activity.getSupportFragmentManager(), "SubSetMainPage");
        ShadowLooper.idleMainLooper();
        Keys.press(dialogWindow(activity), KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        // recreate destroys the activity and builds a new one. The fragment manager brings the
        // dialog back by its tag, still open on the colour page.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        // The activity from setup is stale after recreate, so the dialog and its window come from
        // controller.get().
        SubtitleSettingsDialogFragment dialog = (SubtitleSettingsDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("SubSetMainPage");
        // the menu is shown again on top: down to font size, its page; BACK, BACK closes the dialog
        View window = dialogWindow(controller.get());
        assertEquals("Position", ((TextView) window.findFocus()).getText().toString());
        // Five downs reach font size, one row below font colour. Its page focuses the saved size.
        Keys.press(window, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        assertEquals("100%", ((TextView) window.findFocus()).getText().toString());
        Keys.press(window, KEYCODE_BACK, KEYCODE_BACK);
        assertFalse(dialog.isAdded());
    }

    /**
     * Finds the dialog by the tag it was shown under and gives its window focus. It fails if no
     * dialog with that tag is added.
     */
    private static View dialogWindow(FragmentActivity activity) {
        SubtitleSettingsDialogFragment dialog = (SubtitleSettingsDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SubSetMainPage");
        View window = dialog.getDialog().getWindow().getDecorView();
        window.getViewRootImpl().windowFocusChanged(true);
        return window;
    }

    /**
     * A subtitle download that breaks off partway keeps no file, so the next try of the same
     * address downloads it whole instead of handing on the broken part.
     */
    @Test
    public void brokenDownloadIsNotKeptAsTheSubtitle() throws Exception {
        byte[] srt = "1\n00:00:01,000 --> 00:00:02,000\nWhole\n".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port. The backlog of 2 covers the two connections the
        // test makes.
        try (ServerSocket listener = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
            // the first answer stops after 10 of its bytes, the second is whole
            new Thread(() -> {
                for (int n : new int[]{10, srt.length}) {
                    try (Socket s = listener.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                        // The request headers are read up to the blank line before any answer is
                        // written.
                        while (!in.readLine().isEmpty()) { }
                        OutputStream out = s.getOutputStream();
                        // Content-Length always announces the whole file. The cut answer therefore
                        // ends short of its stated length instead of passing as a complete small
                        // file.
                        out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + srt.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                        // Connection: close ends each answer with its socket, so the second try
                        // opens a new connection, which the loop accepts.
                        out.write(srt, 0, n);
                    } catch (IOException e) {
                        // On a socket error the thread stops serving. The test then fails on the
                        // missing file.
                        return;
                    }
                }
            }).start();
            String url = "http://127.0.0.1:" + listener.getLocalPort() + "/sub/broken.srt";
            String[] path = new String[1];
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Every message's path is kept, so a message sent for the broken download
                    // would show up as a non-null path.
                    path[0] = msg.getData().getString(activity.getString(R.string.sub_src_path));
                }
            };
            // run, not start, keeps the download on the test thread. idleMainLooper then delivers
            // whatever it posted.
            new SubtitleStyleManager.SubtitleDownloadTask(activity, url, handler).run();
            ShadowLooper.idleMainLooper();
            assertNull(path[0]);
            new SubtitleStyleManager.SubtitleDownloadTask(activity, url, handler).run();
            ShadowLooper.idleMainLooper();
            // The file must hold exactly the whole body, not the first 10 bytes from the broken
            // try.
            assertEquals(new String(srt, StandardCharsets.UTF_8), new String(java.nio.file.Files.readAllBytes(new File(path[0]).toPath()), StandardCharsets.UTF_8));
        }
    }

    /** The SRT rules: times to ms, lines joined, cues keyed by start. */
    @Test
    public void srtIsParsedIntoTimedCues() throws Exception {
        // The input has a byte order mark, CRLF line ends, a two-line cue, and a second cue that
        // uses '.' instead of ',' before the milliseconds.
        String srt = "\uFEFF1\r\n00:01:02,003 --> 00:01:04,500\r\nA\r\nB\r\n\r\n2\r\n01:00:00.000 --> 01:00:01.000\r\nC\r\n";
        List<SubtitleCue> cues = new java.util.ArrayList<>(SubtitleConstants.parse(
                new ByteArrayInputStream(srt.getBytes(StandardCharsets.UTF_8)), "x.srt").captions.values());
        assertEquals(2, cues.size());
        // 00:01:02,003 is 62 s and 3 ms, so 62 * 1000 + 3 = 62003.
        assertEquals(62003, cues.get(0).start);
        assertEquals(64500, cues.get(0).end);
        // The cue's lines A and B are joined with <br/>.
        assertEquals("A<br/>B", cues.get(0).content);
        // 01:00:00.000 is one hour, so 3600 * 1000 = 3600000 ms.
        assertEquals(3600000, cues.get(1).start);
        // The first cue ends at 64500 and the second starts at 3600000, so no cue covers 64500. A
        // cue's end is not part of it.
        assertNull(subtitle.SubtitleController.findCue(cues, 64500));
    }
}
