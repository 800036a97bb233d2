/*
 * Builds a three-pane TV browsing screen: a left list of top-level kinds, a right list of
 * sub-kinds, a six-span grid of movies, and search and favourite/history buttons. Background loads
 * report back as UiHandler messages. 28 fills the left list and requests sub-kinds for its first
 * kind, 29 fills the right list and picks its first sub-kind, 32 requests content for currentKind,
 * and 30 fills the grid and its title. Only one pane is meant to accept focus at a time: listeners
 * block the pane being left, unblock the next one and often finish in a posted runnable. onResume
 * reads which pane is unblocked to restore focus, and execExDestroy cuts the listeners' and
 * handler's links back to the fragment.
 */
package app.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.hellotv.R;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;
import com.models.crvod.base.BaseActivity;
import com.models.crvod.newvod.MainActivity;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;

import java.util.List;

import adapters.ContentAdapter;
import adapters.ContentRefreshRunnable;
import adapters.LeftKindAdapter;
import adapters.LeftKindRefreshRunnable;
import adapters.RightKindAdapter;
import adapters.RightKindRefreshRunnable;
import app.base.BaseFragment;
import executor.TaskExecutor;
import listener.ItemSelectListener;
import loader.VodDataLoader;
import support.ActivityTracker;
import support.DeviceUtils;
import widget.ItemSpacingDecoration;

/**
 * Views, adapters and listeners are public fields because the static nested listener classes and
 * the runnables in this package reach them through their fragment reference.
 */
public class VodMainFragment extends BaseFragment {
    /**
     * The descendant focusability of the three pane roots is the focus state.
     * FOCUS_AFTER_DESCENDANTS marks the active pane and FOCUS_BLOCK_DESCENDANTS marks a pane that
     * must not take focus.
     */
    public FrameLayout leftKindRoot;
    public FrameLayout rightKindRoot;
    public RecyclerView leftKindList;
    public RightKindAdapter rightKindAdapter;
    public RecyclerView rightKindList;
    public LeftKindAdapter leftKindAdapter;
    public RecyclerView contentList;
    public ContentAdapter contentAdapter;
    public Button favHistoryButton;
    public FrameLayout contentRoot;

    // 选中的当前分类
    public VODKind currentKind;

    // 列表选中侦听
    public LeftKindListener leftKindListener;
    public RightKindListener rightKindListener;
    public ContentListener contentListener;
    public ButtonKeyListener buttonKeyListener;

    // UI控制
    public UiHandler uiHandler;
    /**
     * Search and favourite/history share one click listener and one key listener, which tell them
     * apart by view id.
     */
    public Button searchButton;
    // 存储上一次点击的按钮
    public Button lastClickedButton;
    public TextView kindInfoText;
    public TextView pageInfoText;

    // 页面根view
    public View rootView;

    /**
     * Shared VodDataLoader singleton. Its kindsTask and kindsFuture fields hold the running kinds
     * load, so a new load can cancel the old one first.
     */
    public VodDataLoader dataLoader;
    public ButtonClickListener buttonClickListener;

    public static final String TAG = VodMainFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.d(TAG, "onCreate");

        // Handler and listeners are created once per fragment instance, before any view exists, so
        // onCreateView attaches the same objects each time the view is rebuilt. The no-argument
        // Handler constructor binds to the looper of the thread running onCreate, which is the
        // main thread.
        uiHandler = new UiHandler(this);
        leftKindListener = new LeftKindListener(this);
        contentListener = new ContentListener(this);
        rightKindListener = new RightKindListener(this);
        buttonClickListener = new ButtonClickListener(this);
        buttonKeyListener = new ButtonKeyListener(this);

