package app.widget;

import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.vellanex.data.db.SaveAppBean;

/**
 * Saves the chosen package under the dialog icon's tag in shared preferences, then closes the
 * dialog.
 */
public final class SaveAppClickListener implements View.OnClickListener {
    public final AppShowDialog dialog;
    public final String packageName;

    public SaveAppClickListener(AppShowDialog dialog, String packageName) {
        this.dialog = dialog;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(View view) {
        SPUtils spUtils = SPUtils.getInstance();
        String string = spUtils.sp.getString("SP_SAVE_APPS", "");
        // With nothing stored yet, parsing starts from a serialized empty SaveAppBean.
        q0.e_2 savedApps = q0.a_2.h(TextUtils.isEmpty(string) ? q0.a_2.l(new SaveAppBean()) : string);
        // The tag text is the key, so picking again for the same icon replaces the earlier
        // package.
        savedApps.put(String.valueOf(this.dialog.iconView.getTag()), this.packageName);
        String json = q0.a_2.o(savedApps);
        // apply writes asynchronously, so the dialog closes without waiting for the disk.
        spUtils.sp.edit().putString("SP_SAVE_APPS", json).apply();
        this.dialog.dismiss();
    }
}
