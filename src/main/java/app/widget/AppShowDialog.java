/*
 * Builds a dialog listing each launchable app with its icon and label, sorted by display name.
 * Each entry's click listener is a SaveAppClickListener holding this dialog and the app's package
 * name. That listener stores the choice under the key in iconView's tag and then closes the
 * dialog. Callers must set iconView before any entry is clicked.
 */
package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.android.hellotv.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppShowDialog extends Dialog {
    // Not set here; its tag is the key a picked app is saved under.
    public ImageView iconView;
    public GridLayout appLayout;
    public VerticalGridView gridView;

    /**
     * contentView must contain the app_show_lay and app_vg views, which findViewById can only find
     * after setContentView, so the order of these calls matters.
     */
    public AppShowDialog(Context context, View contentView) {
        super(context, R.style.DialogTheme);
        setContentView(contentView);
        this.appLayout = findViewById(R.id.app_show_lay);
        this.gridView = findViewById(R.id.app_vg);
        this.gridView.setNumColumns(6);
        this.gridView.setVerticalSpacing((int) getContext().getResources().getDimension(R.dimen.dimen_8pt));
        // A single params object with a fixed 330 by 130 pixel size and an 8 pixel margin on each
        // side is shared by every entry. These are raw pixels, not density-scaled values.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(330, 130);
        layoutParams.setMargins(8, 8, 8, 8);
        PackageManager packageManager = getContext().getPackageManager();
        // Finds the launcher entry activities, matching all of them (MATCH_ALL).
        List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), PackageManager.MATCH_ALL);
        // DisplayNameComparator orders by the label loaded through the PackageManager, so entries
        // appear in order of the name the user sees.
        Collections.sort(queryIntentActivities, new ResolveInfo.DisplayNameComparator(packageManager));
        List<String> packageNames = new ArrayList<>();
        for (ResolveInfo resolveInfo : queryIntentActivities) {
            String label = resolveInfo.loadLabel(packageManager).toString();
            Drawable icon = resolveInfo.activityInfo.loadIcon(packageManager);
            String packageName = resolveInfo.activityInfo.packageName;
            packageNames.add(packageName);
            // Inflated with no parent, so the layout params passed to addView below decide the
            // entry's size.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.app_show_main, null);
            ImageView imageView = itemView.findViewById(R.id.app_show_img);
            TextView textView = itemView.findViewById(R.id.app_show_text);
            FrameLayout frameLayout = itemView.findViewById(R.id.app_show_lin);
            imageView.setImageDrawable(icon);
            textView.setText(label);
            this.appLayout.addView(itemView, layoutParams);
            // Clicks are taken on the inner FrameLayout of each entry rather than on the whole
            // item view.
            frameLayout.setOnClickListener(new SaveAppClickListener(this, packageName));
        }
    }
}
