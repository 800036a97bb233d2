/*
 * Builds each entry as a TextView in code and binds items as its text, marking the entry at
 * selectedPos as both activated and selected. A focus gain sets selectedPos to the focused entry
 * without rebinding, so marks on other entries stay as they are until the next bind. Clicks go to
 * clickListener; focus gains and losses go to focusListener, each with the holder's adapter
 * position.
 */
package app.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.hellotv.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.listener.OnCategoryChangeListener;
import app.listener.PlayerListener;
import app.recycler.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text entries in a HorizontalGridView (the player's menu and sub-menu). The entry at
 * selectedPos is marked activated; clicks and focus changes go to the set listeners.
 */
public class MenuAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public HorizontalGridView recyclerView;
    public List<String> items = new ArrayList<>();
    public int selectedPos = -1;
    public OnItemClickListener clickListener;
    public OnCategoryChangeListener focusListener;
    public PlayerListener keyListener;

    public MenuAdapter(HorizontalGridView gridView) {
        this.recyclerView = gridView;
    }

    public Object getItem(int position) {
        // Returns the String at position, typed as Object; a position outside items throws.
        return items.get(position);
    }

    public List<String> getItems() {
        // Returns the adapter's own list rather than a copy; changes made through it are not
        // notified.
        return items;
    }

    public void setItems(List<String> newItems) {
        // The copy keeps later changes to the caller's list from reaching the adapter. A null list
        // throws here.
        items = new ArrayList<>(newItems);
        // selectedPos is kept across the new data; if it is now past the end, no entry is marked.
        notifyDataSetChanged();
    }

    /** Marks the entry at position (-1: none). */
    public void setSelectedPos(int position) {
        selectedPos = position;
        // The full rebind moves both marks, including the clear when position is -1.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemFocusChangeListener(OnCategoryChangeListener listener) {
        this.focusListener = listener;
    }

    public void setOnItemKeyListener(PlayerListener listener) {
        this.keyListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        // Each entry is 36dp tall, and its width wraps the text with a 72dp minimum and 12dp side
        // padding. At density 1.5 that is 54 px tall, 108 px minimum width and 18 px padding.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (36 * density)));
        view.setMinWidth((int) (72 * density));
        view.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setFocusable(true);
        view.setBackgroundResource(R.drawable.vod_item_selector);
        final BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position can be NO_POSITION (-1) while the entry is being rebound; the
                    // listener receives it as is.
                    clickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // the focused entry is the selected one, as in a leanback grid
                if (hasFocus) selectedPos = holder.getAdapterPosition();
                // The listener is called on both gain and loss, with hasFocus telling which. A
                // loss does not change selectedPos.
                if (focusListener != null) {
                    focusListener.onCategoryChanged(holder.getAdapterPosition(), hasFocus);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position));
        // Both states are set so the background selector can react to either one; they change only
        // here, on a bind.
        holder.itemView.setActivated(position == selectedPos);
        holder.itemView.setSelected(position == selectedPos);
    }
}
