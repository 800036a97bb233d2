/*
 * Builds a fixed menu from the lang_arr string array plus one trailing entry from the pay_kind
 * string, and shows each entry as a RecyclerView row. One shared click, focus and key listener is
 * attached to every row's root view. Each of these maps the view to its adapter position and
 * passes it to the registered ItemEventListener objects in order. The recyclerView field is set in
 * onAttachedToRecyclerView and must be set before any event is relayed.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemEventListener;
import com.android.hellotv.R;
import com.coorchice.library.SuperTextView;

import java.util.ArrayList;

/**
 * 为语言菜单列表提供数据
 */
public final class LanguageMenuAdapter extends RecyclerView.Adapter {
    public LanguageMenuAdapter.LanguageClickListener clickListener;
    public LanguageKeyListener keyListener;
    public LanguageMenuAdapter.LanguageFocusListener focusListener;
    /**
     * Number of rows; after construction it equals languages.length.
     */
    public int count;
    public String[] languages;
    public ArrayList listeners;
    /**
     * Mirrors the size of listeners and bounds every dispatch loop.
     */
    public int listenerCount;
    public RecyclerView recyclerView;

    public LanguageMenuAdapter(Context context) {
        Resources res = context.getResources();
        String[] langs = res.getStringArray(R.array.lang_arr);
        int langCount = langs.length;
        // Example: lang_arr with 3 entries gives a 4-slot array. Entries 0..2 are copied, pay_kind
        // is stored at index 3 through the post-increment, and count ends at 4.
        this.languages = new String[langCount + 1];
        this.count = langCount;
        for (int i = 0; i < langCount; i++) {
            this.languages[i] = langs[i];
        }
        this.languages[this.count++] = res.getString(R.string.pay_kind);

        // The three listener fields are still null at this point, so this only matters if the
        // order of these steps changes.
        clearListeners();
        this.clickListener = new LanguageMenuAdapter.LanguageClickListener(this);
        this.keyListener = new LanguageKeyListener(this);
        this.focusListener = new LanguageMenuAdapter.LanguageFocusListener(this);
        this.listeners = new ArrayList<ItemEventListener>();
    }

    /**
     * Cuts each shared listener off from this adapter by nulling its adapter field, then drops the
     * reference. Views that still hold an old listener then ignore events.
     */
    public final void clearListeners() {
        if (this.clickListener != null) {
            this.clickListener.adapter = null;
            this.clickListener = null;
        }
        if (this.keyListener != null) {
            this.keyListener.adapter = null;
            this.keyListener = null;
        }
        if (this.focusListener != null) {
            this.focusListener.adapter = null;
            this.focusListener = null;
        }
    }

    /**
     * Same instance added twice is ignored through indexOf; null is ignored.
     */
    public void addRvItemListener(ItemEventListener itemEventListener) {
        if (itemEventListener != null) {
            if (this.listeners != null && this.listeners.indexOf(itemEventListener) < 0) {
                this.listeners.add(itemEventListener);
                ++this.listenerCount;
            }
        }
    }

    /**
     * Null or unregistered listeners are ignored; otherwise listenerCount drops with the removal.
     */
    public void delVodKindListener(ItemEventListener itemEventListener) {
        if (itemEventListener != null) {
            if (this.listeners != null && this.listeners.indexOf(itemEventListener) >= 0) {
                this.listeners.remove(itemEventListener);
                --this.listenerCount;
            }
        }
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public final int getItemCount() {
        return this.count;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.language_menu_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        LanguageHolder holder = (LanguageHolder) viewHolder;
        // The index is always below count, and languages holds exactly count entries.
        String text = this.languages[index];
        holder.textView.setText(text);
        if (holder.itemView != null) {
            holder.itemView.setOnClickListener(clickListener);
            holder.itemView.setOnFocusChangeListener(focusListener);
            holder.itemView.setOnKeyListener(keyListener);
        }
    }

    /**
     * The text view is found by id inside the row, while the listeners are set on the root
     * itemView.
     */
    public static final class LanguageHolder extends RecyclerView.ViewHolder {
        public SuperTextView textView;

        public LanguageHolder(View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.language_menu_item_v);
        }
    }

    public static final class LanguageFocusListener implements View.OnFocusChangeListener {
        public LanguageMenuAdapter adapter;

        public LanguageFocusListener(LanguageMenuAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            if (this.adapter == null) return;
            try {
                int index = this.adapter.recyclerView.getChildAdapterPosition(view);
                LanguageMenuAdapter.LanguageHolder holder =
                        (LanguageMenuAdapter.LanguageHolder) this.adapter.recyclerView.findViewHolderForAdapterPosition(index);
                // Only gaining focus notifies listeners. A view with no adapter position yields
                // -1, which is passed on unchanged.
                if (hasFocus) {
                    int cnt = this.adapter.listenerCount;
                    ItemEventListener listener;
                    for (int i = 0; i < cnt; i++) {
                        listener = (ItemEventListener) this.adapter.listeners.get(i);
                        listener.onIndexChanged(index);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    public static final class LanguageKeyListener implements View.OnKeyListener {
        public LanguageMenuAdapter adapter;

        public LanguageKeyListener(LanguageMenuAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final boolean onKey(View view, int keyCode, KeyEvent event) {
            // Every action except ACTION_UP is relayed. Returning false lets default key handling,
            // such as focus moves, still run. Exceptions are swallowed.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                if (this.adapter == null) return false;
                try {
                    int index = this.adapter.recyclerView.getChildAdapterPosition(view);
                    int cnt = this.adapter.listenerCount;
                    ItemEventListener listener;
                    for (int i = 0; i < cnt; i++) {
                        listener = (ItemEventListener) this.adapter.listeners.get(i);
                        listener.onItemKey(view, index, event, keyCode);
                    }
                } catch (Exception e) {
                }
            }
            return false;
        }
    }

    /**
     * Sends the row view and its adapter position to each listener; an exception stops the loop
     * silently.
     */
    public static final class LanguageClickListener implements View.OnClickListener {
        public LanguageMenuAdapter adapter;

        public LanguageClickListener(LanguageMenuAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onClick(View view) {
            if (this.adapter == null) return;

            try {
                int index = this.adapter.recyclerView.getChildAdapterPosition(view);
                int cnt = this.adapter.listenerCount;
                ItemEventListener listener;
                for (int i = 0; i < cnt; i++) {
                    listener = (ItemEventListener) this.adapter.listeners.get(i);
                    listener.onItemClick(view, index);
                }
            } catch (Exception e) {

            }
        }
    }

}
