package callbacks;

import android.view.View;

/**
 * Item callbacks of the CR VOD detail lists (episode pages and episodes): an item selected
 * (focused), a key on an item, an item clicked.
 */
public interface ItemSelectListener {
    /**
     * Selection here means focus, not a click; clicks come through onItemClick.
     */
    void onItemSelected(int position);

    void onItemKey(int position, int keyCode);

    void onItemClick(View view, int position);
}
