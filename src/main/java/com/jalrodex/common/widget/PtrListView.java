/*
 * ListView variant of PtrBaseView. It inflates layout/ptr_listview and passes that layout and its
 * R.id.listview child to init.
 */
package com.jalrodex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.jalrodex.common.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Pull-to-refresh ListView, built like PtrWaterFall from layout/ptr_listview.
 */
public class PtrListView extends PtrBaseView<ListView> {

    public PtrListView(Context context) {
        // Every constructor chains to the three-argument one, so the inflation always runs exactly
        // once.
        this(context, null);
    }

    public PtrListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with no parent; what happens to the layout afterwards is left to init in
        // PtrBaseView.
        PtrClassicFrameLayout ptrLayout = (PtrClassicFrameLayout) LayoutInflater.from(context).inflate(R.layout.ptr_listview, null);
        init(ptrLayout, (ListView) ptrLayout.findViewById(R.id.listview));
    }
}
