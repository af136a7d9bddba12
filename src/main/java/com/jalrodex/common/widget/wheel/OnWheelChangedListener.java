/*
 * Callback a WheelView uses to report a value change, passing both the old and new values.
 */
package com.jalrodex.common.widget.wheel;

public interface OnWheelChangedListener {
    /**
     * 触发当WheelView滚动。
     *
     * @param wheel     WheelView对象
     * @param oldValue  旧的值
     * @param newValue  新的值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
