/*
 * Receives every global focus change in the view tree it is registered on and turns both views
 * into strings, keeping no state.
 */
package app.detail2;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Objects;

public final class FocusChangeLogger implements ViewTreeObserver.OnGlobalFocusChangeListener {
    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        Objects.toString(oldFocus);
        Objects.toString(newFocus);
    }
}
