package app.detail2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.android.hellotv.R;
import com.models.vod.views.MSeekBar;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieUrl;
import com.models.vod.newvod.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.data.MovieLoader;
import app.data.VodLoader;
import app.menu.SubtitleSettingsDialogFragment;
import app.moviedb.MovieDbManager;
import app.subtitle.SubConfigStore;
import app.video.AppState;
import com.renbevia.playback.PlaybackActTest;
import stubs.StandInServer;
import testing.Keys;
import testing.StandIn;
import testing.Wait;

/** The new VOD screens through the VOD activity, behind a test-set logged-in state. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class VodScreensTest {
    private StandInServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
        PlaybackActTest.loggedIn();
        app = RuntimeEnvironment.getApplication();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // like a TV, as the start command

        // Dropped here and again in stop(), so no test starts with the database manager an earlier
        // one built.
        MovieDbManager.instance = null;
    }

    @After
    public void stop() throws Exception {
        MovieDbManager.instance = null;
        StandIn.stop(server);
    }

    /**
     * A null extra leaves the intent without the load_datas entry, which opens the home screen;
     * any other extra picks the screen, as the first test shows.
     */
    private MainActivity open(Parcelable extra) {
        Intent intent = new Intent(app, MainActivity.class);
        if (extra != null) {
            intent.putExtra(app.getString(R.string.load_datas), extra);
        }
        // window focus: the view root takes keys only then
        return Robolectric.buildActivity(MainActivity.class, intent).setup().windowFocusChanged(true).get();
    }

    private static final int UP = KeyEvent.KEYCODE_DPAD_UP, DOWN = KeyEvent.KEYCODE_DPAD_DOWN,
            LEFT = KeyEvent.KEYCODE_DPAD_LEFT, RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT, CENTER = KeyEvent.KEYCODE_DPAD_CENTER;

    /** Keys through the view root, as the start command sends them, with 300 ms between them. */
    private static void press(android.app.Activity activity, int... keyCodes) {
        for (int code : keyCodes) {
            Keys.press(activity.getWindow().getDecorView(), code);
            // The 300 ms idle lets work posted with delays up to that long run before the next
            // key, so each key lands on the view the previous one focused.
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** The word over a home tile. */
    private static String word(View tile) {
        // Relies on the label being the second child of the tile's parent; another layout fails
        // here with a cast or null error, not an assertion.
        return ((TextView) ((ViewGroup) tile.getParent()).getChildAt(1)).getText().toString();
    }

    /** The home, then by keys its first kind tile ("电影"), once its labels are stored; its first page. */
    private VodMainFragment moviesPage(MainActivity activity) throws Exception {
        // RIGHT, CENTER opens the movies kind only once the home's labels are stored; label 1
        // being present is taken as that sign.
        Wait.until(() -> MovieDbManager.getInstance().getPrimaryLabel(1) != null);
        press(activity, RIGHT, CENTER);
        VodMainFragment page = (VodMainFragment) top(activity);
        // 12 items on "1/2": a full first page of two, and the kind page test sees 2 on page 2, so
        // 14 films at 12 a page.
        Wait.until(() -> page.contentAdapter.itemCount == 12 && "1/2".equals(page.pageTextView.getText().toString()), 300);
        return page;
    }

    /**
     * Idles first so pending fragment transactions commit; without it the lookup can return the
     * screen being left.
     */
    private static Fragment top(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    /**
     * pid 2147483646 opens hot movies and kid 2147483645 opens search; other values give the kind
     * page.
     */
    private static VODKind kind(int pid, int kid) {
        VODKind k = new VODKind();
        k.setPid(pid);
        k.setKid(kid);
        k.setName("k");
        return k;
    }

    /**
     * Down then up straight to the view, not through the view root, so it needs no window focus
     * and reaches a view chosen by the test.
     */
    private static void key(View v, int keyCode) {
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * Idles so the list is laid out; a position not yet bound has no holder and throws a
     * NullPointerException.
     */
    private static View item(RecyclerView rv, int pos) {
        ShadowLooper.idleMainLooper();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Idles before so the dialog is shown, and after so the positive button's work has run.
     */
    private static void confirm() {
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The extra picks the screen; an inactive account closes the activity with its result. */
    @Test
    public void extraPicksTheScreenAndAnInactiveAccountClosesIt() throws Exception {
        assertTrue(top(open(null)) instanceof HomeFragment);
        assertTrue(top(open(kind(2147483646, 1))) instanceof HotMoviesFragment);
        assertTrue(top(open(kind(1, 2147483645))) instanceof VodSearchFragment);
        assertTrue(top(open(kind(1, 1))) instanceof VodMainFragment);

        MainActivity activity = open(null);
        // The account is set inactive before the network change, so the change finds it inactive.
        AppState.setLoginSuccess(AppState.getInstance(), false);
        // what the connectivity broadcast (a device delivers one on registration) leads to
        activity.onNetworkChanged(true);
        // Finishing comes from posted work, so the looper is idled on every check.
        Wait.until(() -> {
            ShadowLooper.idleMainLooper();
            return activity.isFinishing();
        });
        // -1 is Activity.RESULT_OK; the message rides under INFO_KEY.
        assertEquals(-1, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent().getStringExtra("INFO_KEY"));
    }

    /** The activity's account listener is registered once, and none holds the activity once it is destroyed. */
    @Test
    public void activityHoldsOneAccountListenerUntilDestroyed() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Counts only listeners bound to this activity, so listeners left by other activities do
        // not change the count.
        java.util.function.LongSupplier held = () -> AppState.getInstance().actListeners.stream()
                .filter(l -> l instanceof MainActivity.ActUiListener && ((MainActivity.ActUiListener) l).activity == activity).count();
        // Exactly one: registering again, on resume say, would give 2.
        assertEquals(1, held.getAsLong());
        // Destroy must remove it; a leftover would keep the destroyed activity reachable from the
        // AppState instance.
        controller.pause().stop().destroy();
        assertEquals(0, held.getAsLong());
    }

    /** Each tile shows its word; by keys the tiles open the history and favourites lists, a kind page and search. */
    @Test
    public void homeTilesShowTheirWordsAndOpenTheOtherScreens() throws Exception {
        MainActivity activity = open(null);
        HomeFragment home = (HomeFragment) top(activity);
        Wait.until(() -> home.imageButtons != null && home.imageButtons[8] != null && "纪实".equals(word(home.imageButtons[8])), 300);
        assertEquals("Search", word(home.searchButton));
        assertEquals("电影", word(home.imageButtons[0]));
        // Every key path below starts from the search button.
        assertTrue(home.searchButton.hasFocus());
        press(activity, DOWN, CENTER);                      // history
        // The history opens with kind index 1 selected, the favourites with 0.
        assertEquals(1, ((FavHistoryFragment) top(activity)).kindAdapter.selectedIndex);
        // Back must return the focus to the search button, since the next key path starts there.
        activity.onBackPressed();
        press(activity, DOWN, RIGHT, CENTER);               // favourites
        assertEquals(0, ((FavHistoryFragment) top(activity)).kindAdapter.selectedIndex);
        activity.onBackPressed();
        press(activity, RIGHT, CENTER);                     // a kind page
        assertTrue(top(activity) instanceof VodMainFragment);
        activity.onBackPressed();
        press(activity, CENTER);
        assertTrue(top(activity) instanceof VodSearchFragment);
    }

    /**
     * The kind page shows the stand-in's classes and areas; by keys DOWN pages to the last
     * page, where it only tips; a class narrows the grid, an area with no such film empties it.
     */
    @Test
    public void kindPagePagesAndFiltersByKeys() throws Exception {
        MainActivity activity = open(null);
        VodMainFragment page = moviesPage(activity);
        assertEquals(4, page.classAdapter.itemCount);     // "All", then the classes in the app's language
        assertEquals("Hong Kong", page.areaAdapter.getKind(2).getName());
        press(activity, DOWN, DOWN);                        // the second row, then the next page
        // 14 films at 12 a page leave 2 on page 2.
        Wait.until(() -> page.contentAdapter.itemCount == 2 && "2/2".equals(page.pageTextView.getText().toString()), 300);
        press(activity, DOWN);
        // DOWN on the last page asks for nothing more; it only shows the last-page toast.
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
        // LEFT leaves the grid for the class list, DOWN moves from "All" to the first class.
        press(activity, LEFT, DOWN, CENTER);                // the class list: "Action"
        // The 5 action films fit one page, so "1/1".
        Wait.until(() -> page.contentAdapter.itemCount == 5 && "1/1".equals(page.pageTextView.getText().toString()), 300);
        // Position 2 of the area list, the same "Hong Kong" read by getKind(2) above.
        press(activity, LEFT, DOWN, DOWN, CENTER);          // the area list: "Hong Kong" has no action film
        // The area filter applies on top of the class, so the grid empties rather than showing all
        // of Hong Kong.
        Wait.until(() -> page.contentAdapter.itemCount == 0, 300);
    }

    /** By keys the tabs hand the focus to the keys, which search by pinyin initials; a zhuyin key types the pinyin key at its place; DOWN pages. */
    @Test
    public void searchKeysMapToPinyinAndDownTurnsThePage() throws Exception {
        MainActivity activity = open(null);
        press(activity, CENTER);                            // the search tile
        VodSearchFragment search = (VodSearchFragment) top(activity);
        // the first query is the hot search on a random page 1-7 (empty past page 3)
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        // pinyin, full keyboard: RIGHT, RIGHT to "Full", DOWN into the keys, RIGHT, RIGHT to "C"
        press(activity, RIGHT, RIGHT, DOWN, RIGHT, RIGHT, CENTER);
        Wait.until(() -> {
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            return search.movieAdapter.itemCount == 3;    // ch, cg, cx
        });
        assertEquals("C", search.inputEdit.getText().toString());
        // zhuyin: the key at the same place shows its symbol and searches with the pinyin key
        search.inputType = 1;
        search.refreshKeyboard(false);
        ShadowLooper.idleMainLooper();
        // Edit and buffer now differ: the edit shows the symbol, the buffer holds the letter
        // searched.
        item(search.keyRecycler, 2).performClick();
        assertEquals("ㄇ", search.inputEdit.getText().toString());
        assertEquals("C", search.inputBuffer.toString());
        // a second key before the first one's search: the last search too goes by the pinyin keys ("ch")
        item(search.keyRecycler, 7).performClick();
        assertEquals("ㄇㄌ", search.inputEdit.getText().toString());
        Wait.until(() -> {
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            // Waiting for searchFuture too makes sure no search still running replaces the list
            // after the check.
            return search.movieAdapter.itemCount == 1 && VodLoader.getInstance().searchFuture.isDone();
        });
        ShadowLooper.idleMainLooper();
        assertEquals("长河", ((VODMovie) search.movieAdapter.movies.get(0)).getTitle());
        // T9: a multi-letter key opens the candidates; one of them types like its full-layout key
        search.keyType = 1;
        search.inputType = 0;
        search.refreshKeyboard(false);
        ShadowLooper.idleMainLooper();
        item(search.keyRecycler, 1).performClick();        // "2\nABC"
        assertTrue(search.pinyinPopup.popupWindow.isShowing());
        search.pinyinPopup.keyViews[3].performClick();     // "C"
        Wait.until(() -> {
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            // Picking a candidate closes the popup.
            return search.movieAdapter.itemCount == 3 && !search.pinyinPopup.popupWindow.isShowing();
        });
        // Only "C": the two earlier keys do not carry over once the keyboard is switched.
        assertEquals("C", search.inputBuffer.toString());
        // empty: every title, 8 a page; DOWN from the second row asks for page 2
        item(search.keyRecycler, 9).performClick();        // "empty"
        Wait.until(() -> {
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            // 8 a page over 3 pages means 17 to 24 titles.
            return search.movieAdapter.itemCount == 8 && search.totalPages == 3;
        });
        // RIGHT from the keyboard's last column enters the grid; DOWN from the second row pages
        search.keyAdapter.requestItemFocus(2);
        ShadowLooper.idleMainLooper();
        // Sent to the focused key itself, so the keyboard's own key handling decides where the
        // focus goes.
        key(search.keyRecycler.findFocus(), KeyEvent.KEYCODE_DPAD_RIGHT);
        ShadowLooper.idleMainLooper();
        // With 8 a page in two rows, position 4 starts the second row.
        search.movieAdapter.requestItemFocus(4);
        ShadowLooper.idleMainLooper();
        key(search.moviesRecycler.findFocus(), KeyEvent.KEYCODE_DPAD_DOWN);
        Wait.until(() -> {
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            return search.currentPage == 2 && "2/3".equals(search.pageText.getText().toString());
        });
    }

    /**
     * The launcher's hot movies entry opens the first top-level kind's hot movies (the API
     * host's list, its sub-kinds' movies too) in pages of 10; a movie opens its detail, which
     * plays its stored address.
     */
    @Test
    public void launcherHotMoviesPageAndOpenAPlayingDetail() throws Exception {
        com.renbevia.MainActivity launcher = Robolectric.buildActivity(com.renbevia.MainActivity.class).setup().windowFocusChanged(true).get();
        // the launcher's own login is refused; the test's setup puts the account behind the check again
        Wait.until(() -> launcher.tipsView.getVisibility() == View.VISIBLE, 300);
        PlaybackActTest.loggedIn();
        press(launcher, RIGHT, RIGHT, RIGHT, CENTER);       // "Hot movies"
        // Peek leaves the intent in place for getNextStartedActivity below.
        Wait.until(() -> shadowOf(launcher).peekNextStartedActivity() != null, 300);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // Robolectric records the started intent but does not launch it, so the activity is built
        // from it here.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().windowFocusChanged(true).get();
        HotMoviesFragment hot = (HotMoviesFragment) top(activity);
        // 10 a page with 7 on page 2: 17 movies.
        Wait.until(() -> hot.adapter.itemCount == 10 && "1/2".equals(hot.pageInfoView.getText().toString()), 300);
        press(activity, DOWN, DOWN);                        // the second row, then the next page
        Wait.until(() -> hot.adapter.itemCount == 7 && "2/2".equals(hot.pageInfoView.getText().toString()), 300);
        // UP from the top row asks for the previous page; a sideways key before it arrives cancels it, and UP asks again
        Wait.held(() -> press(activity, UP, RIGHT));
        press(activity, UP);
        Wait.until(() -> hot.adapter.itemCount == 10 && "1/2".equals(hot.pageInfoView.getText().toString()), 300);
        press(activity, DOWN, DOWN);
        Wait.until(() -> hot.adapter.itemCount == 7 && "2/2".equals(hot.pageInfoView.getText().toString()), 300);
        // The first movie of page 2, the 11th.
        press(activity, CENTER);
        VodDetailFragment detail = (VodDetailFragment) top(activity);
        Wait.until(() -> detail.movieUrl != null && detail.mainTitle.getText().toString().startsWith("Action 11"), 300);
        assertTrue(detail.movieUrl.getUrl().endsWith("/vod/play.m3u8?m=111&e=1"));
        assertNotNull(detail.videoView.mediaPlayer);
    }

    /**
     * By keys a movie opens its detail, which fills and plays the stand-in's address;
     * the menu's subtitle downloads and loads its cues. A movie without subtitles has no subtitle
     * entry.
     */
    @Test
    public void movieDetailFillsPlaysAndLoadsItsSubtitle() throws Exception {
        MainActivity activity = open(null);
        moviesPage(activity);
        press(activity, CENTER);                            // 长河 (1001)
        VodDetailFragment detail = (VodDetailFragment) top(activity);
        Wait.until(() -> detail.movieUrl != null && detail.mainTitle.getText().toString().startsWith("长河"), 300);
        played(detail);
        // Name, then area | language | year | running time, as the detail page joins them.
        assertEquals("长河 大陆 | 国语 | 2024 | 95 min", detail.mainTitle.getText().toString());
        assertTrue(detail.movieUrl.getUrl().startsWith(server.url() + "/vod/play.m3u8"));
        assertNotNull(detail.videoView.mediaPlayer);
        press(activity, CENTER, DOWN, CENTER, RIGHT, CENTER);   // play, the menu, "Subtitle", "English"
        Wait.until(() -> detail.subtitleView.controller.subtitles != null && detail.subtitleView.controller.subtitles.size() == 2, 300);
        // the player's position shows its cue; the subtitle menu's last entry opens the settings,
        // whose font size (the sixth row) from 100% to 125% applies to the shown cue and is saved
        Wait.until(() -> "The river runs on".equals(detail.subtitleView.getText().toString()), 300);
        // Taken before the change, so the 125% step can be checked as a ratio.
        float size = detail.subtitleView.getTextSize();
        press(activity, DOWN, CENTER, RIGHT, RIGHT, CENTER);
        SubtitleSettingsDialogFragment dialog = (SubtitleSettingsDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SubSetMainPage");
        View window = dialog.getDialog().getWindow().getDecorView();
        // The dialog's window needs focus of its own before its view root takes keys, as open()
        // does for the activity.
        window.getViewRootImpl().windowFocusChanged(true);
        // Five DOWNs reach the sixth row; then two BACKs close the choice and the dialog.
        Keys.press(window, DOWN, DOWN, DOWN, DOWN, DOWN, CENTER, DOWN, CENTER, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK);
        assertTrue(!dialog.isAdded());
        // 0.5 px allows for rounding of the scaled size.
        assertEquals(size * 1.25f, detail.subtitleView.getTextSize(), 0.5f);
        assertEquals("The river runs on", detail.subtitleView.getText().toString());
        assertTrue(SubConfigStore.getInstance().prefs.getString("SUB_CFG", "").contains("\"fontSize\":\"125%\""));

        VODMovie plain = new VODMovie();
        plain.setPid(1002);                                 // its vod_id
        plain.setTitle("晨光");
        VodDetailFragment other = (VodDetailFragment) top(open(plain));
        Wait.until(() -> other.movieUrl != null, 300);
        // "Ratio" shows the menu is filled, so no "Subtitle" is not just an empty menu.
        assertTrue(other.menuAdapter.getItems().contains("Ratio"));
        assertTrue(!other.menuAdapter.getItems().contains("Subtitle"));
    }

    /** Movie 1002's detail page, once played. */
    private MainActivity playing() throws Exception {
        VODMovie movie = new VODMovie();
        movie.setPid(1002);
        movie.setTitle("晨光");
        MainActivity activity = open(movie);
        played((VodDetailFragment) top(activity));
        return activity;
    }

    /**
     * The detail page's loads end (each of its three detail messages restarts the play: two of the
     * VOD host, one of the API host), and its last player is prepared and plays.
     */
    private static void played(VodDetailFragment detail) throws Exception {
        // Detail loads first, then an idle to deliver them, since each restarts the play and the
        // play load must be the last.
        Wait.until(() -> VodLoader.getInstance().detailFuture.isDone() && MovieLoader.getInstance().detailsFuture.isDone(), 4);
        ShadowLooper.idleMainLooper();
        Wait.until(() -> VodLoader.getInstance().playFuture.isDone(), 4);
        ShadowLooper.idleMainLooper();
        Wait.until(() -> detail.prepared && detail.videoView.isPlaying(), 4);
    }

    /**
     * The player prepares the movie's media (as long as the movie, 95 min) and plays it full
     * screen; paused and moved 30 s on by the remote, the position is saved once the player has
     * sought, and again when the user leaves.
     */
    @Test
    public void moviePlaysAndSavesItsProgress() throws Exception {
        MainActivity activity = playing();
        VodDetailFragment detail = (VodDetailFragment) top(activity);
        // 95 min is 5,700,000 ms.
        assertEquals(95 * 60000, detail.videoDuration);
        press(activity, CENTER, CENTER, RIGHT);             // play full screen, pause, 30 s on
        // Read right after RIGHT, before the save it is compared with.
        int target = detail.pendingSeek;
        VODMovieUrl url = detail.movieUrl;
        Wait.until(() -> MovieDbManager.getInstance().findMovieUrl(url).getPlayProgress() == target, 300);
        assertEquals(target, detail.videoView.getCurrentPosition());
        // the prepared media's one audio track leaves no audio entry in the menu
        assertEquals(java.util.Arrays.asList("Ratio", "Speed", "Decoder"), detail.menuAdapter.getItems());
        press(activity, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK);  // the controls, full screen, the page
        assertTrue(activity.isFinishing());
        // Leaving saves again with the same position, not a later or reset one.
        assertEquals(target, MovieDbManager.getInstance().findMovieUrl(url).getPlayProgress());
    }

    /** A finger on a view through its window's view root, as a touch screen gives it: down at fromX, moved to toX, up. */
    private static void touch(View v, float fromX, float toX) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // Actions are kept as floats with their x; the small action codes cast back exactly.
        float[][] steps = {{MotionEvent.ACTION_DOWN, fromX}, {MotionEvent.ACTION_MOVE, toX}, {MotionEvent.ACTION_UP, toX}};
        for (float[] step : steps) {
            // All three share the down time t; x is taken from the view's left in the window.
            MotionEvent e = MotionEvent.obtain(t, t, (int) step[0], at[0] + step[1], y, 0);
            // Marked as touch-screen input, so views handle it as a finger, not as a pointer of
            // unknown source.
            e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            // Through the view root, so the event is routed by the hierarchy as real input is;
            // each step is idled.
            v.getRootView().getViewRootImpl().dispatchInputEvent(e);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void tap(View v) {
        // A touch without movement.
        touch(v, v.getWidth() / 2f, v.getWidth() / 2f);
    }

    /**
     * The full-screen control bar by touch: a drag of the bar seeks there, and the bar
     * follows the playing movie again; the forward button moves 30 s on from the paused position.
     */
    @Test
    public void controlBarByTouchSeeksAndFollowsThePlayingMovie() throws Exception {
        MainActivity activity = playing();
        VodDetailFragment detail = (VodDetailFragment) top(activity);
        press(activity, CENTER);                            // full screen, with the controls
        // A drag from a quarter to half the bar's width.
        touch(detail.seekBar, detail.seekBar.getWidth() / 4f, detail.seekBar.getWidth() / 2f);
        int dragged = detail.seekBar.getProgress();
        // Progress times MSeekBar.SECOND_SEEK_EACH gives the position in ms it is compared with.
        Wait.until(() -> detail.videoView.getCurrentPosition() >= dragged * MSeekBar.SECOND_SEEK_EACH, 300);
        // Progress passing the dragged value shows the bar follows the playing movie again instead
        // of staying where it was let go.
        Wait.until(() -> detail.seekBar.getProgress() > dragged + 1, 300);
        tap(detail.playPauseButton);                        // pause
        int paused = detail.videoView.getCurrentPosition();
        tap(detail.forwardButton);
        // Exactly 30000 ms on, since a paused position does not advance.
        Wait.until(() -> detail.videoView.getCurrentPosition() == paused + 30000, 300);
    }

    /** The decoder button on the page reloads the movie, which resumes at the position saved before. */
    @Test
    public void decoderChangeResumesAtTheSavedPosition() throws Exception {
        MainActivity activity = playing();
        VodDetailFragment detail = (VodDetailFragment) top(activity);
        press(activity, CENTER, CENTER, RIGHT);             // play full screen, pause, 30 s on
        int target = detail.pendingSeek;
        VODMovieUrl url = detail.movieUrl;
        Wait.until(() -> MovieDbManager.getInstance().findMovieUrl(url).getPlayProgress() == target, 300);
        // Two BACKs leave the controls and full screen; six RIGHTs reach the decoder button.
        press(activity, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT);
        assertTrue(detail.decodeButton.isFocused());
        press(activity, CENTER);
        Wait.until(() -> VodLoader.getInstance().playFuture.isDone() && detail.prepared, 300);
        // The reload must not overwrite the saved progress.
        assertEquals(target, MovieDbManager.getInstance().findMovieUrl(url).getPlayProgress());
        // At or past it, since play may advance after resuming.
        assertTrue(detail.videoView.getCurrentPosition() >= target);
    }

    /**
     * A series of the API host, whose detail the VOD host does not store: by keys its
     * episodes open and the second one plays.
     */
    @Test
    public void seriesEpisodePickedByKeysPlays() throws Exception {
        VODMovie movie = new VODMovie();
        movie.setPid(119);
        movie.setMid(119);
        movie.setTitle("Series 2");
        MainActivity activity = open(movie);
        VodDetailFragment detail = (VodDetailFragment) top(activity);
        Wait.until(() -> detail.detail != null && detail.movieUrl != null, 300);
        assertEquals(3, detail.detail.getPlayUrlNum());
        press(activity, RIGHT, RIGHT, RIGHT, DOWN, DOWN, RIGHT);    // Episodes, its page "1-3", episode 1, 2
        assertEquals("2", ((TextView) activity.getWindow().getDecorView().findFocus()).getText().toString());
        press(activity, CENTER);
        Wait.until(() -> detail.movieUrl != null && detail.movieUrl.getUrl().endsWith("m=119&e=2"), 300);
        // Play positions start at 0, so episode 2 is 1.
        assertEquals(1, detail.movie.getPlayPos());
    }

    /** Favourites list newest first; a card's MENU key deletes it after confirmation; clear all. */
    @Test
    public void favouritesListDeleteOneAndClearAll() throws Exception {
        MovieDbManager db = MovieDbManager.getInstance();
        // Three favourites, mid and pid 1001 to 1003.
        for (int i = 1; i <= 3; i++) {
            VODMovie m = new VODMovie();
            m.setMid(1000 + i);
            m.setPid(1000 + i);
            m.setKid(1);
            m.setTitle("fav" + i);
            db.addFavorite(m);
        }
        MainActivity activity = open(null);
        HomeFragment home = (HomeFragment) top(activity);
        Wait.until(() -> {
            ShadowLooper.idleMainLooper();
            return home.imageButtons != null && home.imageButtons[4] != null;
        });
        home.imageButtons[4].performClick();
        FavHistoryFragment fav = (FavHistoryFragment) top(activity);
        Wait.until(() -> {
            ShadowLooper.idleMainLooper();
            return fav.movieAdapter.itemCount == 3;
        });
        key(item(fav.movieList, 0), KeyEvent.KEYCODE_MENU);
        confirm();
        Wait.until(() -> {
            ShadowLooper.idleMainLooper();
            return fav.movieAdapter.itemCount == 2;
        });
        assertEquals(2, db.countFavorites());
        item(fav.pageList, 0).performClick();             // "empty_datas"
        confirm();
        Wait.until(() -> {
            ShadowLooper.idleMainLooper();
            return fav.movieAdapter.itemCount == 0;
        });
        assertEquals(0, db.countFavorites());
    }
}
