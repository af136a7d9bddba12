/*
 * Wraps a RecyclerView, inflated from ptr_recyclerview, in a pull-to-refresh frame. Pulling down
 * is handled by the frame, and refused while the deepest focused view is a ViewPager. Load-more
 * fires when the scroll state changes after an upward drag and the last shown child is among the
 * final three adapter items. dispatchTouchEvent records the drag direction in isMoveUp, which the
 * scroll listener reads. isLoading blocks repeat callbacks until refreshComplete clears it.
 */
package com.jalrodex.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalrodex.common.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class PtrRecyclerView extends FrameLayout implements PtrHandler {

    private PtrClassicFrameLayout ptrLayout;
    private RecyclerView content;
    /**
     * Copy of the last DOWN or MOVE event, used to measure each step of a drag.
     */
    private MotionEvent preEvent;
    private boolean isMoveUp;
    private Mode mode = Mode.BOTH;
    private boolean isLoading = false;

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // isMoveUp comes from dispatchTouchEvent, so a fling that settles after an upward drag
            // still counts.
            if (isMoveUp && !isLoading && isPullUpEnable()) {

                // An adapter must be set before the list scrolls.
                int count = content.getAdapter().getItemCount();
                // Lists of three or fewer items never trigger load-more.
                if (count > 3) {
                    View lastView = content.getChildAt(content.getChildCount() - 1);
                    int lastViewPositionInAdapter = content.getChildAdapterPosition(lastView);

                    // With 20 items the threshold is 17, so a last shown child at position 17, 18
                    // or 19 triggers.
                    if (lastViewPositionInAdapter >= count - 3) {
                        isLoading = true;
                        refreshListener.onPullUp();
                    }
                }

            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

        }
    };



    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onPullDown() {

        }

        @Override
        public void onPullUp() {

        }
    };

    public PtrRecyclerView(Context context) {
        this(context, null);
    }

    public PtrRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    protected void init(Context context) {
        ptrLayout = (PtrClassicFrameLayout) LayoutInflater.from(context).inflate(R.layout.ptr_recyclerview, null);
        // Horizontal drags are left to the content and do not start a pull.
        ptrLayout.disableWhenHorizontalMove(true);
        // The inflated layout must contain a RecyclerView with id rv.
        content = (RecyclerView) ptrLayout.findViewById(R.id.rv);
        addView(ptrLayout);
        this.ptrLayout.setPtrHandler(this);
        this.content.addOnScrollListener(onScrollListener);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A focused ViewPager keeps its vertical moves from turning into a refresh pull.
        View focusedChild = getDeepestFocusedChild();
        if (focusedChild != null && focusedChild instanceof ViewPager) {
            return false;
        }
        return isPullDownEnable() && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    private View getDeepestFocusedChild() {
        View v = this;
        // Walks down the chain of focused children until it finds a focused view. It returns null
        // if a group has no focused child or a leaf is not focused.
        while (true) {
            if (v == null) {
                return null;
            } else if (v.isFocused()) {
                return v;
            } else if (v instanceof ViewGroup) {
                View focusedChild = ((ViewGroup) v).getFocusedChild();
                v = focusedChild;
            } else {
                return null;
            }
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        isLoading = true;
        refreshListener.onPullDown();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                preEvent = MotionEvent.obtain(ev);
                isMoveUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The offset is negative when the finger moves up: y from 500 to 490 gives -10.
                int offsetY = (int) (ev.getY() - preEvent.getY());
                // Steps of 8 pixels or less, or any downward step, clear the upward flag.
                if (Math.abs(offsetY) > 8 && offsetY < 0) {
                    isMoveUp = true;
                } else {
                    isMoveUp = false;
                }
                // Each step is measured from the previous move, not from the first touch, so the
                // flag follows the latest direction.
                preEvent = MotionEvent.obtain(ev);
                break;
        }
        // Tracking never consumes the event, so children and the frame still get it.
        return super.dispatchTouchEvent(ev);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    private boolean isPullDownEnable() {
        return Mode.PULL_DOWN.equals(mode) || mode.equals(Mode.BOTH);
    }

    public boolean isPullUpEnable() {
        return Mode.PULL_UP.equals(mode) || mode.equals(Mode.BOTH);
    }


    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public RecyclerView getRefreshContentView() {
        return content;
    }

    /**
     * Must follow every callback, failed loads included, or load-more and pull-down stay blocked.
     */
    public void refreshComplete() {
        isLoading = false;
        ptrLayout.refreshComplete();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        content.setLayoutManager(layout);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        content.setAdapter(adapter);
    }

    public interface OnRefreshListener {
        void onPullDown();

        void onPullUp();
    }

    public enum Mode {
        BOTH, PULL_DOWN, PULL_UP, NONE;
    }
}
