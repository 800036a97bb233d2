/*
 * Adapter for channel kind names, filled through setDatas, which also refreshes the list; until
 * then it reports zero rows.
 */
package com.vallarex.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.hellotv.R;
import com.views.MListView;

import java.util.List;

public class KindAdapter extends BaseAdapter {

    private List<Kind> kinds;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kind_item, null);
			viewHolder.nameTextV = convertView.findViewById(R.id.kind_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// As in ChalAdapter, the parent must be an MListView, and while it is pausing the recycled
		// view is returned without new text.
		boolean isPausing = ((MListView)parent).pausing;
		if(isPausing){
			return convertView;
		}
        viewHolder.nameTextV.setText(kinds.get(position).getName());

		return convertView;
	}

    public void setDatas(List<Kind> kinds) {
        // The list is held by reference, not copied, so later changes to it show up at the next
        // refresh.
        this.kinds = kinds;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
    	return kinds == null ? 0 : kinds.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getCount() >= 0 ? kinds.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
}
