package com.renbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.android.hellotv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServer;
import testing.StandIn;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() throws Exception {
        StandIn.stop(server);
    }

    /** The launcher shows its entries, logs in in the background and shows the refusal. */
    @Test
    public void startShowsEntriesAndNotActivatedTips() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(activity.getString(R.string.main_live), ((TextView) activity.findViewById(R.id.main_live)).getText().toString());
        // These four entries are checked only for being visible; their labels are not compared.
        for (int id : new int[]{R.id.main_playback, R.id.main_vod, R.id.main_card, R.id.main_account}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        Wait.until(() -> activity.tipsView.getVisibility() == View.VISIBLE);
        String tips = activity.tipsView.getText().toString();
        // The tip's own text is the assertion message, so a failure shows what was actually
        // displayed.
        assertTrue(tips, tips.contains("not activated") && tips.contains("403"));
        // The child is taken before its text exists; the wait below polls it until its length is
        // nonzero.
        TextView notice = (TextView) activity.noticeBanner.getChildAt(0);
        Wait.until(() -> notice.length() > 0);
        assertEquals("Notice", notice.getText().toString());
    }
}
