package com.jalrodex.common.widget.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * WheelViewAdapter接口
 *
 */
public interface WheelViewAdapter {

    /**
     * 获取项目数量
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * 返回滚轮项
     * 可以使用<i>convertView</i>来减少内存分配
     *
     * @param index       the item index
     * @param convertView the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return 滚轮部件
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取空项目的视图
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item wheel view
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册一个观察应用数据变化
     *
     * @param observer the observer to register
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注销观察者
     *
     * @param observer the observer to unregister
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
