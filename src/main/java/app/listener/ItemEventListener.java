/*
 * Callbacks for a list of items: a click or key press on an item by position, a change of the
 * current index, and a request to close.
 */
package app.listener;

import android.view.KeyEvent;
import android.view.View;

public interface ItemEventListener {

    void onItemClick(View view, int position);

    void onItemKey(View view, int position, KeyEvent event, int keyCode);

    void onIndexChanged(int position);

    void onDismissRequested();
}
