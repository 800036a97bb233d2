/*
 * Saves a picked app's package name into a JSON object kept in SharedPreferences under
 * SP_SAVE_APPS, then closes the dialog. The key is the string form of the dialog's iconView tag.
 */
package app.widget;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.vellanex.data.db.SaveAppBean;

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
        String stored = spUtils.getString("SP_SAVE_APPS", "");
        // When nothing is stored yet, the object starts from the JSON form of a new SaveAppBean.
        JSONObject savedApps = JSON.parseObject(TextUtils.isEmpty(stored) ? JSON.toJSONString(new SaveAppBean()) : stored);
        // An existing entry under the same key is overwritten, and String.valueOf turns a null tag
        // into the key "null".
        savedApps.put(String.valueOf(this.dialog.iconView.getTag()), this.packageName);
        String json = JSON.toJSONString(savedApps);
        spUtils.put("SP_SAVE_APPS", json);
        this.dialog.dismiss();
    }
}
