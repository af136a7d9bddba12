/*
 * Gives PtrBaseView a StaggeredGridView as its content. Every constructor chains to the
 * three-argument one, which inflates ptr_water_fall, finds the grid with id listview inside it,
 * and hands both to init.
 */
package com.jalrodex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.etsy.android.grid.StaggeredGridView;
import com.jalrodex.common.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PtrWaterFall extends PtrBaseView<StaggeredGridView> {

    public PtrWaterFall(Context context) {
        this(context, null);
    }

    public PtrWaterFall(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrWaterFall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent means the root's layout attributes are not applied, and
        // init then adds the frame with default parameters.
        PtrClassicFrameLayout ptrLayout = (PtrClassicFrameLayout) inflater.inflate(R.layout.ptr_water_fall, null);
        StaggeredGridView listView = (StaggeredGridView) ptrLayout.findViewById(R.id.listview);
        init(ptrLayout, listView);
    }
}
