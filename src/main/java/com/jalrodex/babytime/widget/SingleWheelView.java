/*
 * Keeps its own copy of the items. Each show builds a new single-choice ListView inside a
 * focusable PopupWindow anchored to the bottom of the window. The click handler maps the tapped
 * position back to itemList to report the name and id; this works because names is built from
 * itemList in the same order. Any popup still open from an earlier show is dismissed before the
 * new one takes its place.
 */
package com.jalrodex.babytime.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalrodex.babytime.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup at the bottom of the screen listing ItemBeans to pick one; a tap tells the listener the
 * item's name and id and closes the popup, a tap outside closes it with no pick.
 */
public class SingleWheelView {

    private final Context context;
    /**
     * A copy, so later changes to the caller's list don't shift positions under an open popup.
     */
    private final List<ItemBean> itemList = new ArrayList<>();
    private OnWheelSelectedListener listener;
    private PopupWindow popupWindow;

    public SingleWheelView(Context context) {
        this.context = context;
    }

    public void setOnWheelSelectedListener(OnWheelSelectedListener listener) {
        this.listener = listener;
    }

    public void setItemList(List<ItemBean> items) {
        itemList.clear();
        itemList.addAll(items);
    }

    /**
     * Shows the list over the bottom of window, with the item named selectedName checked.
     */
    public void show(Window window, String selectedName) {
        List<String> names = new ArrayList<>();
        // If no name matches, nothing is checked; with duplicate names, the last match is checked.
        int checked = -1;
        for (int i = 0; i < itemList.size(); i++) {
            names.add(itemList.get(i).name);
            if (TextUtils.equals(itemList.get(i).name, selectedName)) {
                checked = i;
            }
        }
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names));
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
            // setSelection scrolls the list so the checked row is visible.
            listView.setSelection(checked);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before the listener runs, so it is already gone when the
                // listener reacts.
                popupWindow.dismiss();
                if (listener != null) {
                    // The position is read against the current itemList, so don't call setItemList
                    // while the popup is open.
                    ItemBean item = itemList.get(position);
                    listener.onWheelSelected(item.name, item.id);
                }
            }
        });
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // The last argument makes the popup focusable, so it takes touches and the back key.
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Setting a background drawable is what lets outside touches and back dismiss the popup on
        // older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.Animation_DialogPicker);
        // Anchored to the decor view, so the window must belong to an activity that is currently
        // showing.
        popupWindow.showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public static class ItemBean {
        private final String name;
        private final String id;

        public ItemBean(String name, String id) {
            this.name = name;
            this.id = id;
        }
    }

    public interface OnWheelSelectedListener {
        void onWheelSelected(String name, String id);
    }
}
