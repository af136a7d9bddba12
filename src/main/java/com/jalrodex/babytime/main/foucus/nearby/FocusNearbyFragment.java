/*
 * Hosts the nearby feed: initView finds the pull-to-refresh list, gives it a vertical
 * LinearLayoutManager, registers this fragment for pull events and attaches a FocusNearbyAdapter.
 * The presenter from createPresenter reports back through onLoadSuccess and onError, and both
 * first end the refresh indicator.
 */
package com.jalrodex.babytime.main.foucus.nearby;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jalrodex.babytime.R;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.widget.PtrRecyclerView;

public class FocusNearbyFragment extends BaseMvpFragment<IFocusNearbyView, FocusNearbyPresenter>
        implements IFocusNearbyView, PtrRecyclerView.OnRefreshListener {


    private PtrRecyclerView rvFocusNearby;
    private FocusNearbyAdapter focusNearbyAdapter;

    public FocusNearbyFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_focus_nearby;
    }

    @Override
    protected void initView(View view) {
        rvFocusNearby = (PtrRecyclerView) view.findViewById(R.id.rv_focus_nearby);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvFocusNearby.setLayoutManager(layoutManager);

        rvFocusNearby.setRefreshListener(this);

        // onClickChildListener is declared further down, but field initializers run at
        // construction, before initView, so it is already set here.
        focusNearbyAdapter = new FocusNearbyAdapter(getActivity(), onClickChildListener);
        rvFocusNearby.setAdapter(focusNearbyAdapter);

    }

    @Override
    public FocusNearbyPresenter createPresenter() {
        return new FocusNearbyPresenter();
    }


    @Override
    public void onLoadSuccess(FocusNearbyBean response, boolean isRefresh) {
        // Ending the indicator before touching the adapter means it stops even if the data update
        // throws.
        rvFocusNearby.refreshComplete();
        // A refresh replaces the adapter's rows; any other load appends to them.
        if (isRefresh) {
            focusNearbyAdapter.setData(response);
        } else {
            focusNearbyAdapter.addData(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        rvFocusNearby.refreshComplete();
    }

    @Override
    public void onPullDown() {
    }

    @Override
    public void onPullUp() {
    }

    private FocusNearbyAdapter.OnClickChildListener onClickChildListener = new FocusNearbyAdapter.OnClickChildListener() {
        @Override
        public void onClickBaby(int babyIndex) {
        }

    };

}
