package listener;

import android.view.View;

/**
 * Item callbacks of the CR VOD home lists: an item selected (focused), a direction key on an
 * item, an item clicked.
 */
public interface ItemSelectListener {
    void onItemSelected(int position);

    /**
     * keyCode is the KeyEvent code of the direction key pressed on that position.
     */
    void onDirectionKey(int position, int keyCode);

    void onItemClick(View itemView, int position);
}
