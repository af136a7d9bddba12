/*
 * Callback that the likes adapter fires when its footer row is tapped.
 */
package com.jalrodex.babytime.main.msg;

/**
 * 点赞适配器的回调接口
 */
public interface OnCheckListener {
    void checkMore();
}
