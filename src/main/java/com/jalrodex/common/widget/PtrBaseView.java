/*
 * Puts a pull-to-refresh frame around an AbsListView and turns pulling down, or scrolling near the
 * end, into OnRefreshListener calls. Subclasses must call init with the frame and the list already
 * inside it, and until then ptrLayout and content are null. Either callback sets isLoading, and
 * only refreshComplete clears it, so one request runs at a time. Mode decides which directions are
 * active.
 */
package com.jalrodex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class PtrBaseView<T extends AbsListView> extends FrameLayout implements AbsListView.OnScrollListener, PtrHandler {

    private PtrClassicFrameLayout ptrLayout;
    private T content;
    private Mode mode = Mode.BOTH;
    private int lastVisibleItem = 0;
    private int totalCount = 0;
    /**
     * Shared by pull-down and load-more, so a running refresh also blocks load-more and the
     * reverse.
     */
    private boolean isLoading = false;



    /**
     * A no-op default lets callbacks run without null checks before a listener is set.
     */
    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onPullDown() {

        }

        @Override
        public void onPullUp() {

        }
    };

    public PtrBaseView(Context context) {
        this(context, null);
    }

    public PtrBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void init(PtrClassicFrameLayout ptrLayout, T content) {
        this.ptrLayout = ptrLayout;
        this.content = content;
        // The frame becomes this view's child, and the list must already be inside it.
        addView(this.ptrLayout);
        this.ptrLayout.setPtrHandler(this);
        // This replaces any scroll listener the list had, since AbsListView keeps only one.
        content.setOnScrollListener(this);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // NONE and PULL_UP refuse the pull, and otherwise the list must be scrolled to its top.
        return isPullDownEnable() && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        isLoading = true;
        refreshListener.onPullDown();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires on any scroll state change once three or fewer items lie past the visible ones.
        // With 20 items and 17 shown through, 20 - 17 = 3 triggers it. An empty list never
        // triggers.
        if (isPullUpEnable() && totalCount > 0 && (totalCount - lastVisibleItem) <= 3 && !isLoading) {
            isLoading = true;
            refreshListener.onPullUp();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        totalCount = totalItemCount;
        // This is one past the index of the last visible item: first 10 with 7 visible gives 17.
        lastVisibleItem = firstVisibleItem + visibleItemCount;

    }


    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public boolean isPullDownEnable() {
        return Mode.PULL_DOWN.equals(mode) || mode.equals(Mode.BOTH);
    }

    public boolean isPullUpEnable() {
        return Mode.PULL_UP.equals(mode) || mode.equals(Mode.BOTH);
    }


    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public T getRefreshContentView() {
        return content;
    }

    /**
     * Must be called after every callback, including failed loads, or no further callback fires.
     */
    public void refreshComplete() {
        isLoading = false;
        ptrLayout.refreshComplete();
    }

    public interface OnRefreshListener {
        void onPullDown();

        void onPullUp();
    }

    public static enum Mode {
        BOTH, PULL_DOWN, PULL_UP, NONE;
    }
}
