/*
 * Builds a focusable popup row of five empty square keys whose clicks all go through one shared
 * listener back to the owning search fragment. On a click, the key's text is looked up in the
 * fragment's full-layout key array for the current input type. A match is forwarded with its
 * index, and the fragment's handler is then asked to dismiss the popup. This class neither fills
 * the key texts nor shows the window.
 */
package widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.detail2.VodSearchFragment;
import com.android.hellotv.R;
import com.rendara.utils.Utils;

/**
 * Candidate popup of a T9 key: up to five letters (digit first); picking one types it as if its
 * key of the full layout had been pressed, then the popup closes.
 */
public class PinyinPopup {
    public PopupWindow popupWindow;
    public View contentView;
    public TextView[] keyViews = new TextView[5];
    public int offsetX;
    public int offsetY;
    public VodSearchFragment owner;
    public KeyClickListener listener;

    public PinyinPopup(VodSearchFragment owner) {
        this.owner = owner;
        this.listener = new KeyClickListener(this);
        Context context = owner.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // 44 dp in pixels; at density 2.0 each key is 88 px square.
        int size = (int) (44 * density);
        for (int i = 0; i < keyViews.length; i++) {
            TextView key = new TextView(context);
            key.setGravity(Gravity.CENTER);
            key.setTextColor(Color.WHITE);
            key.setFocusable(true);
            key.setBackgroundResource(R.drawable.vod_item_selector);
            key.setOnClickListener(listener);
            row.addView(key, new LinearLayout.LayoutParams(size, size));
            keyViews[i] = key;
        }
        this.contentView = row;
        // The last argument makes the window focusable, so D-pad focus moves among its keys.
        this.popupWindow = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Centred over the pressed key.
        this.offsetX = size * 2;
        this.offsetY = 0;
    }

    public static final class KeyClickListener implements View.OnClickListener {
        public PinyinPopup popup;

        public KeyClickListener(PinyinPopup popup) {
            this.popup = popup;
        }

        @Override
        public void onClick(View v) {
            if (popup == null || popup.owner == null) {
                return;
            }
            VodSearchFragment fragment = popup.owner;
            String letter = ((TextView) v).getText().toString();
            // inputType 1 selects the zhuyin keys; any other value selects the pinyin keys.
            String[] fullKeys = fragment.inputType == 1 ? fragment.zhuyinKeys : fragment.pinyinKeys;
            int index = java.util.Arrays.asList(fullKeys).indexOf(letter);
            // A text not found in that array gives -1 and types nothing, but the popup still
            // closes.
            if (index >= 0) {
                fragment.onKeyPressed(v, letter, index);
            }
            // Sent after every click, whether or not a key was typed.
            Utils.sendMsg(fragment.messageHandler, VodSearchFragment.MSG_DISMISS_POPUP);
        }
    }
}
