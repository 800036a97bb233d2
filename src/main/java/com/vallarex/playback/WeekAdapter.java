/*
 * Drives a row of day buttons for playback. setDatas stores a SparseArray of ChalDate, and
 * onBindViewHolder labels each button with its date and a weekday background. One click, one focus
 * and one key listener instance are shared by every button. Each reaches back to this adapter and,
 * through the attached PlaybackAct.AdapterItemListener, to the activity, which loads the guide for
 * the chosen day. selectCurDate marks a day selected and focused, markCurDate marks it activated,
 * and resumeCurDate clears that mark. release drops the data, the RecyclerView and each listener's
 * adapter reference, after which every listener callback returns without acting.
 */
package com.vallarex.playback;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.android.hellotv.R;
import com.rendara.utils.MLog;
import com.renbevia.playback.PlaybackAct;
import com.renbevia.playback.WeekDownTask;
import com.renbevia.playback.WeekLeftTask;
import com.utils.AppMain;

import focus.FocusUtil;
import listeners.OnAdapterItemListener;

public class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.MVHolder> {
    private static final String TAG = "WeekAdapter";
    /**
     * Set in onAttachedToRecyclerView. Holder lookups and listener callbacks do nothing while it
     * is null.
     */
    private RecyclerView rv;
    /**
     * Last holder found by a select or mark call; resumeCurDate clears the activated state of this
     * holder only.
     */
    private MVHolder mvHolder;

    private MOnFocusChangeListener mOnFocusChangeListener;
    private MOnClickListener mOnClickListener;
    private MOnKeyListener mOnKeyListener;
    // datas
    private int size;
    private SparseArray<ChalDate> dateArr;
    /**
     * Written on every click, focus gain and non-key-up key press on a day button.
     */
    private int weekSelIndex;
    private int weekCurIndex;
    private OnAdapterItemListener onAdapterItemListener;

    public WeekAdapter() {
        mOnFocusChangeListener = new MOnFocusChangeListener(this);
        mOnClickListener = new MOnClickListener(this);
        mOnKeyListener = new MOnKeyListener(this);
        // -1 means no current day yet; inside this class only setWeekCurIndex changes it.
        weekCurIndex = -1;
    }

    /**
     * The old array is emptied as well as dropped, so any other code holding the same SparseArray
     * sees it empty afterwards.
     */
    private void clearDatas() {
        if (dateArr != null) {
            dateArr.clear();
            dateArr = null;
        }
    }

    private void selectCurDateHolder(int position) {
        if (rv != null)
            mvHolder = (MVHolder) rv.findViewHolderForAdapterPosition(position);
        if (mvHolder != null) {
            mvHolder.itemView.setSelected(true);
            FocusUtil.request(mvHolder.itemView, true);
        }
    }

    public void markCurDate(final int position) {
        if (rv != null && position >= 0) {
            // findViewHolderForAdapterPosition returns null for a position with no laid-out view,
            // for example a day scrolled out of sight.
            mvHolder = (MVHolder) rv.findViewHolderForAdapterPosition(position);
            if (mvHolder == null) {
                // Scrolls first, then looks the holder up again in a posted runnable after layout;
                // if it is still missing, nothing is marked.
                rv.scrollToPosition(position);
                rv.post(new Runnable() {
                    @Override
                    public void run() {
                        // release may have cleared rv before the posted runnable runs.
                        if (rv != null)
                            mvHolder = (MVHolder) rv.findViewHolderForAdapterPosition(position);
                        if (mvHolder != null)
                            mvHolder.itemView.setActivated(true);
                    }
                });
            } else
                mvHolder.itemView.setActivated(true);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        rv = recyclerView;
    }

    /**
     * After this, buttons bound later get null listeners, which removes their handlers.
     */
    public void release() {
        clearDatas();
        rv = null;
        mvHolder = null;
        onAdapterItemListener = null;
        if (mOnKeyListener != null) {
            mOnKeyListener.release();
            mOnKeyListener = null;
        }
        if (mOnClickListener != null) {
            mOnClickListener.release();
            mOnClickListener = null;
        }
        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.release();
            mOnFocusChangeListener = null;
        }
    }

