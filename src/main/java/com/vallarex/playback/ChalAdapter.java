/*
 * Backs a channel list: setDatas stores a SparseArray of Chal and its size, and getView shows each
 * entry's id and name. Two index and object pairs track the current channel and the selected one.
 * setCurChalIndex moves both pairs together, while setSelChalIndex moves only the selected pair,
 * so isSameChal tells whether the selection has left the current channel. Positions go straight to
 * SparseArray.get as keys, so entries must be keyed 0 to size-1.
 */
package com.vallarex.playback;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.hellotv.R;

public class ChalAdapter extends BaseAdapter {
    /**
     * Index of the highlighted channel; it equals curChalIndex after setCurChalIndex until
     * setSelChalIndex changes it.
     */
    private int selChalIndex;
    private int curChalIndex;
    private Chal curChal;
    private Chal selChal;
    // datas
    private int chalNum;
    /**
     * Looked up by key, not by index, so a missing key yields null rather than the n-th entry.
     */
    private SparseArray<Chal> chals;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chalitem, parent, false);
            holder.idTextV = view.findViewById(R.id.chalitem_order);
            holder.nameTextV = view.findViewById(R.id.chalitem);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        Chal chal = chals.get(position);

        // The id is an int: as text, not as a string resource id.
        holder.idTextV.setText(String.valueOf(chal.getId()));
        holder.nameTextV.setText(chal.getName());
        return view;
    }

    public void setCurChalIndex(int chalIndex) {
        curChalIndex = chalIndex;
        selChalIndex = curChalIndex;
        // getItem returns null when no data is set or the index is at or past the count, so
        // curChal and selChal can both become null here.
        curChal = (Chal) getItem(curChalIndex);
        selChal = curChal;
    }

    public void setDatas(SparseArray<Chal> chals) {
        this.chals = chals;

        // A null array counts as zero rows, so the list shows nothing and getItem returns null for
        // every position.
        this.chalNum = chals == null ? 0 : chals.size();
        notifyDataSetChanged();
    }

    public void setSelChalIndex(int chalIndex) {
        selChalIndex = chalIndex;
        selChal = (Chal) getItem(selChalIndex);
    }

    @Override
    public int getCount() {
        return chalNum;
    }

    public Chal getCurChal() {
        return curChal;
    }

    @Override
    public Object getItem(int position) {
        return chals == null || position >= chalNum ? null : chals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Chal getSelChal() {
        return selChal;
    }

    public int getSelChalIndex() {
        return selChalIndex;
    }

    public boolean isSameChal() {
        // Compares indexes only, not Chal objects; for example current 3 and selected 3 gives true
        // even if the data was replaced in between.
        return selChalIndex == curChalIndex;
    }

    public void setCurChal(Chal curChal) {
        this.curChal = curChal;
    }

    public void setSelChal(Chal selChal) {
        this.selChal = selChal;
    }

    public static class ViewHolder {
        public TextView idTextV;
        public TextView nameTextV;
    }
}
