/*
 * Shows an image as a square whose side is one third of the screen width less 4dp. The side is
 * computed once, in the constructor. onMeasure ignores the parent's measure specs and always
 * reports that size.
 */
package com.jalrodex.common.widget.photopicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalrodex.common.widget.photopicker.utils.OtherUtils;

public class OneThirdSquareImageView extends ImageView {

    Context mContext;
    int mWidth;

    public OneThirdSquareImageView(Context context) {
        this(context, null);
    }

    public OneThirdSquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneThirdSquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        int sreenWidth = OtherUtils.getWidthInPx(mContext);
        int dp4 = OtherUtils.dip2px(mContext, 4.0F);
        // Integer division drops any remainder. For example, with a 1080px screen and 4dp
        // converting to 12px, the side is (1080 - 12) / 3 = 356px.
        mWidth = (sreenWidth - dp4) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are discarded, so wrap_content, match_parent and fixed sizes in layout XML
        // all end up as the same square.
        setMeasuredDimension(mWidth, mWidth);
    }
}
