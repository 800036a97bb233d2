/*
 * Two-choice dialog over MainActivity. Each of two root frames shows its logo only while it has
 * focus. Clicking either frame passes the clicked view to the activity's jumpToOthPage and
 * dismisses. A global focus listener logs every focus move in the dialog's view tree. onStop cuts
 * the handlers off by nulling their owner, and both handlers check the owner and the activity
 * before acting.
 */
package ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.hellotv.R;
import com.rendara.utils.MLog;
import com.renbevia.MainActivity;

public final class SelectDialog extends KeyInterceptDialog {

    public static final String TAG = SelectDialog.class.getSimpleName();

    public MainActivity mainActivity;
    public FrameLayout rootView1;
    public FrameLayout rootView2;
    public ImageView logoView1;
    public ImageView logoView2;
    public ClickHandler clickHandler;
    public FocusHandler focusHandler;

    public SelectDialog(Context context) {
        super(context, R.style.Dialog);
        // The context must be a MainActivity, or this cast throws.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cr_sel_dialog_layout);
        rootView1 = findViewById(R.id.cr_sel_root_v);
        rootView2 = findViewById(R.id.cr_sel_root_v1);
        logoView1 = findViewById(R.id.cr_sel_logo_v);
        logoView2 = findViewById(R.id.cr_sel_logo_v1);
        clickHandler = new ClickHandler(this);
        focusHandler = new FocusHandler(this);
        rootView1.setOnClickListener(clickHandler);
        rootView2.setOnClickListener(clickHandler);
        rootView1.setOnFocusChangeListener(focusHandler);
        rootView2.setOnFocusChangeListener(focusHandler);
        // The listener is registered on the tree that holds both frames, so it logs every focus
        // change inside the dialog, not only rootView1's.
        rootView1.getViewTreeObserver().addOnGlobalFocusChangeListener(new GlobalFocusLogger());
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != clickHandler) {
            // The handlers stay attached to the views. Nulling owner makes a late click or focus
            // event after stop return without acting.
            clickHandler.owner = null;
            clickHandler = null;
        }
        if (null != focusHandler) {
            focusHandler.owner = null;
            focusHandler = null;
        }
    }

    public static final class GlobalFocusLogger implements ViewTreeObserver.OnGlobalFocusChangeListener {

        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            MLog.d(TAG, String.format("onGlobalFocusChanged oldFocus=%s\nnewFocus=%s", oldFocus, newFocus));
        }
    }

    public static final class ClickHandler implements View.OnClickListener  {

        public SelectDialog owner;

        public ClickHandler(SelectDialog owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            if (null != owner && null != owner.mainActivity) {
                // The clicked frame is passed to the activity, which tells the two choices apart
                // by it; the dialog closes afterwards.
                owner.mainActivity.jumpToOthPage(view);
                owner.dismiss();
            }
        }
    }

    public static final class FocusHandler implements View.OnFocusChangeListener {
        public SelectDialog owner;

        public FocusHandler(SelectDialog owner) {
            this.owner = owner;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (null == owner || owner.mainActivity == null) {
                return;
            }
            MLog.d(TAG, "onFocusChange " + view + " " + hasFocus);
            // GONE hides the logo and removes its space. For example, moving focus from the first
            // frame to the second hides logo 1 and shows logo 2.
            int visibility = hasFocus ? View.VISIBLE : View.GONE;
            switch (view.getId()) {
                case R.id.cr_sel_root_v:
                    owner.logoView1.setVisibility(visibility);
                    break;
                case R.id.cr_sel_root_v1:
                    owner.logoView2.setVisibility(visibility);
                    break;
                    default:
                        break;
            }
        }
    }
}
