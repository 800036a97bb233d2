package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

/**
 * Presses the remote's keys on an activity's window, as the system hands them on (view dispatch,
 * then focus navigation); the window needs focus (windowFocusChanged) and, as a TV, no touch mode.
 */
public final class Keys {
    private Keys() {
    }

    public static void press(Activity activity, int... keys) {
        for (int key : keys) {
            activity.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            activity.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
