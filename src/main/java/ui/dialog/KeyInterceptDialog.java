/*
 * Base dialog for the app's dialogs. On Android 9 (API 28) only, it sets the view root's
 * window-focus flag to true by reflection before each key event is dispatched. On every other
 * version, key events pass through unchanged.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.ViewParent;

import java.lang.reflect.Field;

public class KeyInterceptDialog extends Dialog {

    public KeyInterceptDialog(Context context, int themeRes) {
        super(context, themeRes);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The reflection below runs only when the platform version is exactly API 28.
        if (Build.VERSION_CODES.P != Build.VERSION.SDK_INT) {
            return super.dispatchKeyEvent(event);
        }
        // Android 9 only: mark the view root's attach info as focused before dispatching
        try {
            ViewParent viewParent = getWindow().getDecorView().getParent();
            // The fields are looked up on the runtime class of the view root. A missing field, a
            // null parent or an access failure is caught and printed, and the key event is still
            // dispatched.
            Field attachInfoField = viewParent.getClass().getDeclaredField("mAttachInfo");
            attachInfoField.setAccessible(true);
            Object attachInfo = attachInfoField.get(viewParent);
            Field hasWindowFocusField = attachInfo.getClass().getDeclaredField("mHasWindowFocus");
            hasWindowFocusField.setAccessible(true);
            hasWindowFocusField.set(attachInfo, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.dispatchKeyEvent(event);
    }
}
