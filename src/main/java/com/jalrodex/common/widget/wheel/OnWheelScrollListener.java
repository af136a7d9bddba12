package com.jalrodex.common.widget.wheel;

/**
 * 滚轮滚动接口
 *
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     *
     * @param wheel   the WheelView object whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     *
     * @param wheel   the WheelView object whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
