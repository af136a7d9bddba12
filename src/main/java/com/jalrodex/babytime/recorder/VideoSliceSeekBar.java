/*
 * Tracks two thumbs as percentages of its width and lets a finger drag the one it lands near,
 * reporting each move to the listener along with which side moved. A touch that lands near neither
 * thumb is forwarded to the HorizontalListView, so the frame strip scrolls instead. onDraw paints
 * both thumbs and, while showStatus is set, a band between them.
 */
package com.jalrodex.babytime.recorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The two-thumb bar over the frame strip: each thumb is a percentage (0..100) of the trim window,
 * kept at least progressMinDiff apart. Touches away from the thumbs go to the strip beneath.
 */
public class VideoSliceSeekBar extends View {

    public interface SeekBarChangeListener {
        /** whitchSide: 0 the left thumb moved, 1 the right one. */
        void SeekBarValueChanged(float leftThumb, float rightThumb, int whitchSide);
    }

    private final Paint paint = new Paint();
    private float left = 0, right = 100;
    private int minDiff;
    private int dragging = -1;
    private boolean showStatus = true;
    private SeekBarChangeListener listener;
    private HorizontalListView listView;

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalListView(HorizontalListView listView) {
        this.listView = listView;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setProgressMinDiff(int minDiff) {
        this.minDiff = minDiff;
    }

    /** Hides the play-position mark until the bar is drawn again after a thumb moves. */
    public void removeVideoStatusThumb() {
        showStatus = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float w = getWidth() > 0 ? getWidth() : 1;
        // The touch x becomes a percentage clamped to 0..100; on a 400 px bar, x = 100 gives 25.
        float x = Math.max(0, Math.min(100, ev.getX() * 100 / w));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float slop = 5;
                // A thumb is picked when the touch is within 5 percentage points of it, and the
                // left thumb wins when both are that close. dragging keeps its value until the
                // next down, so the rest of the gesture goes to the same target.
                dragging = Math.abs(x - left) <= slop ? 0 : Math.abs(x - right) <= slop ? 1 : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) {
                    // Keeps the thumbs minDiff apart: with right at 60 and minDiff 10, a finger at
                    // 55 sets left to 50.
                    left = Math.min(x, right - minDiff);
                } else if (dragging == 1) {
                    right = Math.max(x, left + minDiff);
                }
                if (dragging >= 0 && listener != null) {
                    showStatus = true;
                    invalidate();
                    listener.SeekBarValueChanged(left, right, dragging);
                }
                break;
            default:
                break;
        }
        // Touches not on a thumb go to the strip's onTouchEvent, which also reports down and up
        // through its own callback.
        if (dragging < 0 && listView != null) {
            return listView.onTouchEvent(ev);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        paint.setColor(Color.WHITE);
        canvas.drawRect(w * left / 100 - 4, 0, w * left / 100 + 4, h, paint);
        canvas.drawRect(w * right / 100 - 4, 0, w * right / 100 + 4, h, paint);
        if (showStatus) {
            paint.setColor(Color.YELLOW);
            canvas.drawRect(w * left / 100, h - 4, w * right / 100, h, paint);
        }
    }
}
