package com.vallarex.playback;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.hellotv.R;

public class ChalAdapter extends BaseAdapter {
    private int selChalIndex;
    private int curChalIndex;
    private Chal curChal;
    private Chal selChal;
    // datas
    private int chalNum;
    private SparseArray<Chal> chals;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder hview;
        View v;
        if (convertView == null) {
            hview = new ViewHolder();
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chalitem, parent, false);
            hview.idTextV = v.findViewById(R.id.chalitem_order);
            hview.nameTextV = v.findViewById(R.id.chalitem);
            v.setTag(hview);
        } else {
            v = convertView;
            hview = (ViewHolder) convertView.getTag();
        }
        // Position is used as the SparseArray key, so keys are expected to run 0 to count minus 1.
        Chal data = chals.get(position);

        // The id is an int: as text, not as a string resource id.
        hview.idTextV.setText(String.valueOf(data.getId()));
        hview.nameTextV.setText(data.getName());
        return v;
    }

    public void setCurChalIndex(int chalIndex) {
        curChalIndex = chalIndex;
        selChalIndex = curChalIndex;
        // The current and selected channels are reset together, so isSameChal is true straight
        // after this call. An index out of range gives a null channel.
        curChal = (Chal) getItem(curChalIndex);
        selChal = curChal;
    }

    public void setDatas(SparseArray<Chal> chals) {
        this.chals = chals;

        // A null list counts as zero items.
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
    public Object getItem(int i) {
        // An index past the count or an unset list gives null; a negative index is not checked
        // here.
        return chals == null || i >= chalNum ? null : chals.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public Chal getSelChal() {
        return selChal;
    }

    public int getSelChalIndex() {
        return selChalIndex;
    }

    public boolean isSameChal() {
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