    public void resumeCurDate() {
        if (mvHolder != null)
            mvHolder.itemView.setActivated(false);
    }

    public void selectCurDate(final int position) {
        MLog.d(TAG, "position " + position);
        if (rv != null && position >= 0) {
            mvHolder = (MVHolder) rv.findViewHolderForAdapterPosition(position);
            if (mvHolder == null) {
                rv.scrollToPosition(position);
                // the holder exists only after the scroll has been laid out
                rv.post(() -> selectCurDateHolder(position));
            } else {
                mvHolder.itemView.setSelected(true);
                FocusUtil.request(mvHolder.itemView, true);
            }
        }
    }

    public void setDatas(SparseArray<ChalDate> dateArr) {
        // Clearing comes first, so passing in the array already held empties it and leaves size at
        // 0.
        clearDatas();

        this.dateArr = dateArr;
        // There is no notify call here, so the RecyclerView sees the new count only after the
        // caller notifies it or a relayout happens.
        size = dateArr == null ? 0 : dateArr.size();
    }

    @Override
    public void onBindViewHolder(MVHolder holder, final int position) {
        // With no data nothing is bound, not even the listeners.
        if (size <= 0)
            return;
        Button button = (Button) holder.itemView;
        // The same listener instances serve every button; each finds its position through
        // rv.getChildAdapterPosition.
        button.setOnClickListener(mOnClickListener);
        button.setOnKeyListener(mOnKeyListener);
        button.setOnFocusChangeListener(mOnFocusChangeListener);

        ChalDate chalDate = dateArr.get(position);
        button.setText(chalDate.getDate());
        // Any weekId outside 0 to 6 leaves the background unchanged, which may be one left over
        // from the day this recycled button showed before.
        switch (chalDate.getWeekId()) {
            case 0:// sunday
                button.setBackgroundResource(R.drawable.tv_back_sunday_selector);
                break;
            case 1:// monday
                button.setBackgroundResource(R.drawable.tv_back_monday_selector);
                break;
            case 2:// tuesday
                button.setBackgroundResource(R.drawable.tv_back_tuesday_selector);
                break;
            case 3:// wensday
                button.setBackgroundResource(R.drawable.tv_back_wenesday_seletor);
                break;
            case 4:// thursday
                button.setBackgroundResource(R.drawable.tv_back_thuresday_selector);
                break;
            case 5:// friday
                button.setBackgroundResource(R.drawable.tv_back_friday_selector);
                break;
            case 6:// saturday
                button.setBackgroundResource(R.drawable.tv_back_saturday_selector);
        }
    }

