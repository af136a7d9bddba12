/*
 * Subclasses supply the layout and may turn off the fade or the swipe. The swipe is tracked after
 * normal dispatch, so child views still receive every event. The progress dialog is one lazily
 * created fragment that showProgress and hideProgress reuse.
 */
package com.jalrodex.common.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.MotionEvent;
import android.view.View;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.jalrodex.common.R;
import com.jalrodex.common.fragment.MyProgressDialog;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.common.widget.TitleBar;

/**
 * MVP activity: sets the layout of getLayoutId, sets up the title bar when the layout holds
 * R.id.title_bar, shows a progress dialog, and closes on a swipe from the left edge.
 */
public abstract class BaseMvpActivity<V extends BaseMvpView, P extends BasePresenter<V>> extends MvpActivity<V, P> {

    /**
     * Exists from construction, so it is never null when onTitleChanged reaches it, even if the
     * layout has no title bar.
     */
    protected TitleBar titleBar = new TitleBar();

    private MyProgressDialog progressDialog;
    private boolean swipeBackEnable = true;
    /**
     * The x of the current down event when it began in the edge zone; -1 means no swipe is being
     * tracked.
     */
    private float swipeDownX = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (enableTransAnimation()) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        setContentView(getLayoutId());
        // Layouts without R.id.title_bar skip both init and the initial setTitle.
        View vTitle = findViewById(R.id.title_bar);
        if (vTitle != null) {
            titleBar.init(this, vTitle);
            titleBar.setTitle(getTitle());
        }
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected boolean enableTransAnimation() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after finish so the fade is used as the closing animation.
        if (enableTransAnimation()) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Keeps the bar in step whenever setTitle is called on the activity.
        titleBar.setTitle(title);
    }

    /**
     * A parameter of the intent's data Uri, or null when there is no Uri or no such parameter.
     */
    protected String getQueryParameter(String key) {
        Uri uri = getIntent().getData();
        return uri == null ? null : uri.getQueryParameter(key);
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    /**
     * A swipe that starts at the left edge and ends a third of the screen further right goes back.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is dispatched normally first; the gesture is only watched and never blocks the
        // children.
        boolean handled = super.dispatchTouchEvent(ev);
        if (swipeBackEnable) {
            int width = getWindow().getDecorView().getWidth();
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // The edge zone is the left 1/20 of the window: on a 1080px-wide window it is
                // 54px, so a down at x 40 starts tracking and a down at x 60 does not.
                swipeDownX = ev.getX() < width / 20f ? ev.getX() : -1;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                // The swipe must cover more than a third of the width: starting at x 40 on a
                // 1080px window, the up must land beyond 40 + 360 = 400 to go back.
                if (swipeDownX >= 0 && ev.getX() - swipeDownX > width / 3f) {
                    onBackPressed();
                }
                // Cleared after every up so that the next gesture starts fresh.
                swipeDownX = -1;
            }
        }
        return handled;
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new MyProgressDialog();
        }
        // Not shown after the state is saved (the commit would throw) or twice.
        if (!progressDialog.isAdded() && !getSupportFragmentManager().isStateSaved()) {
            progressDialog.show(getSupportFragmentManager(), "progress");
            // Runs the show transaction at once so isAdded turns true immediately, which stops a
            // quick second call from showing the dialog again.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isAdded()) {
            // Allowing state loss means hiding after onSaveInstanceState doesn't throw.
            progressDialog.dismissAllowingStateLoss();
        }
    }
}
