package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.hellotv.R;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppShowDialogTest {

    private static ResolveInfo launcherApp(String pkg, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = label;
        return info;
    }

    /** J20: the grid lists the launcher apps by label; a click saves that app under the icon's tag. */
    @Test
    public void pickedAppIsSavedUnderTheIconsTag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent main = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(main, launcherApp("org.example.zed", "Zed"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(main, launcherApp("org.example.ant", "Ant"));
        SPUtils.getInstance().put("SP_SAVE_APPS", "");

        AppShowDialog dialog = new AppShowDialog(activity,
                LayoutInflater.from(activity).inflate(R.layout.app_show_dialog, null));
        // the caller's icon slot whose app is picked
        dialog.iconView = new ImageView(activity);
        dialog.iconView.setTag("app_3");
        dialog.show();

        // the two added apps and this app's own launcher entry, in label order
        java.util.List<String> labels = new java.util.ArrayList<>();
        for (int i = 0; i < dialog.appLayout.getChildCount(); i++) {
            labels.add(((TextView) dialog.appLayout.getChildAt(i).findViewById(R.id.app_show_text)).getText().toString());
        }
        assertEquals(3, labels.size());
        assertEquals("Ant", labels.get(0));
        dialog.appLayout.getChildAt(labels.indexOf("Zed")).findViewById(R.id.app_show_lin).performClick();

        assertFalse(dialog.isShowing());
        com.alibaba.fastjson.JSONObject saved = JSON.parseObject(SPUtils.getInstance().getString("SP_SAVE_APPS", ""));
        assertEquals("org.example.zed", saved.getString("app_3"));
        assertTrue(saved.containsKey("app_1"));
        assertEquals("", saved.getString("app_1"));
    }
}
