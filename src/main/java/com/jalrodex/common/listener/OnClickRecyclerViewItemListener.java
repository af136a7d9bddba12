/*
 * Receives click and long-click events for a list item, identified by its position.
 */
package com.jalrodex.common.listener;

/**
 * recyclerview 点击监听
 */

public interface OnClickRecyclerViewItemListener {
    void onClick(int position);

    void onLongClick(int position);
}
