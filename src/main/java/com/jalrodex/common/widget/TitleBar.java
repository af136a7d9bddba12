/*
 * Holds the views of the title bar layout. init must be called first with a view that contains
 * them all; it finds the views and wires the back button to the Activity's onBackPressed. Before
 * init, the setters find null fields and do nothing.
 */
package com.jalrodex.common.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.common.R;

/**
 * Binds the views of layout/title_bar: a back button, the title, and a right text or image
 * button. Until init runs, the setters do nothing.
 */
public class TitleBar {

    private View ivBack;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivRight;

    public void init(final Activity activity, View view) {
        // findViewById results are used directly, so the passed view must contain title_bar_back
        // or the listener call throws.
        ivBack = view.findViewById(R.id.title_bar_back);
        tvTitle = (TextView) view.findViewById(R.id.title_bar_title);
        tvRight = (TextView) view.findViewById(R.id.title_bar_right_text);
        ivRight = (ImageView) view.findViewById(R.id.title_bar_right_image);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    public void setTitle(CharSequence title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void hideBackButton() {
        if (ivBack != null) {
            ivBack.setVisibility(View.GONE);
        }
    }

    public void setRightText(String text) {
        if (tvRight != null) {
            tvRight.setText(text);
            // An empty or null text hides the right text button, and any other text shows it.
            tvRight.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    public void setRightImage(int resId) {
        if (ivRight != null) {
            ivRight.setImageResource(resId);
            // Setting an image always makes the right image button visible, even if a right text
            // is also shown.
            ivRight.setVisibility(View.VISIBLE);
        }
    }

    public void setRightListener(View.OnClickListener listener) {
        if (tvRight != null) {
            // The same listener serves both right buttons, whichever of them is showing.
            tvRight.setOnClickListener(listener);
            ivRight.setOnClickListener(listener);
        }
    }
}
