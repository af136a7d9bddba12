/*
 * Shows the kid list in a two-column staggered grid with pull-to-refresh, driven by
 * FocusKidPresenter. Results arrive in onLoadSuccess, where isRefresh chooses between replacing
 * the adapter's rows and appending to them. Searches typed in the adapter header go to
 * presenter.search. The fragment registers with EventBus in initView and unregisters in onDestroy,
 * and a LoginEvent triggers a fresh load.
 */
package com.jalrodex.babytime.main.foucus.kid;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.NotLoginEvent;
import com.jalrodex.common.eventBus.LoginEvent;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.widget.PtrRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FocusKidFragment extends BaseMvpFragment<IFocusKidView, FocusKidPresenter> implements IFocusKidView, PtrRecyclerView.OnRefreshListener {

    private PtrRecyclerView rvFocusKid;
    private FocusKidAdapter focusKidAdapter;

    /**
     * Connects the adapter's search header to the presenter, whose result replaces the list.
     */
    private FocusKidAdapter.OnClickChildListener onClickChildListener = new FocusKidAdapter.OnClickChildListener() {
        @Override
        public void onClickSearch(String keyWords) {
            presenter.search(keyWords);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_focus_kid;
    }

    @Override
    protected void initView(View view) {
        rvFocusKid = view.findViewById(R.id.rv_focus_kid);
        focusKidAdapter = new FocusKidAdapter(getActivity(), onClickChildListener);
        rvFocusKid.setAdapter(focusKidAdapter);

        // Two vertical columns; the adapter's full-span header depends on this staggered layout
        // manager.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        rvFocusKid.setLayoutManager(layoutManager);
        rvFocusKid.setRefreshListener(this);

        // The first load, which returns through onLoadSuccess with isRefresh set to true.
        presenter.loadData();

        EventBus.getDefault().register(this);
    }


    @Override
    public FocusKidPresenter createPresenter() {
        return new FocusKidPresenter();
    }

    @Override
    public void onLoadSuccess(FocusKidBean response, boolean isRefresh) {
        // Both success and error end the refresh indicator, so it never stays spinning.
        rvFocusKid.refreshComplete();

        if (isRefresh) {
            focusKidAdapter.setData(response);
        } else {
            focusKidAdapter.addData(response);
        }

    }

    @Override
    public void onError(int code, String message) {
        rvFocusKid.refreshComplete();

        // 1002: not logged in
        if (code==1002){
            // Opens the login route and posts NotLoginEvent for other subscribers.
            UriDispatcher.getInstance().dispatch(getActivity(),"jalrodex://login");
            EventBus.getDefault().post(new NotLoginEvent());
        }
    }

    @Override
    public void onPullDown() {
        presenter.loadData();
    }

    @Override
    public void onPullUp() {

        // Requests another page only while the presenter has not reported the end of the list.
        if (!presenter.isEnd()) {
            presenter.loadDataMore();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Subscribe
    public void onEvent(LoginEvent event) {
        presenter.loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }


}
