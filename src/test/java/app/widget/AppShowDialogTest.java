/*
 * A test that drives MainActivity by the remote's keys to one of its app slots, which opens an
 * AppShowDialog. Two launcher apps are registered with the Robolectric package manager and the
 * saved slots are cleared first. The test then checks that the grid lists the apps in label order,
 * that a pick closes the dialog, and that the pick is stored as JSON in SP_SAVE_APPS under the
 * slot's key.
 */
package app.widget;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.hellotv.R;
import com.blankj.utilcode.util.SPUtils;
import com.renbevia.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandInServer;
import testing.Keys;
import testing.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class AppShowDialogTest {

    /**
     * Builds a launcher entry that needs no resources: its label is set through nonLocalizedLabel,
     * and its activity name is the package name plus ".Main".
     */
    private static ResolveInfo launcherApp(String pkg, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = label;
        return info;
    }

    /** A main screen slot opens the picker, whose grid lists the launcher apps by label; a pick is saved under the slot's key. */
    @Test
    public void slotPicksAnAppAndSavesItUnderItsKey() throws Exception {
        StandInServer server = StandIn.start();
        // Leaving touch mode lets views take focus from key events, which the key presses below
        // depend on.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        Intent main = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
        // Zed is registered before Ant, so the label order checked below cannot come from the
        // order of registration.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(main, launcherApp("org.example.zed", "Zed"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(main, launcherApp("org.example.ant", "Ant"));
        // An empty string clears any saved slot picks before the test.
        SPUtils.getInstance().put("SP_SAVE_APPS", "");

        // live TV -> recharge card -> the app slot below it, the third
        Keys.press(activity.getWindow().getDecorView(), KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        AppShowDialog dialog = (AppShowDialog) ShadowDialog.getLatestDialog();
        // The icon's tag is the key that the pick is saved under.
        assertEquals("app_3", dialog.iconView.getTag());
        // Ant, this app, Zed in label order: the third is Zed
        View window = dialog.getWindow().getDecorView();
        // Marks the dialog's window as focused so that findFocus returns its focused grid cell.
        window.getViewRootImpl().windowFocusChanged(true);
        assertEquals("Ant", ((TextView) window.findFocus().findViewById(R.id.app_show_text)).getText().toString());
        // From Ant, two presses right pass this app and land on Zed.
        Keys.press(window, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);

        assertFalse(dialog.isShowing());
        JSONObject saved = JSON.parseObject(SPUtils.getInstance().getString("SP_SAVE_APPS", ""));
        assertEquals("org.example.zed", saved.getString("app_3"));
        // A slot that was not picked is saved as an empty string.
        assertEquals("", saved.getString("app_1"));
        StandIn.stop(server);
    }
}
