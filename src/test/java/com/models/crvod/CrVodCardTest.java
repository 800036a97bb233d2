/*
 * A test that shows a CardDialog in a Robolectric activity, types a card number and password, and
 * submits the card. It then checks that the dialog closes, that the test server receives a "1-1-6"
 * request whose params carry the card number, and that the paying toast appears.
 */
package com.models.crvod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.android.hellotv.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import callbacks.CardResultListener;
import stubs.StandInServer;
import testing.StandIn;
import testing.Wait;
import ui.dialog.CardDialog;

@RunWith(RobolectricTestRunner.class)
public class CrVodCardTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stop() throws Exception {
        StandIn.stop(server);
    }

    /** The CR VOD card dialog (its own result listener) sends the card to the API host. */
    @Test
    public void crVodCardGoesToTheAccountCore() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CardDialog dialog = new CardDialog(activity);
        // The dialog cannot be cancelled, so it can only close through the submit.
        dialog.setCancelable(false);
        dialog.setOnResultListener(new CardResultListener(new Handler(Looper.getMainLooper()), 0));
        dialog.show();
        ((EditText) dialog.findViewById(R.id.card_id_input)).setText("1234567");
        ((EditText) dialog.findViewById(R.id.card_ps_input)).setText("7654321");
        dialog.findViewById(R.id.card_input_submit).performClick();
        // The dialog is already closed on submit, before the request reaches the server.
        assertFalse(dialog.isShowing());
        // Polls until the server's last JSON request carries method "1-1-6"; an earlier request
        // with another method does not end the wait.
        Wait.until(() -> server.lastRequest != null && server.lastRequest.get("method").getAsString().equals("1-1-6"));
        JsonObject params = server.lastRequest.getAsJsonObject("params");
        assertEquals("1234567", params.get("card_sn").getAsString());
        // The toast is posted to the main thread, so each poll idles the main looper before
        // checking.
        Wait.until(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            return ShadowToast.showedToast(activity.getString(R.string.paying));
        });
    }
}