    @Override
    public WeekAdapter.MVHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view is inflated against the parent but not attached, because the RecyclerView adds
        // it itself.
        return new WeekAdapter.MVHolder(LayoutInflater.from(AppMain.ctx()).inflate(R.layout.week_item, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return size;
    }

    public ChalDate getSelDate(int index) {
        // Returns null when there is no data or the index is at or past the count; for example,
        // index 7 with 7 days returns null.
        return dateArr != null && index < size ? dateArr.get(index) : null;
    }

    public int getWeekCurIndex() {
        return weekCurIndex;
    }

    public int getWeekSelIndex() {
        return weekSelIndex;
    }

    public void setOnAdapterItemListener(OnAdapterItemListener onAdapterItemListener) {
        this.onAdapterItemListener = onAdapterItemListener;
    }

    public void setWeekCurIndex(int weekCurIndex) {
        this.weekCurIndex = weekCurIndex;
    }

    public void setWeekSelIndex(int weekSelIndex) {
        this.weekSelIndex = weekSelIndex;
    }

    public static class MOnClickListener implements View.OnClickListener {
        private WeekAdapter adapter;

        public MOnClickListener(WeekAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View view) {
            // adapter is null after release; rv is null before attachment or after release.
            if (adapter == null || adapter.rv == null)
                return;
            // Clicking loads the EPG for the clicked day.
            int pos = adapter.weekSelIndex = adapter.rv.getChildAdapterPosition(view);
            if (adapter.onAdapterItemListener != null) {
                // The listener must be a PlaybackAct.AdapterItemListener; any other type makes
                // this cast throw ClassCastException.
                PlaybackAct act = ((PlaybackAct.AdapterItemListener) adapter.onAdapterItemListener).act;
                if (act != null) {
                    act.loadEpgForWeekDay(pos);
                }
            }
        }

        public void release() {
            adapter = null;
        }
    }

    public static class MOnFocusChangeListener implements View.OnFocusChangeListener {
        private WeekAdapter adapter;

        public MOnFocusChangeListener(WeekAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Losing focus is ignored; only gaining focus changes the day.
            if (adapter == null || adapter.rv == null || !hasFocus)
                return;
            int pos = adapter.weekSelIndex = adapter.rv.getChildAdapterPosition(view);
            if (adapter.onAdapterItemListener != null) {
                PlaybackAct.AdapterItemListener listener = (PlaybackAct.AdapterItemListener) adapter.onAdapterItemListener;
                MLog.d("TV_BACK", "onItemSelected " + pos);
                PlaybackAct act = listener.act;
                if (act != null) {
                    // weekSelIndex is also written through the activity's week adapter accessor
                    // before the guide for that day is loaded.
                    PlaybackAct.getWeekAdapter(act).setWeekSelIndex(pos);
                    act.loadEpgForWeekDay(pos);
                    // Clears the activity's pending item once the new day starts loading.
                    PlaybackAct.setPendingItem(act, null);
                }
            }
        }

        public void release() {
            adapter = null;
        }
    }

    public static class MOnKeyListener implements View.OnKeyListener {
        private WeekAdapter adapter;

        public MOnKeyListener(WeekAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Acting only on key down keeps one press from firing the handling twice.
            if (adapter == null || adapter.rv == null || keyEvent.getAction() == KeyEvent.ACTION_UP)
                return false;
            int pos = adapter.weekSelIndex = adapter.rv.getChildAdapterPosition(view);
            if (adapter.onAdapterItemListener != null) {
                PlaybackAct.AdapterItemListener listener = (PlaybackAct.AdapterItemListener) adapter.onAdapterItemListener;
                PlaybackAct act = listener.act;
                if (act != null) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            FocusUtil.release(PlaybackAct.getWeekListView(act));
                            // Blocking descendant focus keeps the day buttons from taking focus
                            // again until something else unblocks the list.
                            PlaybackAct.getWeekListView(act).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            FocusUtil.request(PlaybackAct.getUpFocusView(act), true);
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            FocusUtil.release(PlaybackAct.getWeekListView(act));
                            PlaybackAct.getWeekListView(act).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            // Down first marks the selected day activated so it stays shown as
                            // chosen, then moves focus down and posts WeekDownTask to run after
                            // that focus change.
                            PlaybackAct.getWeekAdapter(act).markCurDate(PlaybackAct.getWeekAdapter(act).getWeekSelIndex());
                            FocusUtil.request(PlaybackAct.getDownFocusView(act), true);
                            PlaybackAct.getDownFocusView(act).post(new WeekDownTask(listener));
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // only the first day moves focus out to the left
                            if (pos == 0) {
                                // The day is marked before focus leaves, so the chosen day stays
                                // shown once the row loses focus.
                                PlaybackAct.getWeekAdapter(act).markCurDate(PlaybackAct.getWeekAdapter(act).getWeekSelIndex());
                                FocusUtil.release(PlaybackAct.getWeekListView(act));
                                PlaybackAct.getWeekListView(act).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                FocusUtil.request(PlaybackAct.getLeftFocusView(act), false);
                                PlaybackAct.getLeftFocusView(act).post(new WeekLeftTask(listener));
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            // Returning false lets the normal focus navigation run for every key as well,
            // including a Left press on any day after the first.
            return false;
        }

        public void release() {
            adapter = null;
        }
    }

    public static class MVHolder extends RecyclerView.ViewHolder {
        /**
         * itemView is the Button inflated from week_item; onBindViewHolder casts it back to
         * Button.
         */
        public MVHolder(View itemView) {
            super(itemView);
        }
    }
}
