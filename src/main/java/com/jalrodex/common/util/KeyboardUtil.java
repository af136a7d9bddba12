/*
 * Shows or hides the soft keyboard for a given view through the system input method service. It
 * also stores and reads a keyboard panel height in Preferences under one fixed key.
 */
package com.jalrodex.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    /**
     * 显示键盘的方法
     */
    public static void show(View view) {
        // Focus is taken before asking to show, since the input method serves the focused view.
        view.requestFocus();
        toggle(view,true);
    }

    /***
     * 关闭键盘
     */
    public static void hide(View view) {
        toggle(view,false);
    }

    private static void toggle(View view, boolean open) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (open) {
            manager.showSoftInput(view, 0);
        } else {
            // Hiding works by window token, so any view attached to the same window can close the
            // keyboard.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Reads what putPanelHeight saved, and both must use the same key string.
     */
    public static int getPanelHeight(){
        return Preferences.getInt("key_board_height");
    }

    public static void putPanelHeight(int panelHeight){
        Preferences.putInt("key_board_height",panelHeight);
    }
}
