/*
 * A single Runnable type that runs one of many short focus and UI jobs, chosen by kind, against a
 * target object that is cast to the type that job expects. Kinds 0 to 19 each have their own
 * branch, and every other value, negative or above 19, falls to the default, which treats the
 * target as a PsDialog. A target of the wrong type for its kind throws ClassCastException when
 * run.
 */
package app.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import adapters.VodKindAdapter;
import app.adapter.MovieGridAdapter;
import support.DeviceUtils;

import com.rendara.utils.Utils;
import com.models.crvod.newvod.MainActivity;
import com.renbevia.playback.PlaybackAct;

import ui.dialog.PsDialog;

public final class TaskDispatcher implements Runnable {
    /**
     * Picks the branch in run and fixes which type target must have.
     */
    public final int kind;

    /**
     * Object the chosen branch casts and acts on.
     */
    public final Object target;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                app.detail.VodDetailFragment.JuJiItemListener juJiListener = (app.detail.VodDetailFragment.JuJiItemListener) target;
                // Kinds 0 and 3 do the same work from different listeners: the upper list may take
                // focus again, then the kind adapter focuses its selected page.
                juJiListener.owner.upListRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                VodKindAdapter adapter = juJiListener.owner.kindAdapter;
                adapter.focusItem(adapter.selectedPage);
                break;
            }
            case 1:
                app.detail.VodDetailFragment.MessageHandler detailHandler = (app.detail.VodDetailFragment.MessageHandler) target;
                // Kinds 1 and 2 move focus to the detail fragment's play button.
                DeviceUtils.changeViewFocus(detailHandler.owner.playBtn, true, true);
                break;
            case 2:
                app.detail.VodDetailFragment.FocusListener listener = (app.detail.VodDetailFragment.FocusListener) target;
                DeviceUtils.changeViewFocus(listener.owner.playBtn, true, true);
                break;
            case 3: {
                app.detail.VodDetailFragment.KeyListener keyListener = (app.detail.VodDetailFragment.KeyListener) target;
                keyListener.owner.upListRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                VodKindAdapter adapter = keyListener.owner.kindAdapter;
                adapter.focusItem(adapter.selectedPage);
                break;
            }
            case 4: {
                MainActivity.MainHandler mainHandler = (MainActivity.MainHandler) target;
                // The start view is hidden; the reference is then cleared.
                MainActivity.getStartV(mainHandler.activity).setVisibility(View.GONE);
                MainActivity.setStartV(mainHandler.activity, null);
                break;
            }
            case 5: {
                app.detail2.CategoryFocusListener categoryListener = (app.detail2.CategoryFocusListener) target;
                app.detail2.VodDetailFragment host = categoryListener.player;
                View videoView = host.videoView;
                // Runs only when a video view exists and the fragment is fullscreen. Both
                // focusable flags are set before requestFocus, because Android refuses focus to a
                // view that is not focusable in the current mode.
                if (videoView != null && host.fullScreen) {
                    videoView.setFocusable(true);
                    categoryListener.player.videoView.setFocusableInTouchMode(true);
                    categoryListener.player.videoView.requestFocus();
                }
                break;
            }
            case 6: {
                app.detail2.VodDetailFragment.KindListener kindListener = (app.detail2.VodDetailFragment.KindListener) target;
                // Focus moves to the lower list, then the selected episode is reselected, with a
                // negative index clamped to 0, so -1 selects item 0.
                DeviceUtils.changeViewFocus(kindListener.fragment.downList, true, true);
                app.adapter.EpisodeListAdapter adapter = kindListener.fragment.episodeAdapter;
                int position = adapter.selectedIndex;
                int p = position < 0 ? 0 : position;
                adapter.selectItem(p);
                break;
            }
            case 7: {
                app.detail2.VodDetailFragment.EpisodeListener episodeListener = (app.detail2.VodDetailFragment.EpisodeListener) target;
                DeviceUtils.changeViewFocus(episodeListener.fragment.upList, true, true);
                app.adapter.PageTitleAdapter adapter = episodeListener.fragment.kindAdapter;
                int value = adapter.selIndex;
                // A negative selection index, such as -1 when nothing is selected, is clamped to 0
                // before focusing.
                int v = value < 0 ? 0 : value;
                adapter.focusItem(v);
                break;
            }
            case 8: {
                app.detail2.VodDetailFragment.MessageHandler messageHandler = (app.detail2.VodDetailFragment.MessageHandler) target;
                Button playButton = messageHandler.fragment.playButton;
                // The play button may be absent, so it is focused only when not null.
                if (playButton != null) {
                    DeviceUtils.changeViewFocus(playButton, true, true);
                }
                break;
            }
            case 9:
                app.detail2.VodDetailFragment.FocusListener focusListener = (app.detail2.VodDetailFragment.FocusListener) target;
                DeviceUtils.changeViewFocus(focusListener.fragment.playButton, true, true);
                break;
            case 10: {
                app.detail2.VodDetailFragment.CompletionListener completionListener = (app.detail2.VodDetailFragment.CompletionListener) target;
                // Work is done only while the fragment is showing: message 51 is sent to its
                // handler, then the subtitle load is started.
                if (completionListener.fragment.isShowing()) {
                    Utils.sendMsg(completionListener.fragment.handler, 51);
                    app.detail2.VodDetailFragment.loadSubtitle(completionListener.fragment);
                }
                break;
            }
            case 11: {
                app.detail2.HotMoviesFragment fragment = (app.detail2.HotMoviesFragment) target;
                MovieGridAdapter adapter = fragment.adapter;
                // Focus returns to the grid position the adapter last recorded.
                adapter.focusItem(adapter.focusedPosition);
                break;
            }
            case 12:
                app.detail2.HomeFragment homeFragment = (app.detail2.HomeFragment) target;
                // Focus returns to the view the home fragment last recorded.
                Utils.changeViewFocus(homeFragment.lastFocusedView, true, true);
                break;
            case 13: {
                app.detail2.VodMainFragment.AreaItemListener areaListener = (app.detail2.VodMainFragment.AreaItemListener) target;
                areaListener.fragment.classAdapter.applySelectedFocus();
                break;
            }
            case 14: {
                app.detail2.VodMainFragment.MessageHandler handler = (app.detail2.VodMainFragment.MessageHandler) target;
                // The right-hand class area is reopened to focus before the adapter restores its
                // selected item.
                handler.fragment.kindRightRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                handler.fragment.classAdapter.resumeSelectedFocus();
                break;
            }
            case 15: {
                app.menu.SubtitleOptionsFragment optionsFragment = (app.menu.SubtitleOptionsFragment) target;
                // selectedIndex must be within itemViews, or the array access throws.
                optionsFragment.itemViews[optionsFragment.selectedIndex].requestFocus();
                break;
            }
            case 16: {
                app.menu.SubtitlePositionPage page = (app.menu.SubtitlePositionPage) target;
                page.positionRoot.requestFocus();
                break;
            }
            case 17:
                Button pulseView = (Button) target;
                int flag = com.renbevia.MainActivity.zero;
                // Gives the target button focus through DeviceUtils.
                DeviceUtils.setFocus(pulseView, true);
                break;
            case 18: {
                com.renbevia.MainActivity mainActivity = (com.renbevia.MainActivity) target;
                com.renbevia.MainActivity.focusLive(mainActivity);
                break;
            }
            case 19: {
                com.renbevia.playback.PlaybackAct.KeyListener keyListener = (com.renbevia.playback.PlaybackAct.KeyListener) target;
                // The week adapter may be null, and then nothing is done. Otherwise the current
                // date is restored, its index is read and clamped to 0 or more, and that date is
                // selected.
                if (PlaybackAct.getWeekAdapter(keyListener.act) != null) {
                    PlaybackAct.getWeekAdapter(keyListener.act).resumeCurDate();
                    int indexCh = PlaybackAct.getWeekAdapter(keyListener.act).getWeekCurIndex();
                    int currIndex = indexCh < 0 ? 0 : indexCh;
                    PlaybackAct.getWeekAdapter(keyListener.act).selectCurDate(currIndex);
                }
                break;
            }
            default:
                PsDialog dialog = (PsDialog) target;
                // inputs must hold at least one view. The first input is made focusable in both
                // modes before it requests focus.
                View inputView = dialog.inputs[0];
                inputView.setFocusable(true);
                inputView.setFocusableInTouchMode(true);
                inputView.requestFocus();
                break;
        }
    }

    /**
     * Arguments come in the order target, then kind; the branch taken is fixed here and read only
     * in run.
     */
    public TaskDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
