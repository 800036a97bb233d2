package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

/** Presses keys as the system does: through the window's ViewRootImpl, so DPAD focus search runs. */
public final class Keys {
    private Keys() {
    }

    public static void press(View window, int... codes) {
        for (int code : codes) {
            window.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            window.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
