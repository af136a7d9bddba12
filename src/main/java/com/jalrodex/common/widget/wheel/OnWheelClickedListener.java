/*
 * Callback that receives the index of the wheel item that was clicked.
 */
package com.jalrodex.common.widget.wheel;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
