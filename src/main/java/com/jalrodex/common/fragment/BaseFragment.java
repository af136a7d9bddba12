/*
 * Fragment base that inflates the layout from getLayoutId and passes the new view to initView
 * before returning it.
 */
package com.jalrodex.common.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Plain fragment: inflates getLayoutId and hands the view to initView before onViewCreated.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // initView runs inside onCreateView, so getView() is still null there; work on the view
        // that is passed in.
        initView(view);
        return view;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView(View view);
}
