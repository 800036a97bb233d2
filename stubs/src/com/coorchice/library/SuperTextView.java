// Stand-in for the SuperTextView library (com.coorchice.library), which no registry serves:
// a TextView; setShowState(true) shows its state drawable, here the view's selected state.
package com.coorchice.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {
    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView setShowState(boolean showState) {
        setSelected(showState);
        return this;
    }
}
