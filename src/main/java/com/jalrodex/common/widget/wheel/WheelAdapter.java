/*
 * Text data source for a wheel: item count, item text by position, and the longest item length.
 */
package com.jalrodex.common.widget.wheel;

public interface WheelAdapter {

    /**
     * 获取项目数量
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Returns the wheel item by index
     *
     * @param position 项目的位置
     * @return 项目或空的字符串
     */
    String getItem(int position);
    /**
     * 返回轮子项的最大长度
     * @return the maximum length of wheel item
     */
    int getMaximumLength();
}
