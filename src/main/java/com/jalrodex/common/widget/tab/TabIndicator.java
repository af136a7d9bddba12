/*
 * A tab view that can divert its click to a URI route instead of normal click handling. It picks
 * one of two URIs depending on whether HttpConnection holds a non-empty sign. performClick and
 * callOnClick both go through intercept. When intercept dispatches, the superclass click,
 * including any OnClickListener, never runs. showDot and hideDot need a child with id tab_dot in
 * the inflated layout.
 */
package com.jalrodex.common.widget.tab;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jalrodex.common.R;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.route.UriDispatcher;

public class TabIndicator extends RelativeLayout {

    private Uri jumpUriUnsigned;
    private Uri jumpUriSigned;

    public TabIndicator(Context context) {
        super(context);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Either URI may be null. With both null, clicks are never intercepted.
     */
    public void setJump(Uri jumpUriUnsigned, Uri jumpUriSigned) {
        this.jumpUriUnsigned = jumpUriUnsigned;
        this.jumpUriSigned = jumpUriSigned;
    }

    @Override
    public boolean performClick() {
        // This short-circuits, so super.performClick runs only when intercept returned false.
        return intercept() || super.performClick();
    }

    @Override
    public boolean callOnClick() {
        return intercept() || super.callOnClick();
    }

    private boolean intercept() {
        boolean intercept = false;
        if (jumpUriUnsigned != null || jumpUriSigned != null) {
            Context context = getContext();
            boolean isLogin = !TextUtils.isEmpty(HttpConnection.getInstance().getSign());
            // Only the URI for the current login state is considered. For example, a logged-in
            // user with only jumpUriUnsigned set gets a normal click.
            if (isLogin) {
                if (jumpUriSigned != null) {
                    UriDispatcher.getInstance().dispatch(context, jumpUriSigned);
                    intercept = true;
                }
            } else {
                if (jumpUriUnsigned != null) {
                    UriDispatcher.getInstance().dispatch(context, jumpUriUnsigned);
                    intercept = true;
                }
            }
        }
        return intercept;
    }

    public void showDot() {
        findViewById(R.id.tab_dot).setVisibility(VISIBLE);
    }

    public void hideDot() {
        findViewById(R.id.tab_dot).setVisibility(GONE);
    }
}
