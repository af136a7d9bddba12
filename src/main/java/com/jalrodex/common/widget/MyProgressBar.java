/*
 * Vertical LinearLayout that inflates the xsj_progress layout into itself when created from XML.
 */
package com.jalrodex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalrodex.common.R;

public class MyProgressBar extends LinearLayout {

	public MyProgressBar(Context context) {
		// A view created from code skips orientation and inflation, so it stays empty.
		super(context);
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.xsj_progress, this, true);
	}
}
