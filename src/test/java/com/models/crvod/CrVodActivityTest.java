/*
 * Tests of the CR VOD MainActivity built by Robolectric against the test server, with a logged-in
 * account and a cleared ActivityTracker. The helper shown idles the main looper and then returns
 * the fragment in the main container. The tests follow the activity from the entry fragment to the
 * home fragment and the card dialog, check that finishing it clears the tracker, and check that an
 * inactive account ends it with a result.
 */
package com.models.crvod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.hellotv.R;
import com.models.crvod.newvod.MainActivity;
import com.rendara.utils.Utils;
import com.renbevia.playback.PlaybackActTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.detail.VodMainFragment;
import app.video.AppState;
import fragments.EntryFragment;
import stubs.StandInServer;
import support.ActivityTracker;
import testing.StandIn;
import testing.Wait;
import ui.dialog.CardDialog;

@RunWith(RobolectricTestRunner.class)
public class CrVodActivityTest {
    private StandInServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
        PlaybackActTest.loggedIn();
        // Clears the tracker singleton so that its count covers only the activity built here.
        ActivityTracker.instance = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() throws Exception {
        StandIn.stop(server);
    }

    /**
     * Idles the main looper first so that pending fragment transactions are committed before the
     * container is read.
     */
    private Fragment shown() {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    /** The entry screen first; Enter (account active) opens the home; 26 opens the card dialog at the top. */
    @Test
    public void entryLeadsToTheHomeAndTheCardDialog() {
        assertTrue(shown() instanceof EntryFragment);
        // Exactly one activity is tracked.
        assertEquals(1, ActivityTracker.getInstance().count);
        activity.findViewById(R.id.cr_vod_entry_enter).performClick();
        assertTrue(shown() instanceof VodMainFragment);
        // the start image is not shown to an active account
        assertEquals(View.GONE, activity.findViewById(R.id.start_v).getVisibility());

        // Message 26 is posted to the activity's handler; the looper is then idled so that it is
        // handled before the dialog is looked up.
        Utils.sendMsg(MainActivity.getMainHandler(activity), 26);
        ShadowLooper.idleMainLooper();
        CardDialog dialog = (CardDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(Gravity.TOP | Gravity.CENTER, dialog.getWindow().getAttributes().gravity);
    }

    /** Ended otherwise than by the first screen's BACK (finish, or the system), the activity is destroyed cleanly. */
    @Test
    public void finishedActivityIsDestroyed() {
        assertTrue(shown() instanceof EntryFragment);
        // The activity is finished and then taken through pause, stop and destroy, after which the
        // tracker instance must be null.
        activity.finish();
        controller.pause().stop().destroy();
        assertNull(ActivityTracker.instance);
    }

    /** The account core finds the account inactive (the stand-in refuses it): the activity ends with the reason. */
    @Test
    public void inactiveAccountEndsTheActivityWithTheReason() throws Exception {
        // Starts the account init; the wait below idles the main looper on each poll, because the
        // outcome has to be handled on the main thread before the activity can finish.
        AppState.getInstance().startInitTask(activity.getApplicationContext(), true);
        Wait.until(() -> {
            ShadowLooper.idleMainLooper();
            return activity.isFinishing();
        });
        // -1 is the value of Activity.RESULT_OK.
        assertEquals(-1, shadowOf(activity).getResultCode());
        // The reason is carried in the INFO_KEY extra, which must be present.
        assertNotNull(shadowOf(activity).getResultIntent().getStringExtra("INFO_KEY"));
    }
}
