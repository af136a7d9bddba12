/*
 * Shows the nearby-babies tab of the my-focus screen: initView wires a pull-to-refresh list to a
 * MyFocusNearbyAdapter, and the presenter from createPresenter reports back through the
 * IMyFocusView callbacks. Only the nearby callback and onError act here, and both end the refresh
 * indicator first.
 */
package com.jalrodex.babytime.record.myfocus.nearby;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jalrodex.babytime.R;
import com.jalrodex.babytime.record.myfocus.IMyFocusView;
import com.jalrodex.babytime.record.myfocus.kid.MyFocusKidBean;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.widget.PtrRecyclerView;

/**
 * desc: 我的关注-附近的宝宝
 */
public class MyFocusNearbyFragment extends BaseMvpFragment<IMyFocusView, MyFocusNearbyPresenter>
        implements IMyFocusView, PtrRecyclerView.OnRefreshListener {


    private PtrRecyclerView rvNearby;
    private MyFocusNearbyAdapter nearbyAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_focus_nearby;
    }

    @Override
    protected void initView(View view) {
        rvNearby = view.findViewById(R.id.rv_my_focus_nearby);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvNearby.setLayoutManager(mLayoutManager);
        // Registering the fragment as the refresh listener routes pull-down and pull-up gestures
        // to onPullDown and onPullUp.
        rvNearby.setRefreshListener(this);
        nearbyAdapter = new MyFocusNearbyAdapter(getActivity());
        rvNearby.setAdapter(nearbyAdapter);
    }

    @Override
    public MyFocusNearbyPresenter createPresenter() {
        return new MyFocusNearbyPresenter();
    }

    @Override
    public void onError(int code, String message) {
        // Ending the refresh on failure keeps the list from staying in its loading state.
        rvNearby.refreshComplete();
    }

    @Override
    public void onLoadSuccess(Object response, boolean isRefresh) {

    }

    @Override
    public void onLoadKidSuc(MyFocusKidBean response, boolean isRefresh) {

    }

    @Override
    public void onLoadNearbySuc(MyFocusNearbyBean response, boolean isRefresh) {
        rvNearby.refreshComplete();
        // The presenter passes true from loadData and false from loadDataMore, so a true flag
        // replaces the rows and a false flag appends to them.
        if (isRefresh) {
            nearbyAdapter.setData(response);
        } else {
            nearbyAdapter.addData(response);
        }
    }

    @Override
    public void onUnFollowSuc() {

    }

    @Override
    public void onPullDown() {

    }

    @Override
    public void onPullUp() {

    }
}
