/*
 * Lists the programme guide of one channel. setDatas stores a SparseArray of EpgObj keyed by
 * position, and getView writes each row as "start-end title". A row is drawn as playing only when
 * an attached ChalAdapter reports that the selected channel is the current one and the row equals
 * curEpg; that row's holder is then kept in selViewHolder. curEpgIndex, which is set from outside,
 * is the base that next and prev step from, clamped to the ends of the list.
 */
package com.vallarex.playback;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hellotv.R;
import com.utils.AppMain;

public class EpgAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private StringBuilder stringBuilder;

    private int curEpgIndex;
    private int selEpgIndex;
    private EpgObj curEpg;
    /**
     * Holder of the last row drawn as playing. getView sets it but never clears it, so after
     * scrolling it can point at a holder that was reused for another row.
     */
    private ViewHolder selViewHolder;

    // datas
    private int epgNum;
    private SparseArray<EpgObj> epgList;
    /**
     * Stays null until attachChalAdapter is called; while it is null, no row gets the playing
     * style.
     */
    private ChalAdapter chalAdapter;

    public EpgAdapter() {
        layoutInflater = LayoutInflater.from(AppMain.ctx());
        stringBuilder = new StringBuilder();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.epgitem, null);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.epgitem);
            holder.iv = convertView.findViewById(R.id.epgImg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EpgObj epgObj = epgList.get(position);

        // update current holder title
        boolean needDefaultStyle = true;
        // The builder is shared by all rows, so it is emptied first to keep the previous row's
        // text out of this one.
        stringBuilder.setLength(0);
        stringBuilder.append(epgObj.getShowPlayTime()).append("-").append(epgObj.getShowEndTime()).append(" ")
                .append(epgObj.getTitle());
        // Uses EpgObj.equals. When the selected channel differs from the current one, even the
        // current programme's row is drawn in the default style.
        if (chalAdapter != null && chalAdapter.isSameChal() && curEpg != null && curEpg.equals(epgObj)) {
            holder.iv.setImageResource(R.drawable.onplay);
            // The hint text is added only to the playing row, after the time and title.
            stringBuilder.append("(再次点击全屏)");
            holder.title.setText(stringBuilder);
            needDefaultStyle = false;
            selViewHolder = holder;
        }
        // default style for items that are not playing
        if (needDefaultStyle) {
            holder.title.setText(stringBuilder);
            holder.iv.setImageResource(R.drawable.huikan);
        }
        return convertView;
    }

    public EpgObj next() {
        // Example: with epgNum 5 and curEpgIndex 4, index 5 is clamped to 4, so at the end of the
        // list the last programme comes back again.
        int index = curEpgIndex + 1;
        if (index >= epgNum)
            index = epgNum - 1;
        return epgList != null ? epgList.get(index) : null;
    }

    public void setDatas(SparseArray<EpgObj> epgList) {
        this.epgList = epgList;
        // A null list counts as zero rows; notifyDataSetChanged then redraws the list with the new
        // rows.
        this.epgNum = epgList == null ? 0 : epgList.size();
        notifyDataSetChanged();
    }

    public EpgObj prev() {
        // At curEpgIndex 0, index -1 is clamped to 0, so the first programme is returned again.
        int index = curEpgIndex - 1;
        if (index < 0)
            index = 0;
        return epgList != null ? epgList.get(index) : null;
    }

    public void attachChalAdapter(ChalAdapter chAdapter) {
        chalAdapter = chAdapter;
    }

    @Override
    public int getCount() {
        return epgNum;
    }

    public EpgObj getCurEpg() {
        return curEpg;
    }

    public int getCurEpgIndex() {
        return curEpgIndex;
    }

    @Override
    public Object getItem(int position) {
        return epgList == null || position >= epgNum ? null : epgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelEpgIndex() {
        return selEpgIndex;
    }

    public ViewHolder getSelViewHolder() {
        return selViewHolder;
    }

    public void setCurEpg(EpgObj epgObj) {
        this.curEpg = epgObj;
    }

    public void setCurEpgIndex(int index) {
        curEpgIndex = index;
    }

    public void setSelEpgIndex(int index) {
        selEpgIndex = index;
    }

    public void setSelViewHolder(ViewHolder selViewHolder) {
        this.selViewHolder = selViewHolder;
    }

    public static class ViewHolder {
        public TextView title;
        public ImageView iv;
    }
}
