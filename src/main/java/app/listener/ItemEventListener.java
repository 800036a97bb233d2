package app.listener;

import android.view.KeyEvent;
import android.view.View;

/**
 * Callbacks from a list-like view: clicks and key presses carry the item position, plus index
 * change and dismiss requests.
 */
public interface ItemEventListener {

    void onItemClick(View view, int pos);

    void onKey2(View self, int code, KeyEvent event, int pos);

    void onIndexChanged(int pos);

    void onDismissRequested();
}
