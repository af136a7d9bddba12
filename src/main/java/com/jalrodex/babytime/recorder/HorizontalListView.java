/*
 * A HorizontalScrollView holding one LinearLayout row that setAdapter fills with every adapter
 * view at once. As the row scrolls, onScrollChanged turns the pixel offset into the index of the
 * first visible item, using the adapter's item width. Touch events report finger down and up
 * through OnDownCallBack and still pass to the scroll view, so scrolling keeps working.
 * VideoSliceSeekBar also forwards touches here.
 */
package com.jalrodex.babytime.recorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * The trim screen's strip of frames: a horizontal row of the adapter's views that reports which
 * item is first on screen and how far it has scrolled, and when a finger is down on it.
 */
public class HorizontalListView extends HorizontalScrollView {

    public interface OnScrollCallBack {
        void onScrollDistance(Long position, int distanceX);
    }

    public interface OnDownCallBack {
        void onIsDown(boolean isDown);
    }

    private final LinearLayout row;
    private OnScrollCallBack onScrollCallBack;
    private OnDownCallBack onDownCallBack;
    private float itemWidth;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setOnScrollCallBack(OnScrollCallBack callBack) {
        onScrollCallBack = callBack;
    }

    public void setOnDownCallBack(OnDownCallBack callBack) {
        onDownCallBack = callBack;
    }

    /**
     * Views are built with a null convertView and never recycled, so every frame is created up
     * front; calling this again clears the old row first.
     */
    public void setAdapter(VideoTrimAdapter adapter) {
        row.removeAllViews();
        itemWidth = adapter.getItemWidth();
        for (int i = 0; i < adapter.getCount(); i++) {
            row.addView(adapter.getView(i, null, row));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollCallBack != null && itemWidth > 0) {
            // Example: with itemWidth 90 and a scroll offset of 200, the index is 2 (200/90
            // truncated) and the distance is 200. The itemWidth check skips reports until an
            // adapter has been set.
            onScrollCallBack.onScrollDistance((long) (l / itemWidth), l);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onDownCallBack != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                onDownCallBack.onIsDown(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                onDownCallBack.onIsDown(false);
            }
        }
        return super.onTouchEvent(ev);
    }
}
