/*
 * Draws the letters in one column, each row 1.5 times the text size tall, and maps a touch's y
 * position back through the same row height to find the letter. The selected index choose is
 * shared between drawing and touch handling: it turns the letter blue while the finger is down and
 * returns to -1 on release or when new content is set.
 */
package com.jalrodex.babytime.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 字母索引条: 只显示setContent给出的字母(列表中有的分组), 触摸时报告手指下的字母并在textView中显示
 */
public class MySideBar extends View {

    private final List<String> letters = new ArrayList<>();
    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MySideBar(Context context) {
        this(context, null);
    }

    public MySideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12sp converted to pixels. Row height in onDraw and hit-testing in dispatchTouchEvent
        // both come from this size, so the two always line up.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setContent(List<String> content) {
        letters.clear();
        letters.addAll(content);
        // Reset because the old index may be out of range, or point to a different letter, in the
        // new list.
        choose = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Row i's text baseline sits at (i + 1) row heights: with 12px text the rows are 18px, so
        // letter 0 is drawn at y 18 and letter 1 at y 36.
        float itemHeight = paint.getTextSize() * 1.5f;
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
            canvas.drawText(letters.get(i), getWidth() / 2f, itemHeight * (i + 1), paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With 18px rows, y 40 gives index 2. A touch below the last row gives an index of
        // letters.size() or more, which the range check ignores. The cast truncates toward zero,
        // so a slightly negative y still maps to 0.
        int index = (int) (event.getY() / (paint.getTextSize() * 1.5f));
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
        } else if (index != choose && index >= 0 && index < letters.size()) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters.get(index));
            }
            if (textView != null) {
                textView.setText(letters.get(index));
                textView.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Returning true claims the whole gesture, so later move and up events keep arriving here.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