        dataLoader = VodDataLoader.getInstance();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container
    ) {
        MLog.d(TAG, "onCreateView");
        // The activity is used only as the context of the layout managers below.
        final FragmentActivity ctx = getActivity();

        // Every lookup and setup step is guarded by a null check. A second onCreateView therefore
        // reuses the same rootView, views and adapters, and click and key listeners are not
        // attached twice.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.cr_vod_main_fragment, container, false);
        }
        if (null == leftKindRoot) {
            leftKindRoot = rootView.findViewById(R.id.main_kind_l_root);
        }
        if (null == rightKindRoot) {
            rightKindRoot = rootView.findViewById(R.id.main_kind_r_root);
        }
        if (null == searchButton) {
            searchButton = rootView.findViewById(R.id.search_btn_v);
            searchButton.setOnClickListener(buttonClickListener);
            searchButton.setOnKeyListener(buttonKeyListener);
        }
        if (null == favHistoryButton) {
            favHistoryButton = rootView.findViewById(R.id.fav_history_btn_v);
            favHistoryButton.setOnClickListener(buttonClickListener);
            favHistoryButton.setOnKeyListener(buttonKeyListener);
        }
        if (null == contentRoot) {
            contentRoot = rootView.findViewById(R.id.main_content_root);
        }
        if (null == kindInfoText) {
            kindInfoText = rootView.findViewById(R.id.main_content_kind_v);
        }
        if (null == pageInfoText) {
            pageInfoText = rootView.findViewById(R.id.main_content_page_v);
        }
        if (null == leftKindList) {
            leftKindList = rootView.findViewById(R.id.main_kind_l_list);
            leftKindList.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));
        }
        if (null == rightKindList) {
            rightKindList = rootView.findViewById(R.id.main_kind_r_list);
            rightKindList.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));
        }
        if (null == contentList) {
            contentList = rootView.findViewById(R.id.main_content_list);
            // Lays content out six per row. ContentListener's edge checks use
            // contentAdapter.columns, not this number.
            contentList.setLayoutManager(new GridLayoutManager(ctx, 6));
            contentList.addItemDecoration(new ItemSpacingDecoration(getContext()));
        }

        if (null == leftKindAdapter) {
            // The adapter keeps the RecyclerView so it can post refresh runnables on it later.
            // execExDestroy clears that reference.
            leftKindAdapter = new LeftKindAdapter(leftKindList);

            leftKindAdapter.addRvItemListener(leftKindListener);
            leftKindList.setAdapter(leftKindAdapter);
        }
        if (null == rightKindAdapter) {
            // 二级分类界面数据适配
            rightKindAdapter = new RightKindAdapter(getContext(), rightKindList);
            rightKindAdapter.addRvItemListener(rightKindListener);
            rightKindList.setAdapter(rightKindAdapter);
        }
        if (null == contentAdapter) {
            // 内容区数据适配
            contentAdapter = new ContentAdapter(contentList);
            // 选择侦听
            contentAdapter.addRvItemListener(contentListener);
            // The grid starts selectable. Listeners switch selection off whenever focus leaves or
            // is about to enter the grid.
            contentAdapter.setSelectable(true);
            contentList.setAdapter(contentAdapter);
        }

        if (null == leftKindAdapter || null == rightKindAdapter) return rootView;
        // Kinds are loaded only when either kind list is empty, as on first creation. Returning
        // with both lists filled keeps their data and starts no load.
        if (leftKindAdapter.count <= 0 || rightKindAdapter.count <= 0) {
            // 取消上一次的分类加载，重新提交
            if (null != dataLoader.kindsTask) {
                dataLoader.kindsTask.cancel();
                dataLoader.kindsTask = null;
            }
            if (null != dataLoader.kindsFuture) {
                dataLoader.kindsFuture.cancel(true);
                dataLoader.kindsFuture = null;
            }
            // The task receives uiHandler, so its results are handled by handleMessage on the main
            // thread.
            dataLoader.kindsTask = new VodDataLoader.KindsLoadTask(dataLoader, getContext(), uiHandler);
            dataLoader.kindsFuture = TaskExecutor.getInstance().submit(dataLoader.kindsTask);
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.d(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.d(TAG, "onResume");
        // 恢复界面时设置找对焦点控件
        // 内容界面获取焦点
        if (ViewGroup.FOCUS_AFTER_DESCENDANTS == contentRoot.getDescendantFocusability()) {
            if (null != lastClickedButton) {
                DeviceUtils.updateFocus(lastClickedButton, true, true);
            } else if (null != contentAdapter && contentAdapter.count > 0) {
                // KindFocusTask gets mode 0 for the grid, 1 for the right list and 2 for the left
                // list. Each task is posted only when its target list has items; otherwise no
                // focus is set here.
                contentList.post(new KindFocusTask(this, 0));
            }
        }
        // 右侧列表获取焦点
        else if (ViewGroup.FOCUS_AFTER_DESCENDANTS == rightKindRoot.getDescendantFocusability()) {
            if (null != rightKindAdapter && rightKindAdapter.count > 0) {
                rightKindList.post(new KindFocusTask(this, 1));
            }
        }
        // 左侧列表获取焦点
        else if (ViewGroup.FOCUS_AFTER_DESCENDANTS == leftKindRoot.getDescendantFocusability()) {
            if (null != leftKindAdapter && leftKindAdapter.count > 0) {
                rightKindList.post(new KindFocusTask(this, 2));
            }
        }
        // Cleared after every resume, so a later resume not caused by a button click does not send
        // focus back to a stale button.
        lastClickedButton = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        MLog.d(TAG, "onStart");
    }

    @Override
    public void execExDestroy() {
        super.execExDestroy();
        MLog.d(TAG, "execExDestroy");

        // Drops the ActivityTracker registration before the rest of the teardown.
        ActivityTracker.getInstance().unregister(this);

        // 停止后台任务
        dataLoader.cancelKindLoad();
        // Pending loads are cancelled on the shared loader before this fragment drops its
        // reference; the singleton itself stays alive.
        dataLoader.cancelRefresh();
        dataLoader = null;

        // The button listeners lose their fragment reference. Each callback returns early when
        // fragment is null, so events arriving after destroy do nothing.
        if (null != buttonClickListener) {
            buttonClickListener.fragment = null;
            buttonClickListener = null;
        }
        if (null != buttonKeyListener) {
            buttonKeyListener.fragment = null;
            buttonKeyListener = null;
        }

        // Each adapter drops its RecyclerView and item listener and is released, so neither
        // adapter still points at the old views.
        if (null != leftKindAdapter) {
            leftKindAdapter.recyclerView = null;
            leftKindAdapter.itemListener = null;
            leftKindAdapter.release();
            leftKindAdapter = null;
        }
        if (null != rightKindAdapter) {
            rightKindAdapter.recyclerView = null;
            rightKindAdapter.itemListener = null;
            rightKindAdapter.release();
            rightKindAdapter = null;
        }
        // removeCallbacksAndMessages(null) drops every message and runnable still queued on this
        // handler. Nulling fragment makes handleMessage return at once for anything delivered
        // anyway.
        if (null != uiHandler) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler.fragment = null;
            uiHandler = null;
        }
    }

    @Override
    public void execExStop() {
        super.execExStop();
        MLog.d(TAG, "execExStop");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MLog.d(TAG, "onActivityCreated");
    }

    /**
     * Dispatches on msg.what. Load results arrive in the message Bundle under keys read from
     * string resources, and every case works on the fragment's adapters on the handler's thread.
     */
    public static final class UiHandler extends Handler {
        public VodMainFragment fragment;

        public UiHandler(VodMainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            // Guards against messages handled after execExDestroy has cut the link.
            if(null == fragment) return;
            switch (msg.what) {
                // 刷新一级分类列表
                case 28:
                    // Left kinds: the old list is cleared and replaced, not merged. count comes
                    // from the new list, is 0 when the bundle held none, and drives every
                    // emptiness check in the listeners.
                    Bundle data = msg.getData();
                    if (null != data && null != fragment.leftKindAdapter) {
                        final List<VODKind> datas = data.getParcelableArrayList(fragment.getString(R.string.load_datas));
                        final LeftKindAdapter leftAdapter = fragment.leftKindAdapter;
                        if (null != leftAdapter.kinds) {
                            leftAdapter.kinds.clear();
                            leftAdapter.kinds = null;
                        }
                        leftAdapter.kinds = datas;
                        leftAdapter.count = null == datas ? 0 : datas.size();
                        leftAdapter.notifyDataSetChanged();
                        // Refresh work is posted on the list rather than run now, so it runs after
                        // notifyDataSetChanged has been queued.
                        leftAdapter.recyclerView.post(new LeftKindRefreshRunnable(leftAdapter));
                        // With kinds present, sub-kinds for the first kind are requested
                        // immediately, so the right list follows the first left entry without
                        // input. A failing get leaves k null and the loader is still called.
                        if (fragment.leftKindAdapter.count > 0) {
                            VODKind k = null;
                            try {
                                k = fragment.leftKindAdapter.kinds.get(0);
                            } catch (Exception ignored) {
                            }
                            fragment.dataLoader.loadKinds(fragment.getContext(), fragment.uiHandler, k);
                        }
                    }
                    break;
                // 刷新二级分类列表
                case 29:
                    // Sub-kinds use the same replace-and-count steps, then the first sub-kind
                    // becomes currentKind and message 32 starts its content load. Example: five
                    // sub-kinds arrive, so count is 5, currentKind is item 0 and message 32 is
                    // queued.
                    data = msg.getData();
                    if (null != data) {
                        if (null != fragment.rightKindAdapter) {
                            final List<VODKind> datas = data.getParcelableArrayList(fragment.getString(R.string.load_datas));
                            final RightKindAdapter rightAdapter = fragment.rightKindAdapter;
                            if (null != rightAdapter.kinds) {
                                rightAdapter.kinds.clear();
                                rightAdapter.kinds = null;
                            }
                            rightAdapter.kinds = datas;
                            rightAdapter.count = null == datas ? 0 : datas.size();
                            rightAdapter.notifyDataSetChanged();
                            rightAdapter.recyclerView.post(new RightKindRefreshRunnable(rightAdapter));
                        }

                        if (fragment.rightKindAdapter.count > 0) {
                            VODKind k = null;
                            try {
                                k = fragment.rightKindAdapter.kinds.get(0);
                            } catch (Exception ignored) {
                            }
                            fragment.currentKind = k;
                            Utils.sendMsg(fragment.uiHandler, 32);
                        }
                    }
                    break;
                // 刷新内容列表
                case 30:
                    // Grid content: the current page replaces the old one.
                    data = msg.getData();
                    if (null != data && null != fragment.contentAdapter) {
                        final List<VODMovie> datas = data.getParcelableArrayList(fragment.getString(R.string.load_datas));
                        final ContentAdapter adapter = fragment.contentAdapter;
                        if (null != adapter.movies) {
                            adapter.movies.clear();
                            adapter.movies = null;
                        }
                        adapter.movies = datas;
                        adapter.count = null == datas ? 0 : datas.size();
                        adapter.notifyDataSetChanged();
                        adapter.recyclerView.post(new ContentRefreshRunnable(adapter));
                        // An empty page while the grid is the active pane leaves nothing to focus.
                        // The grid is made unselectable and blocked, the right pane takes focus,
                        // and the posted runnable unblocks it and focuses the selected sub-kind,
                        // as ContentFocusRunnable does.
                        if(fragment.contentAdapter.count <= 0 && fragment.contentRoot.getDescendantFocusability() ==
                                ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                            fragment.contentAdapter.setSelectable(false);
                            fragment.contentAdapter.clearSelection();
                            DeviceUtils.updateFocus(fragment.contentRoot,
                                    false, false);
                            DeviceUtils.updateFocus(fragment.contentList,
                                    false, false);

                            fragment.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            DeviceUtils.updateFocus(fragment.rightKindRoot,
                                    true, false);
                            DeviceUtils.updateFocus(fragment.rightKindList,
                                    true, true);
                            fragment.rightKindList.post(new Runnable() {
                                @Override
                                public void run() {
                                    fragment.rightKindRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                    fragment.rightKindAdapter.requestSelectedFocus();
                                }
                            });
                        }

                        // 设置标题文字
                        final String infoText = data.getString(fragment.getString(R.string.kind_info_key));
                        // The title is split at the first '|'. Text up to and including it gets
                        // the big size; the rest gets the small size. Example: "Movies|Action"
                        // gives indexOf 6 and beginIndex 7, so "Movies|" is big and "Action" is
                        // small. With no '|', beginIndex is 0, the big span is empty and the whole
                        // title is small.
                        int beginIndex = infoText.indexOf("|") + 1;
                        SpannableString info = new SpannableString(infoText);
                        info.setSpan(new AbsoluteSizeSpan((int) fragment.getResources().getDimension(R.dimen.cr_vod_main_kind_big_textsize)),
                                0, beginIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        if(beginIndex < 0) beginIndex = 0;
                        info.setSpan(new AbsoluteSizeSpan((int) fragment.getResources().getDimension(R.dimen.cr_vod_main_kind_small_textsize)),
                                beginIndex, info.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        fragment.kindInfoText.setText(info);
                        // The page text is shown exactly as the bundle carries it.
                        fragment.pageInfoText.setText(data.getString(fragment.getString(R.string.page_info_key)));
                    }
                    // Reset even when the bundle is null, so any content response re-enables
                    // paging in the direction that started it.
                    fragment.contentListener.lastDirection = -1;
                    break;
                case 32:
                    // Requests content for currentKind with 3 and an empty string as they stand.
                    // uiHandler is passed so the result can be handled here.
                    VodDataLoader.getInstance().loadContent(fragment.currentKind,
                            fragment.getContext(), fragment.uiHandler,
                            3, "");
                    break;
                // A toast is shown only when the bundle carries exactly four ints, passed to
                // showToast in array order. A missing array or any other length drops the message.
                case 33: {
                    data = msg.getData();
                    if(null != data) {
                        final String key = fragment.getString(R.string.info_key);
                        final String info = data.getString(key);
                        final String toastKey = fragment.getString(R.string.toast_params_key);
                        final int[] toastParams = data.getIntArray(toastKey);
                        if(null != toastParams && toastParams.length == 4) {
                            DeviceUtils.showToast(fragment.getActivity(), info,
                                    toastParams[0], toastParams[1], toastParams[2],
                                    toastParams[3]
                            );
                        }
                    }
                }
                break;
                case 46:
                    data = msg.getData();
                    if(null != data) {
                        data.getParcelableArrayList(fragment.getString(R.string.load_filter_category_datas));
                        data.getParcelableArrayList(fragment.getString(R.string.load_filter_area_datas));
                        data.getParcelableArrayList(fragment.getString(R.string.load_filter_language_datas));
                    }
                    break;
            }
        }
    }

    /**
     * Callbacks from the sub-kind list. Selecting an entry reloads the grid, and left or right
     * moves focus to a neighbouring pane.
     */
    public static final class RightKindListener implements ItemSelectListener {
        public VodMainFragment fragment;

        public RightKindListener(VodMainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemSelected(int position) {
            MLog.d(TAG, "CKind onItemSelected " + position);
            if(null == fragment) return;
            // Reselecting the current position is ignored, so repeated selection events on the
            // same entry do not restart loads.
            if (position == fragment.rightKindAdapter.selected) {
                return;
            }

            // Pending refresh and kinds loads are cancelled before the new selection is applied,
            // so the earlier request is stopped before the next one starts.
            VodDataLoader dm = VodDataLoader.getInstance();
            dm.cancelRefresh();
            dm.cancelKindLoad();

            // selected is updated before the lookup, so an out-of-range position still counts as
            // selected while currentKind becomes null.
            fragment.rightKindAdapter.selected = position;
            VODKind kind = null;
            try {
                kind = fragment.rightKindAdapter.kinds.get(position);
            } catch (Exception ignored) {
            }
            fragment.currentKind = kind;
            // Content is requested through message 32 with 100L, so the load runs from
            // handleMessage just as it does after message 29.
            Utils.sendMsg(fragment.uiHandler, 32, 100L);

        }

        @Override
        public void onDirectionKey(int position, int keyCode) {
            if(null == fragment) return;
            // Pressing right leaves the sub-kind list. The right side is blocked, and the grid
            // receives focus, either at an item or at its root when it is empty (ListFocusTask
            // mode 0 or 1). Pressing left goes back to the kinds.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // 清除右侧分类选择
                fragment.rightKindAdapter.clearSelection();

                // Focus is cleared from both the right root and its list before the pane is
                // blocked, so no view inside the blocked pane keeps focus.
                DeviceUtils.updateFocus(fragment.rightKindRoot,
                        false, false);
                DeviceUtils.updateFocus(fragment.rightKindList,
                        false, false);

                // 右侧根布局不再获取焦点
                fragment.rightKindRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                // Only a non-empty grid is made unselectable before focus arrives. An empty grid
                // is focused at its root.
                if (fragment.contentAdapter.count > 0) {
                    fragment.contentAdapter.setSelectable(false);
                    DeviceUtils.updateFocus(fragment.contentRoot,
                            true, false);
                    // 焦点到内容区
                    fragment.contentList.post(new ListFocusTask(this, 0));
                } else {
                    DeviceUtils.updateFocus(fragment.contentRoot,
                            true, false);
                    // 焦点到内容区
                    fragment.contentList.post(new ListFocusTask(this, 1));
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Pressing left goes back to the kinds: the right side is blocked, and the
                // selected kind takes the focus as on resume (KindFocusTask mode 2).
                DeviceUtils.updateFocus(fragment.rightKindRoot,
                        false, false);
                fragment.rightKindRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                fragment.rightKindList.post(new KindFocusTask(fragment, 2));
            }
        }

        @Override
        public void onItemClick(View itemView, int position) {

        }

    }

    /**
     * Callbacks from the top-level kind list. A new selection reloads the sub-kinds, and right
     * moves focus into the sub-kind pane.
     */
    public static final class LeftKindListener implements ItemSelectListener {

        public VodMainFragment fragment;

        public LeftKindListener(VodMainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemSelected(int position) {
            MLog.d(TAG, String.format("PKind onItemSelected %d", position));
            if (null == fragment) return;
            // Reselecting the current kind does nothing. Otherwise pending loads are cancelled and
            // sub-kinds for the new kind are requested through uiHandler.
            if (position == fragment.leftKindAdapter.selected) return;

            VodDataLoader dm = VodDataLoader.getInstance();
            dm.cancelRefresh();
            dm.cancelKindLoad();

            fragment.leftKindAdapter.selected = position;

            VODKind kind = null;
            try {
                kind = fragment.leftKindAdapter.kinds.get(position);
            } catch (Exception ignored) {
            }
            dm.loadKinds(fragment.getContext(), fragment.uiHandler, kind);
        }

        @Override
        public void onDirectionKey(int position, int keyCode) {
            if (null == fragment) return;
            // 向右键且右侧列表有数据时，焦点移到右侧列表
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && fragment.rightKindAdapter.count > 0) {
                // 清除颜色
                LeftKindAdapter.LeftKindViewHolder holder = (LeftKindAdapter.LeftKindViewHolder) fragment.leftKindAdapter.recyclerView.findViewHolderForAdapterPosition(fragment.leftKindAdapter.selected);
                if (null != holder)
                    holder.textView.setTextColor(fragment.leftKindAdapter.textColor);

                // 左侧分类焦点清空
                DeviceUtils.updateFocus(fragment.leftKindRoot,
                        false, false);
                DeviceUtils.updateFocus(fragment.leftKindList,
                        false, false);

                // 阻止左侧获得焦点
                fragment.leftKindRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                // 右侧根布局获得焦点，但不指定列表获得焦点
                DeviceUtils.updateFocus(fragment.rightKindRoot,
                        true, false);
                // Posted on contentList but acts on the right pane: it unblocks rightKindRoot and
                // focuses the selected sub-kind after the focus changes queued above have run.
                fragment.contentList.post(new LeftKindFocusRunnable(this));
            }
        }

        @Override
        public void onItemClick(View itemView, int position) {

        }
    }

    /**
     * Content grid callbacks. lastDirection holds the key that started a page load still in
     * flight; it blocks repeats of that key until message 30 resets it to -1, or another key
     * cancels the load.
     */
    public static final class ContentListener implements ItemSelectListener {
        public VodMainFragment fragment;
        public int lastDirection;

        public ContentListener(VodMainFragment fragment) {
            this.fragment = fragment;
            lastDirection = -1;
        }

        @Override
        public void onItemSelected(int position) {
            if(null == fragment) return;
            // Only records the position; moving within the grid triggers no load.
            fragment.contentAdapter.selected = position;
        }

        @Override
        public void onDirectionKey(int position, int keyCode) {
            if (null == fragment)
                return;
            VodDataLoader dm = VodDataLoader.getInstance();
            // A different key cancels the load in flight, so two pages never race; no message 30
            // follows, so paging is re-armed here.
            if (lastDirection != keyCode) {
                dm.cancelRefresh();
                dm.cancelPageLoad();
                lastDirection = -1;
            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    // 选择器选中位置解决对齐，则显示二级分类列表
                    if (position % fragment.contentAdapter.columns == 0) {
                        // 选中项失效
                        fragment.contentAdapter.setSelectable(false);
                        fragment.contentAdapter.clearSelection();

                        DeviceUtils.updateFocus(fragment.contentRoot,
                                false, false);
                        DeviceUtils.updateFocus(fragment.contentList,
                                false, false);

                        // 阻止内容界面获取焦点
                        fragment.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        DeviceUtils.updateFocus(fragment.rightKindRoot,
                                true, false);
                        DeviceUtils.updateFocus(fragment.rightKindList,
                                true, true);
                        // Finished in ContentFocusRunnable, which unblocks the right pane and
                        // focuses its selected sub-kind.
                        fragment.rightKindList.post(new ContentFocusRunnable(this));
                    }
                }
                break;
                case KeyEvent.KEYCODE_DPAD_UP: {
                    // Only the first row (position < columns) reacts to up, and only while no
                    // up-triggered load is pending. On the first UI page focus goes to the buttons
                    // and the grid loses its selection; otherwise a page load starts and up is
                    // locked until message 30 or another key.
                    if (position < fragment.contentAdapter.columns && lastDirection != KeyEvent.KEYCODE_DPAD_UP) {
                        // 第一页
                        if (fragment.currentKind.getUiPageIndex() == 0) {
                            DeviceUtils.updateFocus(fragment.favHistoryButton,
                                    true, false);
                            DeviceUtils.updateFocus(fragment.searchButton,
                                    true, true);
                            // 选中项失效
                            fragment.contentAdapter.setSelectable(false);
                            fragment.contentAdapter.clearSelection();
                            DeviceUtils.updateFocus(fragment.contentList,
                                    false, false);
                        } else {
                            // 更多数据
                            if (null != fragment.currentKind) {
                                dm.loadPage(fragment.currentKind, fragment.getContext(), true, false, fragment.uiHandler, 3, "");
                                lastDirection = keyCode;
                            }
                        }
                    }
                }
                break;
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    // Down starts a page load when the item is past the first row, or when the
                    // whole page fits in one row (columns >= count), as with 6 columns and 4
                    // items. Position 2 of 12 fails both tests, so focus just moves down inside
                    // the grid. A pending down load blocks repeats.
                    if ((position >= fragment.contentAdapter.columns || fragment.contentAdapter.columns >= fragment.contentAdapter.count) &&
                            !(lastDirection == KeyEvent.KEYCODE_DPAD_DOWN)) {
                        // 更多数据
                        if (null != fragment.currentKind) {
                            dm.loadPage(fragment.currentKind, fragment.getContext(), false, false, fragment.uiHandler, 3, "");
                            lastDirection = keyCode;
                        }
                    }
                }
                break;
            }
        }

        @Override
        public void onItemClick(View itemView, int position) {
            // A click opens the detail screen for the movie at that position, but only when the
            // host activity is MainActivity. An out-of-range position leaves item null and nothing
            // happens.
            if(null == fragment) return;
            VODMovie item = null;
            try {
                item = fragment.contentAdapter.movies.get(position);
            } catch (Exception ignored) {
            }
            if (null != item) {
                FragmentActivity ctx = fragment.getActivity();
                if (ctx instanceof MainActivity) {
                    ((MainActivity) ctx).changeFragment(VodDetailFragment.newInstance(fragment.getContext(), item));
                }
            }

        }
    }

    /**
     * Records the clicked button in lastClickedButton before switching fragments, so onResume can
     * return focus to it when the user comes back.
     */
    public static final class ButtonClickListener implements View.OnClickListener {
        public VodMainFragment fragment;

        public ButtonClickListener(VodMainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            MLog.d(VodMainFragment.TAG, "onClick " + v);
            if (null == fragment) return;

            final int id = v.getId();
            switch (id) {
                case R.id.search_btn_v:
                    fragment.lastClickedButton = (Button)v;
                    BaseActivity ctx = (MainActivity) fragment.getActivity();
                    if (null != ctx) {
                        ctx.changeFragment(new SearchFragment());
                    }
                    break;
                case R.id.fav_history_btn_v:
                    fragment.lastClickedButton = (Button)v;

                    ctx = (MainActivity) fragment.getActivity();
                    if (null != ctx) {
                        ctx.changeFragment(new FavoriteHistoryFragment());
                    }
                    break;
            }
        }
    }

    public static final class ButtonKeyListener implements View.OnKeyListener {
        public VodMainFragment fragment;

        public ButtonKeyListener(VodMainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (null == fragment) return false;
            // Only non-up events act, so holding a key repeats the action. onKey returns false in
            // every case, so the button's default key handling still runs after this.
            if (KeyEvent.ACTION_UP == event.getAction()) return false;

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    // Down leaves the buttons for the grid only when the grid has items.
                    // ButtonKeyFocusRunnable mode 0 then selects position 0.
                    if (fragment.contentAdapter.count > 0) {
                        // 停用内容界面的选择效果
                        fragment.contentAdapter.setSelectable(false);
                        // 按钮失去焦点
                        DeviceUtils.updateFocus(fragment.searchButton,
                                false, false);
                        DeviceUtils.updateFocus(fragment.favHistoryButton,
                                false, false);
                        // 焦点到列表
                        DeviceUtils.updateFocus(fragment.contentRoot,
                                true, false);
                        fragment.contentList.post(new ButtonKeyFocusRunnable(this, 0));
                    }
                }
                break;
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    // Left acts only from the search button and only when sub-kinds exist. The
                    // grid is blocked, both buttons lose focus and the right pane takes it,
                    // finished by ButtonKeyFocusRunnable mode 1.
                    if (v.getId() == R.id.search_btn_v && fragment.rightKindAdapter.count > 0) {
                        // 内容界面清除焦点
                        DeviceUtils.updateFocus(fragment.contentRoot,
                                false, false);
                        DeviceUtils.updateFocus(fragment.contentList,
                                false, false);

                        // 内容界面阻止获取焦点
                        fragment.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        DeviceUtils.updateFocus(fragment.searchButton,
                                false, false);
                        DeviceUtils.updateFocus(fragment.favHistoryButton,
                                false, false);
                        DeviceUtils.updateFocus(fragment.rightKindRoot,
                                true, false);
                        DeviceUtils.updateFocus(fragment.rightKindList,
                                true, true);
                        fragment.rightKindList.post(new ButtonKeyFocusRunnable(this, 1));
                    }
                }
                break;
            }

            return false;
        }
    }
}
