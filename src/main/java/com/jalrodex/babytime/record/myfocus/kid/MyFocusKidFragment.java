/*
 * Shows followed kids in a pull-to-refresh list and acts as the view for MyFocusKidPresenter. The
 * first load, a pull-down and a successful unfollow all fetch the first page, which replaces the
 * rows; a pull-up appends the next page unless the presenter reports the end. Unfollow taps from
 * the adapter go straight to the presenter, and both success and error end the refresh indicator.
 */
package com.jalrodex.babytime.record.myfocus.kid;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jalrodex.babytime.R;
import com.jalrodex.babytime.record.myfocus.IMyFocusView;
import com.jalrodex.babytime.record.myfocus.nearby.MyFocusNearbyBean;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.widget.PtrRecyclerView;

public class MyFocusKidFragment extends BaseMvpFragment<IMyFocusView, MyFocusKidPresenter>
        implements IMyFocusView, PtrRecyclerView.OnRefreshListener {

    private PtrRecyclerView rvKid;
    private MyFocusKidAdapter kidAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_focus_kid;
    }

    @Override
    protected void initView(View view) {
        rvKid = (PtrRecyclerView) view.findViewById(R.id.rv_my_focus_kid);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvKid.setLayoutManager(layoutManager);
        rvKid.setRefreshListener(this);
        kidAdapter = new MyFocusKidAdapter(getActivity());
        // The listener field is set by its initializer when the fragment is constructed, so it is
        // not null here.
        kidAdapter.setOnClickChildListener(onClickChildListener);
        rvKid.setAdapter(kidAdapter);
        // Same request as a pull-down, so its result replaces the adapter contents.
        presenter.loadData();
    }

    private MyFocusKidAdapter.OnClickChildListener onClickChildListener = new MyFocusKidAdapter.OnClickChildListener() {
        @Override
        public void onClickUnFollow(String babyId) {
            presenter.setUnFollow(babyId);
        }
    };

    @Override
    public MyFocusKidPresenter createPresenter() {
        return new MyFocusKidPresenter();
    }


    @Override
    public void onLoadSuccess(Object o, boolean isRefresh) {

    }

    @Override
    public void onLoadKidSuc(MyFocusKidBean response, boolean isRefresh) {
        // Ends the refresh indicator before the rows change, and onError does the same, so the
        // spinner stops either way.
        rvKid.refreshComplete();
        if (isRefresh) {
            kidAdapter.setData(response);
        } else {
            kidAdapter.addData(response);
        }
    }

    @Override
    public void onLoadNearbySuc(MyFocusNearbyBean response, boolean isRefresh) {

    }

    @Override
    public void onUnFollowSuc() {
        // Reloading from the first page removes the unfollowed kid but also drops any pages
        // appended by pull-ups.
        presenter.loadData();
    }

    @Override
    public void onError(int code, String msg) {
        rvKid.refreshComplete();
    }

    @Override
    public void onPullDown() {
        presenter.loadData();
    }

    @Override
    public void onPullUp() {
        // isEnd comes from the last list response, so once the server marks the end, further
        // pull-ups send no request.
        if (presenter.isEnd()) {
            return;
        }
        presenter.loadDataMore();
    }
}
