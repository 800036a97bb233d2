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

/**
 * Moves a preview subtitle up or down with keys and saves the position on confirm.
 */
public final class SubtitlePositionPage extends SubtitleOptionsFragment {

    public SimpleSubtitleView subtitleView;
    public View rootView3;
    public PositionKeyListener keyListener;
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    public int lastKeyCode = -1;
    public final int stepPx;

    public SubtitlePositionPage() {
        this(null);
    }

    public SubtitlePositionPage(String title) {
        super(title);
        keyListener = new PositionKeyListener(this);
        // Each key press moves the subtitle by this many pixels.
        stepPx = AdaptScreenUtils.pt2Px(10f);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen height in these metrics turns the view's bottom edge into a bottom margin.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the base page this view is rebuilt every time and needs no option arrays.
        rootView3 = inflater.inflate(R.layout.sub_adjust_position_page_layout, container, false);
        subtitleView = rootView3.findViewById(R.id.sub_adjust_position_page_subv);
        // The root must hold focus for the key listener to receive presses.
        rootView3.setOnKeyListener(keyListener);
        Utils.changeViewFocus(rootView3, true, true);
        return rootView3;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (keyListener != null) {
            keyListener.page = null;
            keyListener = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (rootView3 != null) {
            rootView3.post(new TaskDispatcher(this, 16));
        }
        Fragment fragment2 = getParentFragment();
        SimpleSubtitleView simpleSubtitleView = null;
        if (fragment2 instanceof SubtitleSettingsDialogFragment) {
            simpleSubtitleView = ((SubtitleSettingsDialogFragment) fragment2).subtitleView;
        }
        if (simpleSubtitleView != null) {
            // The preview copies the real subtitle's padding so its position matches what will be
            // saved.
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
            // 0 is the key-down action, so each press is handled once.
            if (event.getAction() == 0) {

                switch (keyCode) {
                    case 19:
                        layoutParams = (FrameLayout.LayoutParams) page.subtitleView.getLayoutParams();

                        // The first up press switches the anchor to the top and turns the current
                        // top into a margin; later presses just subtract one step.
                        if (page.lastKeyCode != keyCode) {
                            layoutParams.gravity = 48;
                            // For example a top of 300 with a step of 25 gives a margin of 275.
                            layoutParams.topMargin = page.subtitleView.getTop() - page.stepPx;
                            page.lastKeyCode = keyCode;
                        } else {
                            layoutParams.topMargin -= page.stepPx;
                        }

                        // The margin is clamped at 0 so the subtitle cannot leave the top of the
                        // screen.
                        if (layoutParams.topMargin < 0) {
                            layoutParams.topMargin = 0;
                        }

                        page.subtitleView.setLayoutParams(layoutParams);
                        break;
                    case 20:
                        layoutParams = (FrameLayout.LayoutParams) page.subtitleView.getLayoutParams();

                        if (page.lastKeyCode != keyCode) {
                            // Down anchors to the bottom and measures the margin from the screen's
                            // bottom edge.
                            layoutParams.gravity = 80;
                            // For example a height of 1080, a bottom of 1000 and a step of 25 give
                            // 55.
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
                    // Left and right are consumed here with no effect.
                    case 21:
                    case 22:
                        break;
                    case 23:
                    case 66:

                        Fragment fragment2 = page.getParentFragment();
                        // Without the settings dialog as parent there is no subtitle view to apply
                        // the position to.
                        if (!(fragment2 instanceof SubtitleSettingsDialogFragment)) {
                            return false;
                        }
                        layoutParams = (FrameLayout.LayoutParams) page.subtitleView.getLayoutParams();
                        // Top gravity means the top margin is saved; otherwise the bottom margin
                        // is.
                        if ((layoutParams.gravity & Gravity.TOP) == 48){
                            alignTop = true;
                        }
                        SubtitleStyleManager.getInstance().applyPosition(
                                ((SubtitleSettingsDialogFragment) fragment2).subtitleView,
                                alignTop ?String.valueOf(layoutParams.topMargin):
                                String.valueOf(layoutParams.bottomMargin),
                                alignTop?"true":"false", true);
                }


            }

            // Every key returns false, so handling continues past this listener.
            return false;
        }
    }
}
