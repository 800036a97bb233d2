/*
 * Lets the user move a preview subtitle up or down with the D-pad, then apply that offset to the
 * real subtitle. onCreate records the display metrics, and onCreateView inflates the preview and
 * attaches PositionKeyListener. onResume copies the dialog subtitle's padding onto the preview.
 * The listener turns up and down presses into top or bottom margins that change by stepPx per
 * press. Enter or center passes the active margin and edge to SubtitleStyleManager.applyPosition
 * for the parent dialog's subtitle view. The base class's rows and config sync never run here,
 * because onCreateView is fully replaced.
 */
package app.menu;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.android.hellotv.R;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.rendara.utils.Utils;
import com.models.vod.views.subtitle.widget.SimpleSubtitleView;

import app.detail.TaskDispatcher;
import app.subtitle.SubtitleStyleManager;

public final class SubtitlePositionPage extends SubtitleOptionsFragment {

    public SimpleSubtitleView subtitleView;
    public View positionRoot;
    public PositionKeyListener keyListener;
    /**
     * Filled in onCreate; its heightPixels anchors the bottom margin on the first down press.
     */
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * The direction key handled last; pressing a different direction re-anchors the preview to the
     * other edge.
     */
    public int lastKeyCode = -1;
    /**
     * Movement per key press: 10 pt converted to pixels for the current screen.
     */
    public final int stepPx;

    public SubtitlePositionPage() {
        this(null);
    }

    public SubtitlePositionPage(String title) {
        super(title);
        keyListener = new PositionKeyListener(this);
        stepPx = AdaptScreenUtils.pt2Px(10f);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no call to super, so the base page's rows and syncSelectionFromConfig are
        // skipped.
        positionRoot = inflater.inflate(R.layout.sub_adjust_position_page_layout, container, false);
        subtitleView = positionRoot.findViewById(R.id.sub_adjust_position_page_subv);
        positionRoot.setOnKeyListener(keyListener);
        Utils.changeViewFocus(positionRoot, true, true);
        return positionRoot;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (keyListener != null) {
            // Drops the listener's link to this page once the page is destroyed.
            keyListener.page = null;
            keyListener = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (positionRoot != null) {
            positionRoot.post(new TaskDispatcher(this, 16));
        }
        Fragment parent = getParentFragment();
        SimpleSubtitleView simpleSubtitleView = null;
        // Padding is copied from the dialog's subtitle so that text in the preview sits where it
        // does on the live view.
        if (parent instanceof SubtitleSettingsDialogFragment) {
            simpleSubtitleView = ((SubtitleSettingsDialogFragment) parent).subtitleView;
        }
        if (simpleSubtitleView != null) {
            subtitleView.setPadding(simpleSubtitleView.getPaddingLeft(), simpleSubtitleView.getPaddingTop(), simpleSubtitleView.getPaddingRight(), simpleSubtitleView.getPaddingBottom());
        }
        SubtitleStyleManager.getInstance().applyTextSize(subtitleView, "", false);
        SubtitleStyleManager.getInstance().applyPosition(subtitleView, "", "", false);
    }


    public static final class PositionKeyListener implements View.OnKeyListener {

        public SubtitlePositionPage page;

        public PositionKeyListener(SubtitlePositionPage page) {
            this.page = page;
        }

        @Override
        public final boolean onKey(View view, int keyCode, KeyEvent event) {
            boolean alignTop = false;
            FrameLayout.LayoutParams layoutParams;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {

                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        layoutParams = (FrameLayout.LayoutParams) page.subtitleView.getLayoutParams();

                        // The first up press after any other key anchors the preview to the top
                        // and starts from its current top minus one step, so it moves by one step
                        // instead of jumping. For example, a top of 600 with a step of 15 gives
                        // topMargin 585, and the next up press gives 570.
                        if (page.lastKeyCode != keyCode) {
                            layoutParams.gravity = Gravity.TOP;
                            layoutParams.topMargin = page.subtitleView.getTop() - page.stepPx;
                            page.lastKeyCode = keyCode;
                        } else {
                            layoutParams.topMargin -= page.stepPx;
                        }

                        // Margins are clamped at zero so the preview cannot move past the edge.
                        if (layoutParams.topMargin < 0) {
                            layoutParams.topMargin = 0;
                        }

                        page.subtitleView.setLayoutParams(layoutParams);
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        layoutParams = (FrameLayout.LayoutParams) page.subtitleView.getLayoutParams();

                        if (page.lastKeyCode != keyCode) {
                            layoutParams.gravity = Gravity.BOTTOM;
                            // Distance from the display bottom to the view's bottom, minus one
                            // step: a height of 1080, bottom of 900 and step of 15 give 165.
                            layoutParams.bottomMargin = page.displayMetrics.heightPixels - page.subtitleView.getBottom() - page.stepPx;

                            page.lastKeyCode = keyCode;
                        } else {
                            layoutParams.bottomMargin -= page.stepPx;
                        }

                        if (layoutParams.bottomMargin < 0) {
                            layoutParams.bottomMargin = 0;
                        }

                        page.subtitleView.setLayoutParams(layoutParams);
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Horizontal keys are ignored.
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:

                        Fragment parent = page.getParentFragment();
                        // Without the settings dialog as parent there is no live subtitle to
                        // update, so the key is left unhandled.
                        if (!(parent instanceof SubtitleSettingsDialogFragment)) {
                            return false;
                        }
                        layoutParams = (FrameLayout.LayoutParams) page.subtitleView.getLayoutParams();
                        // The preview's gravity decides which margin is applied; a gravity without
                        // all the top bits counts as bottom.
                        if ((layoutParams.gravity & Gravity.TOP) == Gravity.TOP){
                            alignTop = true;
                        }
                        SubtitleStyleManager.getInstance().applyPosition(
                                ((SubtitleSettingsDialogFragment) parent).subtitleView,
                                alignTop ?String.valueOf(layoutParams.topMargin):
                                String.valueOf(layoutParams.bottomMargin),
                                alignTop?"true":"false", true);
                }


            }

            // Every path returns false, so this listener never consumes a key event.
            return false;
        }
    }
}
