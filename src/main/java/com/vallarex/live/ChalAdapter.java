/*
 * List adapter for live channels: each row shows the channel number and name. A play marker
 * appears on the row whose name matches the name passed to setCurName. Views are recycled through
 * a ViewHolder stored as the view tag, and one StringBuilder is reused for every row's label.
 */
package com.vallarex.live;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.hellotv.R;
import com.views.MListView;

import java.util.ArrayList;
import java.util.List;

public class ChalAdapter extends BaseAdapter {

    private StringBuilder stringBuilder;
    private List<Chal> chals;
    private String curName;
    public ChalAdapter(List<Chal> chals)
    {
    	stringBuilder = new StringBuilder();
        this.chals = chals;
    	// A null list is replaced with an empty one, so getCount and getItem never see null.
    	if(this.chals == null){
    		this.chals = new ArrayList<Chal>();
    	}
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.epg_item, null);
			viewHolder.playTagImgV = convertView.findViewById(R.id.imgPlayTag);
			viewHolder.nameTextV = convertView.findViewById(R.id.channelName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The parent must be an MListView or the cast throws. While its pausing flag is set,
		// binding is skipped, and the row keeps whatever it last showed, or stays blank if just
		// inflated.
		boolean isPausing = ((MListView)parent).pausing;
		if(isPausing){
			return convertView;
		}
        Chal chal = chals.get(position);
        stringBuilder.setLength(0);
        // An id of 0 prints nothing, so id 5 named News gives "5 News" and id 0 gives " News" with
        // a leading space.
        viewHolder.nameTextV.setText(stringBuilder.append(chal.getId() == 0 ? "": chal.getId()).append(" ").append(chal.getName()));
        if(!TextUtils.isEmpty(this.curName) && this.curName.equals(chal.getName())){
        	viewHolder.playTagImgV.setVisibility(View.VISIBLE);
        }else {
        	viewHolder.playTagImgV.setVisibility(View.INVISIBLE);
        }
		return convertView;
	}

    @Override
    public int getCount() {
        return chals.size();
    }

    @Override
    public Object getItem(int position) {
        return chals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public void setCurName (String curName) {
        this.curName = curName;
    }

}
