/*
 * Shows the subtitle settings as a right-side panel dialog whose pages are child fragments swapped
 * into a single container. Pages reach the live subtitle through the public subtitleView field,
 * which onStart looks up in the activity when none was passed in. showPage pushes each page onto
 * the child back stack. BackKeyListener pops pages on back until the menu page is on top.
 * Dismissing the dialog saves the manager's config.
 */
package app.menu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.hellotv.R;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.models.vod.views.subtitle.widget.SimpleSubtitleView;

import java.util.List;
import java.util.Objects;

import app.subtitle.SubtitleStyleManager;

public final class SubtitleSettingsDialogFragment extends DialogFragment {

    public static final int DEFAULT_FLAG = 0;
    public SimpleSubtitleView subtitleView;
    public BackKeyListener keyListener;

    /**
     * For the fragment manager, which restores the dialog after the activity is recreated; onStart
     * then finds the page's subtitle again.
     */
    public SubtitleSettingsDialogFragment() {
    }

    public SubtitleSettingsDialogFragment(SimpleSubtitleView subtitleView) {
        this.subtitleView = subtitleView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyListener = new BackKeyListener(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Dialog d = getDialog();
        if (d != null) {
            // Must run before the dialog gets its content view, which DialogFragment sets after
            // onCreateView returns.
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setOnKeyListener(keyListener);
        }
        return inflater.inflate(R.layout.sub_set_page_layout, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Released so that a destroyed dialog no longer holds the subtitle view.
        subtitleView = null;
        if (keyListener != null) {
            keyListener.dialog = null;
            keyListener = null;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // After a restore, the no-argument constructor leaves this null, so the view is looked up
        // by id.
        if (subtitleView == null) {
            subtitleView = requireActivity().findViewById(R.id.subtitle_view);
        }
        Dialog d = getDialog();
        Window window = d == null ? null : d.getWindow();
        if (window != null) {
            // Panel layout: a partly transparent black background, 500 pt wide, full height,
            // pinned right. The dim flag is set with a dim amount of zero, so the content behind
            // is not darkened.
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#a0000000")));
            final WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = AdaptScreenUtils.pt2Px(500.0f);
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.RIGHT;
            attributes.dimAmount = 0.0f;
            attributes.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(attributes);
            // The menu page goes onto the back stack like any other page, and back navigation
            // stops at it.
            showPage(new SubMenuFragment(getResources().getString(R.string.subtitle_set)));
        }
    }

    public final void showPage(Fragment page) {
        FragmentManager fm = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        // Each page gets its own back stack entry, so back returns to the page shown before it.
        transaction.addToBackStack(null);
        transaction.replace(R.id.sub_set_page_root_v, page);
        transaction.commit();
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Choices made in the pages are persisted when the dialog is dismissed.
        SubtitleStyleManager.getInstance().saveConfig();
    }


    public static final class BackKeyListener implements DialogInterface.OnKeyListener {

        public SubtitleSettingsDialogFragment dialog;

        public BackKeyListener(SubtitleSettingsDialogFragment dialog) {
            this.dialog = dialog;
        }

        @Override
        public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {

            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                List<Fragment> listFragments = dialog.getChildFragmentManager().getFragments();
                Objects.toString(listFragments);
                // The last fragment in the child list is taken as the current page. Any page other
                // than the menu is popped and the back key is consumed; on the menu, returning
                // false lets the dialog handle back and close.
                if (listFragments != null && !listFragments.isEmpty() && !(listFragments.get(listFragments.size() - 1) instanceof SubMenuFragment)) {
                    dialog.getChildFragmentManager().popBackStack();
                    return true;
                }
            }

            return false;
        }

    }
}
