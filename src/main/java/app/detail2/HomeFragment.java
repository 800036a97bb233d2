/*
 * Home screen fragment with a grid of image tiles, search, drama and film buttons, and a drawn
 * focus border that follows the focused tile. onCreate builds the shared click and focus listeners
 * and starts loading label data. onCreateView inflates the layout, adds the border view and wires
 * the fixed buttons. It then subscribes a HomeButtonSetup on an io thread, which hands the first
 * measured tile to a ViewReadyConsumer on the main thread. A click records lastFocusedView, which
 * onResume uses to post a TaskDispatcher, and execExDestroy clears the listeners' back-references
 * so late events are ignored.
 */
package app.detail2;

import vodbase.FocusUtils;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import app.base.BaseFragment;
import app.callback.ViewReadyConsumer;
import app.data.VodLoader;
import app.detail.TaskDispatcher;

import com.android.hellotv.R;
import com.rendara.utils.Utils;
import com.models.vod.base.BaseActivity;
import com.views.focus.AbsFocusBorder;
import com.views.focus.ColorFocusBorder;
import com.views.focus.FocusBorderOptions;

import com.blankj.utilcode.util.SizeUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

public class HomeFragment extends BaseFragment {

    public ImageButton searchButton;
    public ImageButton dramaButton;
    public ImageButton filmButton;

    /**
     * Root Layout
     */
    public ViewGroup rootLayout;
    /**
     * HomeFragment Event Click Listener
     */
    public HomeClickListener clickListener;
    /**
     * HomeFragment Event Focus Changed Listener
     */
    public HomeFocusListener focusListener;
    /**
     * Drawable ColorFocusBorder
     */
    public ColorFocusBorder focusBorder;
    /**
     * 按钮资源列表
     */
    public ImageButton[] imageButtons;
    /**
     * Last Clicked View
     */
    public View lastFocusedView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners are created here, before onCreateView, because onCreateView and
        // HomeButtonSetup attach these same instances to the buttons.
        this.clickListener = new HomeClickListener(this);
        this.focusListener = new HomeFocusListener(this);
        // the labels (kinds with their classes and areas) that the kind pages filter by
        VodLoader loader = VodLoader.getInstance();
        // The task and its future are both kept on the shared VodLoader instance rather than on
        // this fragment.
        loader.tagsFuture = loader.submitTask(loader.typeTagsTask = new VodLoader.TypeTagsTask(loader, getContext(), null));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching; the framework adds the returned root to the container.
        rootLayout = (ViewGroup) inflater.inflate(R.layout.home_page, container, false);
        RectF borderRect = new RectF();
        //框宽度----
        final float borderWidth = SizeUtils.dp2px(8.0F);
        final int borderColor = Color.parseColor("#d58b33");
        SizeUtils.dp2px(8.0F);
        //填充----
        final int fillColor = Color.parseColor("#f7d58b33");
        final float cornerRadius = SizeUtils.dp2px(50.f);

        ViewGroup parent = this.rootLayout;
        // The border is a 1x1 child of the root layout; HomeFocusListener passes each newly
        // focused view to it through onFocus.
        Objects.requireNonNull(parent, "The FocusBorder parent cannot be null");
        ColorFocusBorder border = new ColorFocusBorder(parent.getContext(), borderRect, fillColor, cornerRadius, borderColor, borderWidth);
        parent.addView(border, new ViewGroup.LayoutParams(1, 1));
        focusBorder = border;
        //
        searchButton = rootLayout.findViewById(R.id.home_page_search_img_v);
        dramaButton = rootLayout.findViewById(R.id.home_page_malay_drama_img_v);
        filmButton = rootLayout.findViewById(R.id.home_page_malay_film_img_v);

        searchButton.setOnClickListener(this.clickListener);
        dramaButton.setOnClickListener(this.clickListener);
        filmButton.setOnClickListener(this.clickListener);

        searchButton.setOnFocusChangeListener(this.focusListener);
        dramaButton.setOnFocusChangeListener(this.focusListener);
        filmButton.setOnFocusChangeListener(this.focusListener);

        FocusUtils.applyFocus(searchButton, true, true);

