package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.hellotv.R;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.rendara.utils.AppAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;

/**
 * The start command, not a test (its name matches no Surefire include, and the pom excludes
 * host/**). Robolectric is the app's host: it starts the stand-in server of stubs/ on the app's
 * default addresses, launches the MAIN/LAUNCHER activity, presses the keys, and after each step
 * prints the view tree (of the dialog on top, if one shows; a player's state and address, and its
 * states as they come) and writes target/screens/stepN.png:
 *   mvn -B -q test -Dtest=StartApp -Dkeys=RIGHT,CENTER,BACK [-Dqualifiers=...] [-DstepMs=500]
 * WAIT lets one more second pass; -Dupdate=true lets the stand-in offer its app update.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", "w1280dp-h720dp-land-television-mdpi"));
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // like a TV: first focusable view gets focus
        AppAdapter.getInstance().saveStr("ping_host", "127.0.0.1");
        try (StandInServer server = new StandInServer(8686, 2121, RuntimeEnvironment.getApplication().getString(R.string.app_key))) {
            // the update offer (a dialog whose cancel leaves the app) only with -Dupdate=true
            if (!Boolean.getBoolean("update")) server.updateApk = new File("target/no-update.apk");
            PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            Intent launch = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
            stack.push(launch(launch));
            step(stack, 0, "start");
            String keys = System.getProperty("keys", "");
            int n = 0;
            for (String k : keys.isBlank() ? new String[0] : keys.split(",")) {
                k = k.trim().toUpperCase();
                if (!k.equals("WAIT")) {
                    int code = keyCode(k);
                    View decor = top(stack);
                    // through ViewRootImpl, as the system does: view dispatch first, then DPAD focus navigation
                    decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                    decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                } else {
                    Thread.sleep(1000);
                    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                }
                step(stack, ++n, k);
            }
        }
    }

    /** The window keys go to: the dialog on top, else the activity. */
    static View top(Deque<ActivityController<? extends Activity>> stack) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View decor = dialog.getWindow().getDecorView();
            decor.getViewRootImpl().windowFocusChanged(true); // as for the activity: keys need window focus
            return decor;
        }
        return stack.peek().get().getWindow().getDecorView();
    }

    /** Follows startActivity(explicit intent) and finish()/BACK, like a one-task activity stack. */
    static void follow(Deque<ActivityController<? extends Activity>> stack) throws Exception {
        Activity a = stack.peek().get();
        Intent next = shadowOf(a).getNextStartedActivity();
        if (next != null && next.getComponent() == null) { System.out.println("(not followed: " + next + ")"); next = null; }
        if (next != null) {
            try {
                Class.forName(next.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                System.out.println("(not built yet: " + next.getComponent().getClassName() + ")");
                next = null;
            }
        }
        boolean gone = a.isFinishing() && (next != null || stack.size() > 1);
        if (gone) stack.pop().pause().stop().destroy();
        else if (next != null) stack.peek().pause().stop();
        if (next != null) stack.push(launch(next));
        else if (gone) stack.peek().restart().start().resume().windowFocusChanged(true);
    }

    static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // windowFocusChanged(true) is needed: ViewRootImpl drops key events while its window has no focus
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true);
        dump(controller.get().getWindow().getDecorView(), "", new StringBuilder()); // watches its players from the start
        return controller;
    }

    static int keyCode(String k) throws Exception {
        try { return KeyEvent.class.getField("KEYCODE_DPAD_" + k).getInt(null); }      // DOWN, CENTER, ...
        catch (NoSuchFieldException e) { return KeyEvent.class.getField("KEYCODE_" + k).getInt(null); } // BACK, ENTER, ...
    }

    static int toasts;

    static void step(Deque<ActivityController<? extends Activity>> stack, int n, String label) throws Exception {
        long ms = Long.getLong("stepMs", 500);
        Thread.sleep(ms);                                      // the app's background tasks run in real time
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS); // posted/delayed work, scrolling, animations
        follow(stack);
        ShadowLooper.idleMainLooper();
        Activity a = stack.peek().get();
        View root = top(stack);
        StringBuilder sb = new StringBuilder("=== step " + n + " " + label + ": "
                + a.getClass().getSimpleName() + (root != a.getWindow().getDecorView() ? " + dialog" : "")
                + (a.isFinishing() ? " (finishing)" : "") + "\n");
        dump(root.findViewById(android.R.id.content), "", sb);
        if (ShadowToast.shownToastCount() > toasts) sb.append("(toast: ").append(ShadowToast.getTextOfLatestToast()).append(")\n");
        toasts = ShadowToast.shownToastCount();
        System.out.print(sb);
        View screen = a.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        draw(screen, root, bmp);       // a first draw starts RippleDrawable focus highlights ...
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        bmp.eraseColor(0);
        draw(screen, root, bmp);       // ... which show on the second one
        File png = new File("target/screens/step" + n + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("    -> " + png);
    }

    /** The screen, with a dialog's window drawn centred over it. */
    static void draw(View screen, View root, Bitmap bmp) {
        Canvas canvas = new Canvas(bmp);
        screen.draw(canvas);
        if (root != screen) {
            canvas.drawColor(0x99000000);
            canvas.translate((bmp.getWidth() - root.getWidth()) / 2f, (bmp.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
        }
    }

    static final String[] STATES = {"", "IDLE", "BUFFERING", "READY", "ENDED"};
    static final Set<Player> watched = new HashSet<>();

    static String played(Player player) {
        return STATES[player.getPlaybackState()] + (player.getCurrentMediaItem() == null ? "" : " " + player.getCurrentMediaItem().localConfiguration.uri);
    }

    static void dump(View v, String ind, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        sb.append(ind).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (RuntimeException e) { }
        }
        if (v instanceof TextView t && t.getText().length() > 0) sb.append(" \"").append(t.getText()).append('"');
        if (v.isFocused()) sb.append(" [focused]");
        if (v instanceof PlayerView p && p.getPlayer() != null) {
            Player player = p.getPlayer();
            sb.append(" [player ").append(played(player)).append(']');
            // its states as they come, between the steps too
            if (watched.add(player)) player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    System.out.println("(player " + played(player) + ")");
                }
            });
        }
        sb.append('\n');
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ", sb);
    }
}
