package app.subtitle;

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

import androidx.fragment.app.FragmentActivity;

import com.android.hellotv.R;
import com.google.gson.Gson;
import com.models.vod.views.subtitle.widget.SimpleSubtitleView;
import com.models.vod.views.subtitle.widget.utils.SubConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.menu.SubtitleOptionPage;
import app.menu.SubtitleOptionsFragment;
import app.menu.SubtitleSettingsDialogFragment;
import com.renbevia.playback.PlaybackActTest;
import model.SubtitleCue;
import stubs.StandInServer;
import testing.StandIn;
import testing.Wait;
import tv.danmaku.ijk.media.player.IMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SubtitleTest {
    private StandInServer server;
    private FragmentActivity activity;
    private SimpleSubtitleView subtitleView;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
        PlaybackActTest.loggedIn();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        subtitleView = new SimpleSubtitleView(activity);
        root.addView(subtitleView, new FrameLayout.LayoutParams(-2, -2));
        activity.setContentView(root);
        // what the VOD activity sets up: the subtitle prefs, then the config with its defaults
        SubtitleStyleManager.instance = null;
        SubConfigStore.getInstance().prefs = activity.getSharedPreferences(activity.getPackageName() + "_subtitles", Context.MODE_PRIVATE);
        SubConfigStore.getInstance().prefs.edit().clear().commit();
        new SubtitleStyleManager.SubtitleApplyTask(SubtitleStyleManager.getInstance(), activity).run();
    }

    @After
    public void stop() throws Exception {
        subtitleView.release();
        StandIn.stop(server);
    }

    /** A player stand-in for the cue clock: at the given position, playing. */
    private static IMediaPlayer playerAt(long[] position) {
        return (IMediaPlayer) Proxy.newProxyInstance(IMediaPlayer.class.getClassLoader(), new Class<?>[]{IMediaPlayer.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getCurrentPosition": return position[0];
                        case "isPlaying": return true;
                        default: return null;
                    }
                });
    }

    /** J16: the subtitle is downloaded once into subtitles/<host>/, then shown in step with the player. */
    @Test
    public void downloadedSubtitleIsShownAtThePlayersPosition() throws Exception {
        String url = server.url() + "/crvod/subtitles/ep1.srt";
        String[] path = new String[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 61) path[0] = msg.getData().getString(activity.getString(R.string.sub_src_path));
            }
        };
        new Thread(new SubtitleStyleManager.SubtitleDownloadTask(activity, url, handler)).start();
        Wait.until(() -> {
            ShadowLooper.idleMainLooper();
            return path[0] != null;
        });
        assertTrue(path[0].endsWith("subtitles" + File.separator + "127.0.0.1" + File.separator + "ep1.srt"));

        long[] position = {6000};
        subtitleView.controller.player = playerAt(position);
        subtitleView.loadSubtitle(path[0], "");
        Wait.until(() -> {
            // the cue lookup runs every 100 ms of the (test) clock
            ShadowLooper.idleMainLooper(150, java.util.concurrent.TimeUnit.MILLISECONDS);
            return subtitleView.getText().toString().startsWith("Second line");
        });
        position[0] = 9500; // between cues: nothing shown
        Wait.until(() -> {
            ShadowLooper.idleMainLooper(150, java.util.concurrent.TimeUnit.MILLISECONDS);
            return subtitleView.getText().length() == 0;
        });
    }

    /** The SRT rules: times to ms, lines joined, cues keyed by start. */
    @Test
    public void srtIsParsedIntoTimedCues() throws Exception {
        String srt = "\uFEFF1\r\n00:01:02,003 --> 00:01:04,500\r\nA\r\nB\r\n\r\n2\r\n01:00:00.000 --> 01:00:01.000\r\nC\r\n";
        List<SubtitleCue> cues = new java.util.ArrayList<>(SubtitleConstants.parse(
                new ByteArrayInputStream(srt.getBytes(StandardCharsets.UTF_8)), "x.srt").captions.values());
        assertEquals(2, cues.size());
        assertEquals(62003, cues.get(0).start);
        assertEquals(64500, cues.get(0).end);
        assertEquals("A<br/>B", cues.get(0).content);
        assertEquals(3600000, cues.get(1).start);
        assertNull(subtitle.SubtitleController.findCue(cues, 64500));
    }

    /** J16: the settings dialog's pages change the live subtitle at once and save the config. */
    @Test
    public void settingsDialogAppliesAndSavesTheStyle() {
        SubtitleSettingsDialogFragment dialog = new SubtitleSettingsDialogFragment(subtitleView);
        dialog.show(activity.getSupportFragmentManager(), "SubSetMainPage");
        ShadowLooper.idleMainLooper();
        SubtitleOptionsFragment menu = (SubtitleOptionsFragment) dialog.getChildFragmentManager().findFragmentById(R.id.sub_set_page_root_v);
        assertEquals(6, menu.itemViews.length);
        assertEquals("Font colour", menu.itemViews[4].getText().toString());

        menu.itemViews[4].performClick();
        ShadowLooper.idleMainLooper();
        SubtitleOptionPage colours = (SubtitleOptionPage) dialog.getChildFragmentManager().findFragmentById(R.id.sub_set_page_root_v);
        // the saved colour (the default, white) is preselected
        assertEquals(0, colours.selectedIndex);
        colours.itemViews[1].performClick();
        assertEquals(Color.parseColor("#FFFFEB3B"), subtitleView.getCurrentTextColor());

        // back pops the page to the menu; the size page then makes the text 150 %
        dialog.keyListener.onKey(dialog.getDialog(), android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        menu = (SubtitleOptionsFragment) dialog.getChildFragmentManager().findFragmentById(R.id.sub_set_page_root_v);
        menu.itemViews[5].performClick();
        ShadowLooper.idleMainLooper();
        SubtitleOptionPage sizes = (SubtitleOptionPage) dialog.getChildFragmentManager().findFragmentById(R.id.sub_set_page_root_v);
        sizes.itemViews[4].performClick();
        float base = activity.getResources().getDimension(R.dimen.subtitle_view_textsize);
        assertEquals(Math.round(base * 1.5f), subtitleView.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 1f);

        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        SubConfig saved = new Gson().fromJson(SubConfigStore.getInstance().prefs.getString("SUB_CFG", ""), SubConfig.class);
        assertEquals("#FFFFEB3B", saved.fontColor);
        assertEquals("150%", saved.fontSize);
        assertEquals("match", saved.widthType);
        assertFalse(dialog.isAdded());
    }
}
