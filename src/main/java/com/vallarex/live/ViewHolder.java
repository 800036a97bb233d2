package com.vallarex.live;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one row of the live lists.
 */
public class ViewHolder {
    /**
     * Both fields are null until the row's views are assigned.
     */
    public ImageView playTagImgV;
    public TextView nameTextV;
}
