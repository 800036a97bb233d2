package com.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView whose adapters skip rebinding their rows while pausing is set.
 */
public class MListView extends ListView {
    /**
     * The adapters read this; while it is set, rows keep their old content.
     */
    public boolean pausing;

    public MListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
