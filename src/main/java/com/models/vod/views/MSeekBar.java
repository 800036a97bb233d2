package com.models.vod.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.models.vod.views.medias.IjkVideoView;

/**
 * The player's progress bar: one step of the bar is getSecondSeekEach() ms of the video.
 * The detail screen binds it to the video (videoView, duration) and keeps the pending seek
 * target in seekPosition (-1: none); isTouching() tells a finger drag from key seeks.
 */
public class MSeekBar extends SeekBar {
    /** ms of video per bar step. */
    public static final int SECOND_SEEK_EACH = 10000;

    /**
     * At 10000 ms per step, a 90-minute video (5,400,000 ms) spans 540 steps.
     */
    public IjkVideoView videoView;
    public long duration;
    /**
     * -1 means no seek is pending, so a real target can never be -1.
     */
    public int seekPosition = -1;
    public int initialStep = 1;
    public int currentStep = 1;
    public boolean touching;

    public MSeekBar(Context context) {
        super(context);
    }

    public MSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getSecondSeekEach() {
        return SECOND_SEEK_EACH;
    }

    public boolean isTouching() {
        return touching;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Only down and move count as touching. Up, cancel and any other action clear the flag, so
        // it is false as soon as a drag ends.
        touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        return super.onTouchEvent(event);
    }
}
