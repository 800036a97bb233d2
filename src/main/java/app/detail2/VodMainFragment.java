/*
 * Builds a remote-control VOD browser with a left column of primary kinds, class, area and year
 * filter lists, a six-column movie grid, and search and favourites buttons. Loaders answer through
 * MessageHandler: code 28 fills the primary kinds, 29 the classes and 30 a page of movies, 33
 * shows a toast, and 32 asks for the filtered list of selectedKind at the current page. Nested
 * listeners move D-pad focus by setting FOCUS_BLOCK_DESCENDANTS on the regions being left and
 * posting a focus task to the target. The roots' descendant focusability therefore also records
 * where focus sits, and onResume reads it back.
 */
package app.detail2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.hellotv.R;
import com.vallarex.NewVod.datas.Area_all;
import com.vallarex.NewVod.datas.Class_all;
import com.vallarex.NewVod.datas.Primary_label;
import com.vallarex.playback.PlaybackTask;
import com.rendara.utils.LangUtils;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.newvod.MainActivity;
import com.utils.AppMain;

import app.adapter.MovieGridAdapter;
import app.adapter.VodKindAdapter;
import app.base.BaseFragment;
import app.config.AppConfig;
import app.data.MovieLoader;
import app.data.VodLoader;
import app.detail.StringUtils;
import app.detail.TaskDispatcher;
import app.listener.ItemEventListener;
import app.moviedb.MovieDbManager;
import vodbase.EventBus;
import vodbase.FocusUtils;
import app.decoration.SpaceDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public final class VodMainFragment extends BaseFragment {
    public static final String TAG = VodMainFragment.class.getSimpleName();

    /**
     * When non-null, onCreateView hides the left kind column. Case 28 also starts on this kind if
     * the loaded list holds an equal entry.
     */
    public VODKind initialKind; //传递过来的，我们想要加载的 PrimaryKind
    public FrameLayout kindLeftRoot, kindRightRoot;
    public FrameLayout contentRoot;
    public TextView kindTextView, pageTextView;
    public Button searchButton, favHistoryButton;
    /**
     * The search or favourites button that opened another screen, set in ClickHandler. onResume
     * refocuses it once and then clears it.
     */
    public Button focusedButton;

    public RecyclerView kindListLeft, classRightTopList, areaRightList, yearRightList, contentList;
    public VodKindAdapter  primaryKindAdapter;
    public VodKindAdapter classAdapter, areaAdapter, yearAdapter;
    public MovieGridAdapter contentAdapter;

    public ContentItemListener contentListener;
    public PrimaryItemListener primaryKindListener;
    public ClassItemListener classListener;
    public AreaItemListener areaListener;
    public YearItemListener yearListener;

    public KeyHandler keyHandler;
    public ClickHandler clickHandler;
    public MessageHandler messageHandler;

    /**
     * A shared singleton. This field is only used to cancel work in execExDestroy; the listeners
     * call MovieLoader.getInstance() directly instead.
     */
    public MovieLoader dataManager;
    public FocusChangeLogger focusChangeListener;

    // 确保此视图只创建一次
    public View rootView;

    /**
     * Index of the primary label. onCreateView reads it through getPrimaryLabel, and every
     * filtered load receives it. It stays 0 when the fragment is built from a VODKind or when no
     * tag name matches the label.
     */
    public int primaryIndex;
    public int page = 1; //表示当前所请求的页
    public int totalPages=0; //总的页码
    /**
     * Class entry the filtered loads are made for. It is set to entry 0 whenever the class list is
     * filled. While it is null, UP and DOWN in the grid request no new page.
     */
    public VODKind selectedKind;
    /**
     * Two copies of the localized "all" string, filled in onCreate. Every filtered load receives
     * them together with allLabel.
     */
    public String[] allLabels;
    public String allLabel;

    /**
     * primaryIndex keeps its default of 0, so the primary label at index 0 supplies the filters. A
     * non-null kind also hides the left column.
     */
    public VodMainFragment(VODKind kind) {
        initialKind = kind;
    }

    /**
     * Finds the id whose tag name equals label and takes its group as primaryIndex. With no match,
     * or if any lookup throws, the index stays 0. initialKind stays null here, so the left column
     * is shown.
     */
    public VodMainFragment(String label) {
        int index = 0;
        try {
            int[] ids = StringUtils.getIdsSecond();
            for (int id : ids) {
                String tagName = StringUtils.getTagName(id);
                if (tagName.equals(label)) {
                    index = StringUtils.mapTagToGroup(id);
                    break;
                }
            }
        } catch (Exception e) {e.getMessage(); }
        primaryIndex = index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.d(TAG, "onCreate");

        // The handler and listeners are built before onCreateView because the view setup attaches
        // them to the buttons and adapters. Each one receives this fragment as its back-reference.
        messageHandler=new MessageHandler(this);
        primaryKindListener = new PrimaryItemListener(this);
        contentListener = new ContentItemListener(this);
        classListener = new ClassItemListener(this);
        areaListener = new AreaItemListener(this);
        yearListener = new YearItemListener(this);
        clickHandler = new ClickHandler(this);
        keyHandler = new KeyHandler(this);
        allLabels = new String[]{getContext().getString(R.string.all), getContext().getString(R.string.all)};

        dataManager = MovieLoader.getInstance();
        focusChangeListener = new FocusChangeLogger();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {

        MLog.d(TAG,"onCreateView");
        FragmentActivity activity = getActivity();
        // 1. 初始化根 View
        if (rootView == null) {
            // rootView is inflated once and kept, so a repeated onCreateView returns the same
            // tree. The null checks below then skip lookups and listener setup already done on an
            // earlier call.
            int layoutId = R.layout.vod_main_fragment;
            rootView = inflater.inflate(layoutId, container, false);
        }

        // 获取根布局
        View v = rootView;

        // 检查并初始化 kindLeftRoot
        if (kindLeftRoot == null) {
            kindLeftRoot = v.findViewById(R.id.main_kind_l_root);
        }

        // 检查并初始化 kindRightRoot
        if (kindRightRoot == null) {
            kindRightRoot = v.findViewById(R.id.main_kind_r_root);
        }

        // 设置焦点变化监听器
        kindLeftRoot.getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);

        // 检查并初始化 contentRoot
        if (contentRoot == null) {
            contentRoot = v.findViewById(R.id.main_content_root);
        }

        // 检查并初始化 kindTextView
        if (kindTextView == null) {
            kindTextView =  v.findViewById(R.id.main_content_kind_v);
        }

        // 检查并初始化 pageTextView
        if (pageTextView == null) {
            pageTextView =  v.findViewById(R.id.main_content_page_v);
        }

        // 检查并初始化 searchButton
        if (searchButton == null) {
            // The click and key listeners are attached only together with the first lookup of each
            // button, so a reused view keeps the same handler objects.
            searchButton =  v.findViewById(R.id.search_btn_v);
            searchButton.setOnClickListener(clickHandler);
            searchButton.setOnKeyListener(keyHandler);
        }

        // 检查并初始化 favHistoryButton
        if (favHistoryButton == null) {
            favHistoryButton =  v.findViewById(R.id.fav_history_btn_v);
            favHistoryButton.setOnClickListener(clickHandler);
            favHistoryButton.setOnKeyListener(keyHandler);
        }

        // 初始化 RecyclerView
        if (kindListLeft == null) {
            kindListLeft = v.findViewById(R.id.main_kind_l_list);
            kindListLeft.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        }
        if (classRightTopList == null) {
            classRightTopList = v.findViewById(R.id.classlayout);
            classRightTopList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            // Adds only a right offset, here zero. The horizontal year list below uses 5 pixels
            // between its entries.
            classRightTopList.addItemDecoration(new SpacingDecoration(0));
        }

        if (areaRightList == null) {
            areaRightList = v.findViewById(R.id.aearlayout);
            areaRightList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            areaRightList.addItemDecoration(new SpacingDecoration(0));
        }

        if (yearRightList == null) {
            yearRightList = v.findViewById(R.id.yearlayout);
            yearRightList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            yearRightList.addItemDecoration(new SpacingDecoration( 5));
        }

        if (contentList == null) {
            contentList = v.findViewById(R.id.main_content_list);
            // Six columns. ContentItemListener does its row and first-column arithmetic with the
            // adapter's spanCount rather than with this number.
            contentList.setLayoutManager(new GridLayoutManager(activity, 6));
            SpaceDecoration dividerItemDecoration = new SpaceDecoration(getContext());
            contentList.addItemDecoration(dividerItemDecoration);
        }

        // 2. 适配器只初始化一次，数据由外部动态驱动
        if (primaryKindAdapter == null) {
            // Each adapter is created once for its list and registered with its own listener.
            // Their data are replaced later through setKinds, setMovies or direct writes to the
            // adapter fields.
            primaryKindAdapter = new VodKindAdapter(kindListLeft);
            kindListLeft.setAdapter(primaryKindAdapter);
            primaryKindAdapter.addRvItemListener(primaryKindListener);
        }
        if (classAdapter == null) {
            classAdapter = new VodKindAdapter(classRightTopList);
            classRightTopList.setAdapter(classAdapter);
            classAdapter.addRvItemListener(classListener);
        }
        if (areaAdapter == null) {
            areaAdapter = new VodKindAdapter(areaRightList);
            areaRightList.setAdapter(areaAdapter);
            areaAdapter.addRvItemListener(areaListener);
        }
        if (yearAdapter == null) {
            yearAdapter = new VodKindAdapter(yearRightList);
            yearRightList.setAdapter(yearAdapter);
            yearAdapter.addRvItemListener(yearListener);
        }
        if (contentAdapter == null) {
            contentAdapter = new MovieGridAdapter(contentList);
            contentList.setAdapter(contentAdapter);
            contentAdapter.addRvItemListener(contentListener);
            contentAdapter.setFocusBorderVisible(true);
        }

        allLabel = getContext().getString(R.string.all);

        // 3. 首次显示数据（分类、地区、年份），只在适配器没有数据时填充
        if (primaryKindAdapter != null && classAdapter != null &&
                (primaryKindAdapter.itemCount <= 0 || classAdapter.itemCount <= 0)) {

            // Fills the filters only when the primary or the class adapter is still empty, so
            // returning to a reused view keeps the current filters and selection. A list left null
            // below is handed to setKinds as null.
            ArrayList<VODKind> classAllKinds=null;
            ArrayList<VODKind> areaAllKinds=null;
            ArrayList<VODKind> yearAllKinds = null;

            // 初始化分类数据
            Primary_label primaryLabel = MovieDbManager.getInstance().getPrimaryLabel(primaryIndex);
            // With no label for primaryIndex nothing is filled and no movie load is sent, so the
            // right side stays empty.
            if (primaryLabel != null) {
                Context context = getContext();
                List<Class_all> classAllList = primaryLabel.type_extend.getClass_all();
                // Entry 0 is a localized "all" item. Each class follows, named by getEn for
                // language "en", getMs for "ms" and getZh for any other language. If anything
                // throws, the whole list becomes null rather than partial.
                try {
                    String db=LangUtils.getDstLang(AppMain.ctx());
                    classAllKinds=new ArrayList<>();
                    VODKind all=new VODKind();
                    all.setName(context.getResources().getString(R.string.all));
                    classAllKinds.add(all);
                    for (Class_all c:classAllList){
                        VODKind tmp=new VODKind();
                        if(db.equals("en")) {
                            tmp.setName(c.getEn());
                        }
                        else if(db.equals("ms")) {
                            tmp.setName(c.getMs());
                        }
                        else{
                            tmp.setName(c.getZh());
                        }
                        classAllKinds.add(tmp);
                    }
                } catch (Exception e) {e.getMessage(); classAllKinds = null;}

                Context context2 = getContext();
                List<Area_all> areaAllList=primaryLabel.type_extend.getArea_all();
                areaAllList.size();

                // Built the same way as the class list, with the same "all" first entry and the
                // same null-on-exception behaviour.
                try {
                    String db=LangUtils.getDstLang(AppMain.ctx());
                    areaAllKinds=new ArrayList<>();
                    VODKind all=new VODKind();
                    all.setName(context2.getResources().getString(R.string.all));
                    areaAllKinds.add(all);
                    for (Area_all c:areaAllList){
                        VODKind tmp=new VODKind();
                        if(db.equals("en")) {
                            tmp.setName(c.getEn());
                        }
                        else if(db.equals("ms")) {
                            tmp.setName(c.getMs());
                        }
                        else{
                            tmp.setName(c.getZh());
                        }
                        areaAllKinds.add(tmp);
                    }
                } catch (Exception e) {e.getMessage(); areaAllKinds = null;}

                Context context3 = getContext();
                if (context3 != null) {
                    try {
                        Resources res = context3.getResources();
                        // Twelve entries, matching the capacity: "all", then the current year and
                        // the nine before it, then the R.string.gz item. For a current year Y the
                        // names run Y, Y-1 down to Y-9, newest first. Without a context, or if
                        // anything throws, the year list stays null.
                        ArrayList<VODKind> years = new ArrayList<>(12);
                        String tmp = res.getString(R.string.all);
                        VODKind tmpKind = new VODKind();
                        tmpKind.setName(tmp);
                        years.add(tmpKind);

                        Calendar calendar = Calendar.getInstance();
                        int currentYear = calendar.get(Calendar.YEAR);
                        for (int i = 0; i < 10; i++) {
                            String year = String.valueOf(currentYear - i);
                            VODKind e = new VODKind();
                            e.setName(year);
                            years.add(e);
                        }

                        tmp = res.getString(R.string.gz);
                        VODKind gzKind = new VODKind();
                        gzKind.setName(tmp);
                        years.add(gzKind);
                        years.toString();
                        yearAllKinds = years;
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                Objects.toString(classAllKinds);

                if (classAdapter != null) {
                    classAdapter.setKinds(classAllKinds, 0);
                    areaAdapter.setKinds(areaAllKinds,0);
                    yearAdapter.setKinds(yearAllKinds,0);
                }

                // 自动选中第0项并加载数据
                if (classAdapter.itemCount > 0  ) {
                    // Selecting class entry 0 and sending code 32 starts the first movie load. A
                    // class list that leaves itemCount at 0 sends nothing.
                    selectedKind = classAdapter.getKind(0);
                    Utils.sendMsg(messageHandler,32);
                }
            }
        }

        // 4. 控制分类区域显示/隐藏
        if (initialKind == null) {
            // Shown only when no initial kind was passed in. The visibility is reapplied on every
            // call, even when the view is reused.
            kindLeftRoot.setVisibility(View.VISIBLE);
        } else {
            kindLeftRoot.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.d(TAG,"onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.d(TAG,"onResume");
        // Restores focus to the first region whose root still allows descendant focus, checked in
        // the order grid, right filters, left column. In the grid, a button remembered by
        // ClickHandler takes priority over posting ItemsRefreshTask 0. An empty adapter posts
        // nothing.
        int contentBlocking = contentRoot.getDescendantFocusability() ;
        if (contentBlocking  == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            if (this.focusedButton != null) {
                FocusUtils.applyFocus(this.focusedButton, true, true);
            } else {
                int size = contentAdapter == null ? 0 : contentAdapter.itemCount;
                if (size > 0) {
                    contentList.post(new ItemsRefreshTask(this, 0));
                }
            }
        } else {
            contentBlocking = kindRightRoot.getDescendantFocusability() ;
            if (contentBlocking  == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                int size = classAdapter == null ? 0 : classAdapter.itemCount;
                if (size > 0) {
                    classRightTopList.post(new ItemsRefreshTask(this, 1));
                }
            } else {
                contentBlocking = kindLeftRoot.getDescendantFocusability() ;
                if (contentBlocking  == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                    int size = primaryKindAdapter == null ? 0 : primaryKindAdapter.itemCount;
                    if (size > 0) {
                        classRightTopList.post(new ItemsRefreshTask(this, 2));
                    }
                }
            }
        }
        // Cleared after every resume, so a button is refocused only on the first return from the
        // screen it opened.
        this.focusedButton = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        MLog.d(TAG,"onStart");
    }

    @Override
    public void execExDestroy() {
        super.execExDestroy();
        MLog.d(TAG,"execExDestroy");

        // Unregisters from EventBus and cancels pending kind and server-scan work before the
        // loader reference is dropped.
        EventBus.getDefault().unregister(this);
        dataManager.cancelInitKind();
        dataManager.cancelServerScan();
        dataManager = null;

        // With these back-references nulled, late clicks, keys and handler messages stop at their
        // null checks instead of touching the destroyed fragment.
        if (clickHandler != null) {
            clickHandler.fragment = null;
            clickHandler = null;
        }
        if (keyHandler != null) {
            keyHandler.fragment = null;
            keyHandler = null;
        }
        if (primaryKindAdapter != null) {
            primaryKindAdapter.recyclerView = null;
            primaryKindAdapter.delVodKindListener(primaryKindListener);
            primaryKindAdapter.clearListeners();
            primaryKindAdapter = null;
        }
        if (classAdapter != null) {
            classAdapter.recyclerView = null;
            classAdapter.delVodKindListener(classListener);
            classAdapter.clearListeners();
            classAdapter = null;
        }

        if (messageHandler != null) {
            // removeCallbacksAndMessages(null) drops every queued message and Runnable of this
            // handler. Anything sent after this point finds fragment null and is ignored.
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler.fragment = null;
            messageHandler = null;
        }
    }

    @Override
    public void execExStop() {
        super.execExStop();
        MLog.d(TAG,"execExStop");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MLog.d(TAG,"onActivityCreated");
    }

    /**
     * Static, so it holds the fragment only through the clearable field below. The no-argument
     * Handler constructor binds it to the looper of the thread running onCreate. handleMessage
     * ignores any code without a case.
     */
    public static final class MessageHandler extends Handler {
        public VodMainFragment fragment;

        public MessageHandler(VodMainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            VodMainFragment f = fragment;
            if (f == null) {
                return;
            }

            switch (msg.what) {

                // Code 28: the primary kinds arrived. The list fills the left column, the chosen
                // position is handed to PlaybackTask, and the load for that kind starts.
                case 28: {
                    // loadKinds ---> load over
                    Bundle bundle = msg.getData();
                    if (bundle != null && fragment.primaryKindAdapter != null) {
                        String tip = fragment.getString(R.string.load_datas);
                        // The payload key is the text of R.string.load_datas, so sender and
                        // receiver must both use that same resource.
                        ArrayList<VODKind> kinds = bundle.getParcelableArrayList(tip);
                        int size = kinds == null ? 0 : kinds.size();

                        // 假如有指定了 kind 那么直接跳到指定的 kind 上去
                        int index = 0;
                        if (size > 0) {
                            if (fragment.initialKind != null) {
                                // indexOf compares with equals, so the initial kind is found only
                                // when a VODKind in the list is equal to it. A miss gives -1,
                                // which is reset to 0 below. Example: initialKind equal to the
                                // fourth entry gives index 3.
                                index = kinds.indexOf(fragment.initialKind);
                            }
                        }
                        if (index < 0) {
                            index = 0;
                        }

                        VodKindAdapter adapter = fragment.primaryKindAdapter;
                        // The previous list is emptied and swapped for the new one, and itemCount
                        // is set by hand before notifyDataSetChanged redraws the column. A null
                        // list gives itemCount 0.
                        List oldKinds = adapter.kinds;
                        if (oldKinds != null) {
                            oldKinds.clear();
                            adapter.kinds = null;
                        }
                        adapter.kinds = kinds;
                        adapter.itemCount = kinds != null ? kinds.size() : 0;
                        adapter.notifyDataSetChanged();
                        // Posted to run on a later pass of the main loop, after this message
                        // returns. The adapter, the chosen index and code 2 go to PlaybackTask.
                        adapter.recyclerView.post(new PlaybackTask(adapter, index, 2));

                        // load movies
                        if (size > 0) {
                            MovieLoader loader = MovieLoader.getInstance();
                            Context context = fragment.getContext();
                            MessageHandler handler = fragment.messageHandler;
                            VODKind kind = null;
                            // An index out of range leaves kind null, and startKindsLoad is still
                            // called with it.
                            try {
                                kind = fragment.primaryKindAdapter.kinds.get(index);
                            } catch (Exception e) {
                                // 取不到时按 null 处理
                            }
                            loader.startKindsLoad(context, handler, kind);
                        }
                    }
                } break;
                case 29: {
                    // load class
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        if (fragment.classAdapter != null) {
                            ArrayList<VODKind> kinds
                                    = bundle.getParcelableArrayList(fragment.getString(R.string.load_datas));
                            fragment.classAdapter.setKinds(kinds, 0);
                        }

                        VodMainFragment f2 = fragment;
                        VodKindAdapter adapter;
                        int size;
                        adapter = f2.classAdapter;
                        size = adapter.itemCount;

                        // Every refill of the class list reselects entry 0 and starts a new
                        // filtered load through code 32, so the grid always follows the first
                        // class.
                        if (size > 0) {
                            f2.selectedKind = adapter.getKind(0);
                            Utils.sendMsg(fragment.messageHandler,32);
                        }
                    }
                } break;
                // Code 30: one page of movies arrived, together with the TotalNum count across all
                // pages.
                case 30: {
                    // load movies ---> over
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        if (fragment.contentAdapter != null) {
                            ArrayList<VODMovie> movies = bundle.getParcelableArrayList(fragment.getString(R.string.load_datas));
                            int totalNum = bundle.getInt("TotalNum");

                            VodMainFragment f2 = fragment;
                            int size = AppConfig.pageSize;

                            // Example: totalNum 25 with pageSize 12 gives 2 full pages and
                            // remainder 1, so totalPages is 3. totalNum 24 gives exactly 2. A
                            // pageSize of 0 leaves totalPages as it was.
                            if (size != 0) {
                                // Pages of pageSize movies, the last one possibly short.
                                f2.totalPages = totalNum / size;
                                int remainder = totalNum % size;
                                if (remainder > 0) {
                                    ++f2.totalPages;
                                }
                            }
                            f2.contentAdapter.setMovies(movies, 0);
                            // Shows page and totalPages through R.string.main_page_fmt. page was
                            // already moved by any key that asked for this load.
                            f2.pageTextView.setText(f2.getString(R.string.main_page_fmt, f2.page, f2.totalPages));

                            f2 = fragment;
                            // If the page is empty while the grid holds focus, focus would rest on
                            // nothing. So the border is hidden, the grid is blocked and focus
                            // moves to the class list.
                            if (f2.contentAdapter.itemCount <= 0
                                    && f2.contentRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                                    fragment.contentAdapter.setFocusBorderVisible(false);
                                    fragment.contentAdapter.unfocusHolder();

                                FocusUtils.applyFocus(fragment.contentRoot, false, false);
                                FocusUtils.applyFocus(fragment.contentList, false, false);
                                fragment.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                FocusUtils.applyFocus(fragment.kindRightRoot, true, false);
                                FocusUtils.applyFocus(fragment.classRightTopList, true, true);
                                fragment.classRightTopList.post(new TaskDispatcher(this, 14));
                            }
                        }
                    }
                    // Reset on every reply, even without a bundle, so the next UP or DOWN at a
                    // grid edge may request another page. Until then, repeated presses of the same
                    // key send nothing.
                    fragment.contentListener.lastKeyCode = -1;
                } break;

                case 46: {
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        ArrayList<VODKind> labels = bundle.getParcelableArrayList(fragment.getString(R.string.load_filter_category_datas));
                        ArrayList<VODKind> areas = bundle.getParcelableArrayList(fragment.getString(R.string.load_filter_area_datas));
                        ArrayList<VODKind> langs = bundle.getParcelableArrayList(fragment.getString(R.string.load_filter_language_datas));
                    }
                } break;

                // Code 33: a positioned toast built from an info string and an int array, both
                // read under keys taken from string resources.
                case 33: {
                    BaseBundle bundle = msg.getData();
                    if (bundle != null) {
                        String info = bundle.getString(fragment.getString(R.string.info_key));
                        final int[] params = bundle.getIntArray(fragment.getString(R.string.toast_params_key));

                        // The toast is shown only with exactly four int parameters, passed in
                        // order to FocusUtils.showToast. Any other count drops the message.
                        int num = params == null ? 0 : params.length;
                        if (num == 4) {
                            FragmentActivity activity = fragment.getActivity();
                            FocusUtils.showToast(activity
                                    , info, params[0], params[1], params[2], params[3]);
                        }
                    }

                } break;

                // Uses the fragment's current selectedKind, page, primaryIndex and labels, so
                // senders set those fields before sending code 32.
                case 32: {
                    VodLoader.getInstance().loadFilteredList(f.selectedKind, f.getContext()
                            , f.messageHandler, f.allLabel, f.primaryIndex, f.page, f.allLabels);
                } break;
            }
        }
    }

    /**
     * Handles the movie grid. Clicks open the detail screen, UP and DOWN at the edge rows page
     * through the results, and LEFT from the first column leaves for the class list.
     */
    public static final class ContentItemListener implements ItemEventListener {
        public VodMainFragment fragment;
        /**
         * The key that last asked for a page, or -1. A second press of that key sends no request
         * until case 30 resets it.
         */
        public int lastKeyCode;

        public ContentItemListener(VodMainFragment fragment) {
            this.fragment = fragment;
            this.lastKeyCode = -1;
        }

        @Override
        public void onDismissRequested() {
            // just NOP
        }

        @Override
        public void onItemClick(View view, int index) {
            VodMainFragment tmp = fragment;
            if (tmp == null) {
                return;
            }
            VODMovie data = null;
            MovieGridAdapter adapter = tmp.contentAdapter;
            try {
                // A bad index or a non-movie item is caught and leaves data null, so the click
                // does nothing.
                data = (VODMovie) adapter.movies.get(index);
            } catch (Exception e) {e.getMessage();}
            if (data != null) {
                FragmentActivity activity = fragment.getActivity();
                // Only a MainActivity host can switch to the detail screen. Any other host ignores
                // the click.
                if (activity instanceof MainActivity ) {
                    MainActivity mainActivity = (MainActivity) activity;
                    // 切换到详情界面
                    mainActivity.changeFragment(VodDetailFragment.newInstance(fragment.getContext(), data));
                }
            }
        }

        @Override
        public void onIndexChanged(final int index) {
            VodMainFragment tmp = fragment;
            if (tmp == null) {
                return;
            }
            tmp.contentAdapter.focusedPosition = index;
        }

        @Override
        public void onItemKey(View view, int index, KeyEvent itemEvent, final int keyCode) {
            VodMainFragment tmp = fragment;
            if (tmp == null) {
                return;
            }
            MovieLoader loader = MovieLoader.getInstance();

            // Pressing a different key than the last page request cancels the loader's server and
            // movie scans before this key is handled.
            if (this.lastKeyCode != keyCode) {
                loader.cancelServerScan();
                loader.cancelScanMovies();
            }

            MovieGridAdapter adapter;
            final VodMainFragment f;
            int column, row;

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP: {

                    adapter = tmp.contentAdapter;
                    column=adapter.spanCount;

                    // The first row of page 1 has no earlier page, so UP leaves the grid for the
                    // year list. Example with 6 columns: index 4 on page 1 leaves, while index 8
                    // returns just below without a request.
                    if (index < column&&tmp.page==1) {
                        adapter.setFocusBorderVisible(false);
                        fragment.contentAdapter.unfocusHolder();
                        f=this.fragment;
                        f.yearRightList.post(new FocusRowTask(this, 1));
                    } else {
                        if (tmp.page==1)
                            return;
                        // On later pages, the first row requests the previous page once. Example
                        // with 6 columns: index 2 on page 3 sets page 2 and reloads, and a second
                        // UP before the reply is ignored.
                        if (index < column && this.lastKeyCode != KeyEvent.KEYCODE_DPAD_UP&&tmp.selectedKind!=null) {
                            tmp.page--;
                            VodLoader.getInstance().loadFilteredList(fragment.selectedKind, fragment.getContext()
                                    , fragment.messageHandler, fragment.allLabel, fragment.primaryIndex, fragment.page, fragment.allLabels);
                            this.lastKeyCode = keyCode;
                        }
                    }
                } break;

                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    adapter = tmp.contentAdapter;
                    column = adapter.spanCount;
                    int lastRow = adapter.itemCount/column;
                    // Checked before the row, so every DOWN on the last page shows this toast
                    // wherever focus is in the grid. While totalPages is still 0 before any reply,
                    // page 1 never equals it.
                    if (tmp.totalPages == tmp.page) {
                        String tipInfo = "已经是最后一页了";
                        Toast.makeText(tmp.getContext(), tipInfo, Toast.LENGTH_LONG).show();
                        break;
                    }
                    row = index / column;
                    // With spanCount 6, indexes 6 to 11 form row 1, so DOWN from the second row
                    // asks for the next page, once until it arrives, as UP. The last page is
                    // caught above with a toast and no request.
                    if (row == 1 && this.lastKeyCode != KeyEvent.KEYCODE_DPAD_DOWN&&tmp.selectedKind!=null) {
                        tmp.page++;
                        VodLoader.getInstance().loadFilteredList(fragment.selectedKind, fragment.getContext()
                        , fragment.messageHandler, fragment.allLabel, fragment.primaryIndex, fragment.page, fragment.allLabels);
                        this.lastKeyCode = keyCode;
                    }
                } break;

                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    adapter = tmp.contentAdapter;
                    column=adapter.spanCount;
                    // index % column == 0 marks the leftmost column, for example indices 0, 6 and
                    // 12 with 6 columns. LEFT from there blocks the grid and the area and year
                    // lists, then posts FocusRowTask 0 to the class list.
                    if (index%column == 0) {
                        adapter.setFocusBorderVisible(false);
                        fragment.contentAdapter.unfocusHolder();
                        f=this.fragment;
                        f.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        f.contentList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        f.areaRightList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        f.yearRightList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        FocusUtils.applyFocus(f.contentList, false, false);
                        FocusUtils.applyFocus(f.contentList, false, false);
                        FocusUtils.applyFocus(f.areaRightList, false, false);
                        FocusUtils.applyFocus(f.yearRightList, false, false);
                        FocusUtils.applyFocus(f.contentRoot, false, false);
                        f.classRightTopList.post(new FocusRowTask(this, 0));
                    }
                } break;
            }
        }

    }


    /**
     * Left primary-kind column. A change of highlighted entry starts a kinds load for it, and UP
     * or RIGHT at its edges moves toward the search button or the class list.
     */
    public static final class PrimaryItemListener implements ItemEventListener {
        public VodMainFragment fragment;

        public PrimaryItemListener(VodMainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDismissRequested() {
            // just NOP
        }

        @Override
        public void onItemClick(View view, int index) {
            // just NOP
        }

        @Override
        public void onIndexChanged(int index) {
            VodMainFragment tmp = fragment;
            MLog.d(TAG, String.format("PKind onItemSelected %d", index));
            if (tmp == null) {
                return;
            }

            // Acts only when the highlighted index differs from selectedIndex, so reporting the
            // same entry again does not restart loading. Earlier scans and kind loads are
            // cancelled before the new one starts.
            if (index != tmp.primaryKindAdapter.selectedIndex) {
                MovieLoader dataManager;
                dataManager = MovieLoader.getInstance();
                dataManager.cancelServerScan();
                dataManager.cancelInitKind();

                tmp.primaryKindAdapter.selectedIndex = index;

                MovieLoader loader = MovieLoader.getInstance();
                Context context = fragment.getContext();
                MessageHandler handler = fragment.messageHandler;
                VodKindAdapter adapter = fragment.primaryKindAdapter;
                VODKind kind = null;
                try {
                    kind = adapter.kinds.get(index);
                } catch (Exception e) {
                    // 取不到时按 null 处理
                }
                loader.startKindsLoad(context, handler, kind);
            }

        }

        @Override
        public void onItemKey(View view1, int index, KeyEvent keyEvent, int keyCode) {

            VodMainFragment f;
            int size;
            VodKindAdapter adapter = null;

            VodMainFragment tmp = fragment;
            if (tmp == null) {
                return;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP: {
                    // Only the top entry leads UP out of the column. The right lists and the grid
                    // are blocked before FocusChildTask 1 is posted to the search button.
                    if (index == 0) {
                        f = this.fragment;
                        f.areaRightList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        f.yearRightList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        f.classRightTopList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        f.contentList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        FocusUtils.applyFocus(f.areaRightList, false, false);
                        FocusUtils.applyFocus(f.yearRightList, false, false);
                        FocusUtils.applyFocus(f.classRightTopList, false, false);
                        FocusUtils.applyFocus(f.contentList, false, false);
                        f.searchButton.post(new FocusChildTask(this, 1));
                    }
                } break;

                // Entering the class list needs at least one class. The left root is blocked and
                // cleared before the right side is opened, so focus search no longer lands in the
                // left column.
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    adapter = fragment.classAdapter;
                    size = adapter.itemCount;
                    if (size > 0) {
                        f = this.fragment;
                        f.kindLeftRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        f.kindListLeft.clearFocus();
                        f.kindRightRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        f.classRightTopList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        f.classRightTopList.post(new FocusChildTask(this, 0));
                    }
                } break;
            }
        }


    }

    public static final class ClassItemListener implements ItemEventListener {
        public VodMainFragment fragment;

        public ClassItemListener(VodMainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDismissRequested() {
            // just NOP
        }
        /**
         * A click on a different class unfocuses the left column, resets the entries' text colours
         * and posts PlaybackTask code 8 with the index. Clicking the current class does nothing.
         */
        @Override
        public void onItemClick(View view, int index) {
            VodMainFragment tmp = fragment;
            if(tmp == null){
                return;
            }
            // do switch
            if (index != tmp.classAdapter.selectedIndex) {
                FocusUtils.applyFocus(tmp.kindLeftRoot, false, false);
                FocusUtils.applyFocus(tmp.kindListLeft, false, false);
                tmp.classAdapter.resetTextColors();
                tmp.kindRightRoot.post(new PlaybackTask(this, index, 8));
            }
        }

        @Override
        public void onIndexChanged(int index) {
            VodMainFragment tmp = fragment;
            MLog.d(TAG, "CKind onItemSelected "+index);
            if(tmp == null){
                return;
            }
            // Scrolls only while moving off the selected entry, bringing the newly highlighted
            // position into view.
            if (index != tmp.classAdapter.selectedIndex) {
                tmp.classRightTopList.scrollToPosition(index);
            }
        }

        @Override
        public void onItemKey(View view1, int index, KeyEvent keyEvent, int keyCode) {
            VodMainFragment tmp = fragment;

            VodMainFragment f;
            if(tmp == null){
                return;
            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP: {
                    // Only the top class entry leads UP to the search button. Other indices change
                    // nothing here.
                    if (index == 0) {
                        f = this.fragment;
                        f.classRightTopList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        f.areaRightList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        f.yearRightList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        f.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        FocusUtils.applyFocus(f.classRightTopList, false, false);
                        FocusUtils.applyFocus(f.areaRightList, false, false);
                        FocusUtils.applyFocus(f.yearRightList, false, false);
                        FocusUtils.applyFocus(f.contentList, false, false);
                        FocusUtils.applyFocus(f.searchButton, true, true);
                    }
                } break;

                // LEFT moves to the area list from any class entry, not only the first one.
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    f = this.fragment;
                    f.classRightTopList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    f.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    f.yearRightList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    f.areaRightList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    FocusUtils.applyFocus(f.classRightTopList, false, false);
                    FocusUtils.applyFocus(f.contentRoot, false, false);
                    FocusUtils.applyFocus(f.yearRightList, false, false);
                    FocusUtils.applyFocus(f.searchButton, false, false);
                    f.areaRightList.post(new FocusTask(this, 0));
                } break;

                // Both the right root and the class list are blocked and cleared before the grid
                // is opened. FocusTask 1 then runs from the queue once this key event has
                // returned.
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    f = this.fragment;
                    f.kindRightRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    f.classRightTopList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    f.kindRightRoot.clearFocus();
                    f.classRightTopList.clearFocus();

                    f.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    f.contentList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    f.contentList.post(new FocusTask(this, 1));

                } break;
            }

        }
    }

    public static final class AreaItemListener implements ItemEventListener {
        public VodMainFragment fragment;

        public AreaItemListener(VodMainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onIndexChanged(int index) {
            MLog.d(TAG, "CKind onItemSelected " + index);
            VodMainFragment tmp = fragment;
            if (tmp == null) {
                return;
            }
            if (index != tmp.areaAdapter.selectedIndex) {
                tmp.areaRightList.scrollToPosition(index);
            }
        }

        @Override
        public void onItemKey(View view1, int index, KeyEvent keyEvent, int keyCode) {
            VodMainFragment tmp = fragment;
            if (tmp == null) {
                return;
            }
            // RIGHT goes to the class list only when it has entries, and UP at index 0 goes to the
            // search button. Other keys and indices change nothing here.
            if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && tmp.classAdapter.itemCount > 0) {
                    VodMainFragment f = this.fragment;
                    f.areaRightList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    f.yearRightList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    f.contentList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    f.classRightTopList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    FocusUtils.applyFocus(f.areaRightList, false, false);
                    FocusUtils.applyFocus(f.yearRightList, false, false);
                    FocusUtils.applyFocus(f.contentList, false, false);
                    FocusUtils.applyFocus(f.searchButton, false, false);
                    FocusUtils.applyFocus(f.classRightTopList, true, true);
                    f.classRightTopList.post(new TaskDispatcher(this, 13));
                }
            } else if (index == 0) {
                VodMainFragment f = this.fragment;
                f.areaRightList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                f.yearRightList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                f.classRightTopList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                f.contentList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                FocusUtils.applyFocus(f.areaRightList, false, false);
                FocusUtils.applyFocus(f.yearRightList, false, false);
                FocusUtils.applyFocus(f.classRightTopList, false, false);
                FocusUtils.applyFocus(f.contentList, false, false);
                FocusUtils.applyFocus(f.favHistoryButton, false, false);
                FocusUtils.applyFocus(f.searchButton, true, true);
            }
        }

        @Override
        public void onItemClick(View view, int index) {
            VodMainFragment tmp = fragment;
            // Area clicks post PlaybackTask code 7, where class clicks use 8 and year clicks 9.
            // Each passes the clicked index, and only a change from selectedIndex posts anything.
            if (index != tmp.areaAdapter.selectedIndex) {
                FocusUtils.applyFocus(tmp.kindLeftRoot, false, false);
                FocusUtils.applyFocus(fragment.kindListLeft, false, false);
                fragment.kindRightRoot.post(new PlaybackTask(this, index, 7));
            }
        }

        @Override
        public void onDismissRequested() {
            // just NOP
        }
    }

    public static final class YearItemListener implements ItemEventListener {
        public VodMainFragment fragment;

        public YearItemListener(VodMainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onIndexChanged(int index) {
            MLog.d(TAG, "CKind onItemSelected " + index);
            VodMainFragment tmp = fragment;
            if (tmp == null) {
                return;
            }
            if (index != tmp.yearAdapter.selectedIndex) {
                tmp.yearRightList.scrollToPosition(index);
            }
        }

        @Override
        public void onItemKey(View view1, int index, KeyEvent keyEvent, int keyCode) {
            VodMainFragment tmp = fragment;
            if (tmp == null) {
                return;
            }
            // The year list is horizontal, so LEFT at index 0 is its edge. There the left root is
            // reopened, the filter lists are blocked, VisibilityTasks 0 to 2 are posted to them,
            // and the search button takes focus.
            if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && index == 0) {
                    VodMainFragment f = this.fragment;
                    f.kindLeftRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    f.areaRightList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    f.yearRightList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    f.classRightTopList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    f.areaRightList.post(new VisibilityTask(this, 0));
                    f.classRightTopList.post(new VisibilityTask(this, 1));
                    f.yearRightList.post(new VisibilityTask(this, 2));
                    FocusUtils.applyFocus(f.searchButton, true, true);
                }
            } else {
                // DOWN from any year enters the grid. The left root and filter lists are blocked
                // and get VisibilityTasks 3 to 5, and the grid gets task 6 after its focusability
                // is opened.
                VodMainFragment f = this.fragment;
                f.kindLeftRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                FocusUtils.applyFocus(f.kindLeftRoot, false, false);
                f.areaRightList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                f.yearRightList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                f.classRightTopList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                f.areaRightList.post(new VisibilityTask(this, 3));
                f.classRightTopList.post(new VisibilityTask(this, 4));
                f.yearRightList.post(new VisibilityTask(this, 5));
                f.contentList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                f.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                f.contentList.post(new VisibilityTask(this, 6));
            }
        }

        @Override
        public void onItemClick(View view, int index) {
            VodMainFragment tmp = fragment;
            if (tmp == null) {
                return;
            }
            if (index != tmp.yearAdapter.selectedIndex) {
                FocusUtils.applyFocus(tmp.kindLeftRoot, false, false);
                FocusUtils.applyFocus(fragment.kindListLeft, false, false);
                fragment.kindRightRoot.post(new PlaybackTask(this, index, 9));
            }
        }

        @Override
        public void onDismissRequested() {
            // just NOP
        }
    }


    public static final class ClickHandler implements View.OnClickListener {
        public VodMainFragment fragment;

        public ClickHandler(VodMainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            VodMainFragment tmp = fragment;
            if (tmp == null) {
                return;
            }

            int id = v.getId();
            if (id != R.id.fav_history_btn_v) {
                if (id == R.id.search_btn_v) {
                    // Remembered so that onResume can refocus this button when the user returns
                    // from the search screen.
                    tmp.focusedButton = (Button) v;
                    MainActivity mainActivity = (MainActivity) fragment.getActivity();
                    if (mainActivity != null) {
                        // 切换到搜索界面
                        mainActivity.changeFragment(new VodSearchFragment());
                    }
                }
            } else {
                tmp.focusedButton = (Button) v;
                MainActivity mainActivity = (MainActivity) fragment.getActivity();
                if (mainActivity != null) {
                    // 切换到收藏/历史界面
                    mainActivity.changeFragment(new FavHistoryFragment());
                }
            }

        }
    }

    public static final class KeyHandler implements View.OnKeyListener {
        public VodMainFragment fragment;

        public KeyHandler(VodMainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            VodMainFragment tmp = fragment;
            if (tmp == null) {
                return  false;
            }
            int size;
            VodKindAdapter adapter;
            VodMainFragment f;
            // BACK is consumed on both down and up but acts only on up, so one press goes back
            // once.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }
                return true;
            }

            // Except for ENTER, centre and RIGHT on a button, ACTION_DOWN returns false, so the
            // view's default key handling still runs. Any other action of a non-BACK key is
            // consumed by the final return.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    // ENTER and centre both act as a click and reach ClickHandler through
                    // performClick.
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        v.performClick();
                        return true;

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // RIGHT from either button goes to the year list when it has entries. It
                        // is consumed even when the list is empty, so no default move happens.
                        if (v.getId() == R.id.search_btn_v ||v.getId() == R.id.fav_history_btn_v) {
                            adapter = fragment.yearAdapter;
                            if (adapter.itemCount > 0) {
                                f = this.fragment;
                                fragment.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                f.classRightTopList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                f.areaRightList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                FocusUtils.applyFocus(f.searchButton, false, false);
                                FocusUtils.applyFocus(f.favHistoryButton, false, false);
                                FocusUtils.applyFocus(f.classRightTopList, false, false);
                                FocusUtils.applyFocus(f.areaRightList, false, false);
                                FocusUtils.applyFocus(f.contentList, false, false);
                                f.kindLeftRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                f.yearRightList.post(new FocusBorderTask(this, 1));
                            }
                            return true;
                        }
                        break;

                    // LEFT from either button reopens the left root and posts FocusBorderTask 2 on
                    // the class list, but only when classes exist. With none, nothing changes
                    // here.
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        adapter = fragment.classAdapter;
                        size = adapter.itemCount;
                        if (size > 0) {
                            fragment.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            FocusUtils.applyFocus(fragment.searchButton, false, false);
                            FocusUtils.applyFocus(fragment.favHistoryButton, false, false);
                            FocusUtils.applyFocus(fragment.kindRightRoot, false, false);
                            fragment.kindLeftRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                            fragment.classRightTopList.post(new FocusBorderTask(this, 2));
                        }
                        break;

                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // DOWN from search goes to the area list through FocusBorderTask 0, and
                        // DOWN from favourites returns to search. UP from search reaches
                        // favourites, so the two buttons form a vertical pair.
                        if (v.getId() == R.id.search_btn_v ) {
                            fragment.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            fragment.classRightTopList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            fragment.yearRightList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            FocusUtils.applyFocus(fragment.contentList, false, false);
                            FocusUtils.applyFocus(fragment.yearRightList, false, false);
                            FocusUtils.applyFocus(fragment.classRightTopList, false, false);
                            FocusUtils.applyFocus(fragment.searchButton, false, false);

                            f = this.fragment;
                            f.areaRightList.post(new FocusBorderTask(this, 0));
                        }
                        if (v.getId() == R.id.fav_history_btn_v) {
                            f = this.fragment;
                            f.kindLeftRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                            FocusUtils.applyFocus(f.searchButton, true, true);
                        }
                        break;

                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (v.getId() == R.id.search_btn_v) {
                            FocusUtils.applyFocus(fragment.favHistoryButton, true, true);
                            break;
                        }
                        if (v.getId() == R.id.fav_history_btn_v) {
                            FocusUtils.applyFocus(fragment.favHistoryButton, true, true);
                        }
                        break;

                }
                return false;
            }

            return true;
        }
    }



    /**
     * Gives every item the same right offset and no other spacing. The vertical class and area
     * lists pass 0, and the horizontal year list passes 5.
     */
    public static final class SpacingDecoration extends RecyclerView.ItemDecoration {

        public final int spacing; // 固定间距

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // 设置右侧间距（水平布局）
            outRect.right = spacing;
        }
    }


}
