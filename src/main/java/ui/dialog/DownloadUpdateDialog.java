/*
 * Dialog offering to install a downloaded update package. The install button passes apkFile, which
 * callers must set before it is clicked, to Utils.installAPKF with the app's file provider
 * authority. Cancel sends a back press to a MainActivity host and then dismisses. The click
 * listener holds the dialog weakly. onStop detaches the listener and drops the buttons and the
 * context, so the dialog's buttons no longer respond after it stops.
 */
package ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.hellotv.R;
import com.rendara.utils.Utils;
import com.renbevia.MainActivity;
import com.utils.AppMain;

import java.io.File;
import java.lang.ref.WeakReference;

public final class DownloadUpdateDialog extends KeyInterceptDialog {

    public Button installButton;
    public Button cancelButton;
    public File apkFile;
    public DownloadClickListener clickListener;
    public Context context;

    public DownloadUpdateDialog(Context context, String tips) {
        super(context, R.style.Dialog);
        setContentView(R.layout.download_update_view);
        this.context = context;
        // Back and outside touches cannot close the dialog; only the cancel button path dismisses
        // it.
        setCancelable(false);
        this.clickListener = new DownloadClickListener(this);
        // A null or empty tips value keeps the text from the layout.
        if (!TextUtils.isEmpty(tips)) {
            TextView tipsView = findViewById(R.id.download_update_tips);
            tipsView.setText(tips);
        }
        installButton = findViewById(R.id.download_update_install);
        cancelButton = findViewById(R.id.download_update_cancel);
        installButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }

    /**
     * The listeners are cleared before the button fields are nulled, because nulling the fields
     * first would lose the views.
     */
    @Override
    public void onStop() {
        super.onStop();
        clickListener = null;
        installButton.setOnClickListener(null);
        cancelButton.setOnClickListener(null);
        cancelButton = null;
        installButton = null;
        context = null;
    }

    public static final class DownloadClickListener implements View.OnClickListener {

        /**
         * Holding the dialog weakly lets it be collected even if the buttons keep this listener. A
         * cleared reference makes the click do nothing.
         */
        public final WeakReference<DownloadUpdateDialog> dialogRef;

        public DownloadClickListener(DownloadUpdateDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onClick(View view) {

            final DownloadUpdateDialog dialog = dialogRef.get();
            if (null == dialog) {
                return;
            }

            switch (view.getId()) {
                case R.id.download_update_install:
                    // Install leaves the dialog showing.
                    Utils.installAPKF(AppMain.ctx(), "com.android.hellotv.fileprovider", dialog.apkFile);
                    break;
                case R.id.download_update_cancel:
                    // The context is null after onStop, and a context that is not a MainActivity
                    // gets no back press; the dialog is dismissed either way.
                    if (null != dialog.context && dialog.context instanceof MainActivity) {
                        ((MainActivity)dialog.context).onBackPressed();
                    }
                    dialog.dismiss();
                    break;
                    default:
                        break;
            }
        }
    }
}
