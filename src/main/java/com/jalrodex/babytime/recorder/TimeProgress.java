/*
 * Draws the recording bar from the values TimelineTimeLayout passes to set(): a yellow fill for
 * progress, an optional red span over the last segment, and white ticks at each mark and at min.
 * Everything is scaled by max, which set() forces to at least 1 so the divisions never divide by
 * zero.
 */
package com.jalrodex.babytime.recorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The recording bar: recorded length over the maximum, with a mark at each segment end, the
 * minimum length, and the last segment highlighted when it is about to be deleted.
 */
public class TimeProgress extends View {
    private final Paint paint = new Paint();
    private long min;
    private long max = 1;
    private long progress;
    private List<Long> marks = new ArrayList<>();
    private boolean deletePrepared;

    public TimeProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void set(long min, long max, long progress, List<Long> marks, boolean deletePrepared) {
        this.min = min;
        this.max = max > 0 ? max : 1;
        this.progress = progress;
        this.marks = marks;
        this.deletePrepared = deletePrepared;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        paint.setColor(Color.YELLOW);
        // Example: width 600, progress 5000 and max 15000 fill 200 px.
        canvas.drawRect(0, 0, w * progress / max, h, paint);
        if (deletePrepared && !marks.isEmpty()) {
            // The last segment starts at the mark before it, or at 0 when there is only one mark;
            // marks [3000, 7000] with max 10000 and width 500 give red from 150 to 350.
            long from = marks.size() > 1 ? marks.get(marks.size() - 2) : 0;
            paint.setColor(Color.RED);
            canvas.drawRect(w * from / max, 0, w * marks.get(marks.size() - 1) / max, h, paint);
        }
        paint.setColor(Color.WHITE);
        for (long m : marks) {
            canvas.drawRect(w * m / max - 1, 0, w * m / max + 1, h, paint);
        }
        canvas.drawRect(w * min / max - 1, 0, w * min / max + 1, h, paint);
    }
}