        // Emit the first home button once it has been measured, subscribing in the background
        HomeButtonSetup setup = new HomeButtonSetup(this);
        // subscribeOn moves HomeButtonSetup.subscribe, including its wait for a measured width,
        // onto an io thread, so onCreateView returns without waiting for layout.
        Observable<View> obs = Observable.create(setup);
        Scheduler background = Schedulers.io();
        Objects.requireNonNull(background, "scheduler is null");
        Observable<View> source = obs.subscribeOn(background);
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        Objects.requireNonNull(mainScheduler, "scheduler == null");
        int bufferSize = Flowable.bufferSize();
        // observeOn rejects a non-positive buffer size, and this check fails the same way before
        // anything is subscribed.
        if (bufferSize <= 0) {
            throw new IllegalArgumentException("bufferSize > 0 required but it was " + bufferSize);
        }
        ViewReadyConsumer consumer = new ViewReadyConsumer();
        Consumer<Throwable> errorHandler = Functions.ON_ERROR_MISSING;
        Action emptyAction = Functions.EMPTY_ACTION;
        // The sink ignores values and completion, so the ViewReadyConsumer in doOnNext does the
        // work. Errors go to Functions.ON_ERROR_MISSING, which reports them to RxJavaPlugins.
        LambdaObserver<View> sink = new LambdaObserver<>(Functions.emptyConsumer(), errorHandler, emptyAction, Functions.emptyConsumer());
        try {
            Observable<View> eachObserver;
            try {
                // A trampoline scheduler runs work on the current thread, so observeOn is skipped
                // and the consumer sees the tile on the emitting thread. Otherwise, the tile is
                // handed to the main thread first.
                if (mainScheduler instanceof TrampolineScheduler) {
                    eachObserver = source.doOnNext(consumer);
                } else {
                    eachObserver = source.observeOn(mainScheduler, false, bufferSize).doOnNext(consumer);
                }
                eachObserver.subscribe(sink);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
                NullPointerException wrapped = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
                wrapped.initCause(e);
                throw wrapped;
            }
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
            NullPointerException wrapped = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            wrapped.initCause(e);
            throw wrapped;
        }
        return rootLayout;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // lastFocusedView stays null until the first click, so a resume before any click posts
        // nothing.
        if (null != lastFocusedView) {
            // View.post queues the task on the UI thread, and it is held until the view is
            // attached if it is not attached yet.
            lastFocusedView.post(new TaskDispatcher(this, 12));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void execExStop() {
        super.execExStop();
    }

    @Override
    public final void execExDestroy() {
        super.execExDestroy();
        // With owner null, both listeners' callbacks return at once if an event arrives after
        // destroy, and they no longer hold the fragment or activity.
        if (null != this.clickListener) {
            this.clickListener.activity = null;
            this.clickListener.owner = null;
            this.clickListener = null;
        }
        if (null != this.focusListener) {
            this.focusListener.owner = null;
            this.focusListener = null;
        }
    }

    /**
     * Opens the page for a clicked tile: the search id opens VodSearchFragment, and every other
     * view is routed by the kind tag that HomeButtonSetup stored on it.
     */
    public static final class HomeClickListener implements View.OnClickListener {
        public HomeFragment owner;
        public BaseActivity activity;

        public HomeClickListener(HomeFragment owner) {
            this.owner = owner;
            // The activity is read once here, when onCreate builds the listener, and every later
            // click reuses it.
            this.activity = (BaseActivity) owner.getActivity();
        }

        @Override
        public final void onClick(View v) {
            if (null == this.owner) {
                return;
            }
            // Recorded before navigating so onResume can act on this view when the user returns.
            owner.lastFocusedView = v;

            final int id = v.getId();
            if (R.id.home_page_search_img_v == id) {
                activity.changeFragment(new VodSearchFragment());
            } else {
                String kindType = (String) v.getTag(R.id.home_kind_tag);
                String kindTitle = (String) v.getTag(R.id.home_kind_title);
                // The kind tag is compared with the history and favourites page strings. History
                // passes the kind to FavHistoryFragment, favourites uses its no-argument
                // constructor, and any other tag opens VodMainFragment titled with the tile's
                // title tag.
                if (kindType.equals(this.activity.getString(R.string.history_movies_page))) {
                    //播放历史
                    this.activity.changeFragment(new FavHistoryFragment(kindType));
                } else if (kindType.equals(this.activity.getString(R.string.fav_movies_page))) {
                    FavHistoryFragment fragment = new FavHistoryFragment();
                    this.activity.changeFragment(fragment);
                } else {
                    VodMainFragment fragment = new VodMainFragment(kindTitle);
                    this.activity.changeFragment(fragment);
                }
            }
        }
    }

    /**
     * Moves the shared focus border onto a view when it gains focus.
     */
    public static final class HomeFocusListener implements View.OnFocusChangeListener {

        public HomeFragment owner;

        public HomeFocusListener(HomeFragment screen) {
            this.owner = screen;
        }

        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            if (null == this.owner) {
                return;
            }
            // Losing focus does nothing here, and a null border is skipped.
            if (hasFocus) {
                AbsFocusBorder border = this.owner.focusBorder;
                if (null != border) {
                    FocusBorderOptions.create(1.1F, 1.1F);
                    border.onFocus(v, AbsFocusBorder.Options.Holder.INSTANCE);
                }
            }
        }
    }
}
