/*
 * Base for Mosby MVP fragments that wraps the subclass layout in a FrameLayout along with a
 * full-size progress overlay. The root is built once and kept in a field. Later onCreateView calls
 * detach it and return that same view, so initView runs only on the first creation while the MVP
 * delegate is told about every view creation. showProgress and hideProgress toggle the overlay.
 */
package com.jalrodex.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.jalrodex.common.R;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.common.widget.TitleBar;

public abstract class BaseMvpFragment<V extends BaseMvpView, P extends BasePresenter<V>> extends MvpFragment<V, P> {

    protected TitleBar titleBar = new TitleBar();


    private FrameLayout rootView;
    private View progressBar;

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView outlives onDestroyView, so a fragment coming back from the back stack reuses
        // the same views and their state.
        if (rootView == null) {
            int layoutId = getLayoutId();
            if (layoutId == 0) {
                throw new RuntimeException("layoutId == 0");
            }
            View contentView = inflater.inflate(getLayoutId(), container, false);

            rootView = new FrameLayout(getContext());
            rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.addView(contentView);
            // The title bar is optional. It is set up, with its back button hidden, only when the
            // layout contains R.id.title_bar.
            View vTitle = rootView.findViewById(R.id.title_bar);
            if (vTitle != null) {
                titleBar.init(getActivity(), vTitle);
                titleBar.hideBackButton();
            }

            // The overlay is added after the content so it is drawn on top and covers it.
            addProgress();

            getMvpDelegate().onViewCreated(rootView, savedInstanceState);
            initView(rootView);
        } else {
            // A reused root may still be attached to the old container, and a view cannot be added
            // to a second parent, so it is removed first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            getMvpDelegate().onViewCreated(rootView, savedInstanceState);
        }
        return rootView;
    }

    /**
     * Empty override with no super call. The MVP delegate already received onViewCreated from
     * onCreateView above.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void addProgress() {
        // Inflating with a null parent drops the layout's own root params, so they are replaced by
        // the MATCH_PARENT params below.
        progressBar = LayoutInflater.from(getContext()).inflate(R.layout.progress_layout, null);
        rootView.addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Works only after onCreateView has run, because progressBar is null before that.
     */
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }
}
