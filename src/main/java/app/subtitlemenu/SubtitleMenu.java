package app.subtitlemenu;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.subtitlelist.SubtitleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of a movie's subtitles: picking an entry tells every listener its label and file.
 */
public class SubtitleMenu {
    public List<OnSubtitleSelectListener> listeners = new ArrayList<>();
    public RecyclerView recyclerView;
    public SubtitleAdapter adapter;
    public ItemListener itemListener;

    public interface OnSubtitleSelectListener {
        void onSubtitleSelected(String subLabel, String fileName);
    }

    /** Passes a picked entry of the adapter on to the menu's listeners. */
    public static final class ItemListener implements SubtitleAdapter.Listener {
        public SubtitleMenu menu;

        public ItemListener(SubtitleMenu menu) {
            this.menu = menu;
        }

        @Override
        public void onPicked(String label, String file) {
            // A detached item listener, or a menu with no listener list, ignores the pick.
            if (menu == null || menu.listeners == null) {
                return;
            }
            // A copy, so listeners may unsubscribe while being told.
            for (OnSubtitleSelectListener l : new ArrayList<>(menu.listeners)) {
                l.onSubtitleSelected(label, file);
            }
        }
    }

    public SubtitleMenu(Context context) {
        this.adapter = new SubtitleAdapter(context);
        this.itemListener = new ItemListener(this);
        // The adapter's picks reach the menu listeners only through this registration.
        this.adapter.addListener(itemListener);
    }
}
