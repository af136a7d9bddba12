/*
 * Holds the recording state (min, max, current time, segment marks and pending delete) and pushes
 * it through show() to the text view and the TimeProgress after every change. Nothing is displayed
 * until setChild is called. Changes made before that are kept and drawn once the children are set.
 */
package com.jalrodex.babytime.recorder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the recording timeline: the segment ends (one per pause), the current length shown in
 * seconds on the text view and drawn on the TimeProgress.
 */
public class TimelineTimeLayout extends FrameLayout {
    private TextView timeText;
    private TimeProgress progress;
    private long min;
    private long max;
    private long time;
    private final List<Long> marks = new ArrayList<>();
    private boolean deletePrepared;

    public TimelineTimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChild(TextView timeText, TimeProgress progress) {
        this.timeText = timeText;
        this.progress = progress;
        show();
    }

    public void setTime(long min, int max) {
        this.min = min;
        this.max = max;
        show();
    }

    public void update(long time) {
        this.time = time;
        show();
    }

    /** A segment ended at this length. */
    public void setPause(long time) {
        this.time = time;
        marks.add(time);
        deletePrepared = false;
        show();
    }

    public void deleteLastPrepare() {
        // A delete can only be pending while a segment exists, and a second call leaves it
        // pending.
        deletePrepared = !marks.isEmpty();
        show();
    }

    public void deleteLast() {
        if (!marks.isEmpty()) {
            marks.remove(marks.size() - 1);
        }
        // After a removal the time falls back to the end of the previous segment, or to 0 when
        // none remain.
        time = marks.isEmpty() ? 0 : marks.get(marks.size() - 1);
        deletePrepared = false;
        show();
    }

    public void clear() {
        marks.clear();
        time = 0;
        deletePrepared = false;
        show();
    }

    private void show() {
        if (timeText != null) {
            // Shown in seconds with one decimal, so 12340 ms shows as 12.3".
            timeText.setText(String.format("%.1f\"", time / 1000f));
        }
        if (progress != null) {
            // A copy of marks is passed because TimeProgress keeps the list it is given, and later
            // adds here must not change it before the next show().
            progress.set(min, max, time, new ArrayList<>(marks), deletePrepared);
        }
    }
}
