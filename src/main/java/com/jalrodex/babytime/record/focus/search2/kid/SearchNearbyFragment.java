/*
 * Shows the baby search tab as a pull-up-only list fed by SearchNearbyPresenter. The activity
 * calls searchKey with the current query; the first page replaces the rows. Pull-up loads further
 * pages for the same query until the presenter reports the end. A finished follow toggle re-runs
 * the whole search, so the rows show the new status.
 */
package com.jalrodex.babytime.record.focus.search2.kid;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.babytime.record.search.nearby.SearchNearbyBean;
import com.jalrodex.babytime.R;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.widget.PtrRecyclerView;

public class SearchNearbyFragment extends BaseMvpFragment<ISearchNearbyView, SearchNearbyPresenter> implements ISearchNearbyView {
    private PtrRecyclerView rvNearby;
    private SearchNearbyAdapter nearbyAdapter;
    /**
     * The last query passed in; pull-up paging and the refresh after a follow change reuse it.
     */
    private String searchKey;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_nearby_list;
    }

    public void searchKey(String searchKey) {
        this.searchKey = searchKey;
        // A null or empty query clears the list without a request. This relies on initView having
        // created nearbyAdapter.
        if (!TextUtils.isEmpty(searchKey)) {
            presenter.search(searchKey);
        } else {
            nearbyAdapter.setData(null);
        }
    }

    @Override
    protected void initView(View view) {
        rvNearby = view.findViewById(R.id.rv_nearby_list);
        rvNearby.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {

            }

            @Override
            public void onPullUp() {
                // Once the presenter reports the end, no request is made and the pull-up indicator
                // is simply closed.
                if (!presenter.isEnd()) {
                    presenter.searchMore(searchKey);
                } else {
                    rvNearby.refreshComplete();
                }
            }
        });
        rvNearby.setMode(PtrRecyclerView.Mode.PULL_UP);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvNearby.setLayoutManager(layoutManager);
        nearbyAdapter = new SearchNearbyAdapter(getActivity());
        nearbyAdapter.setOnFellowClickListener(new SearchNearbyAdapter.OnFellowClickListener() {
            @Override
            public void onItemClick(int fellowStatus, String userId) {
                presenter.requestAttention(fellowStatus, userId);
            }
        });
        rvNearby.setAdapter(nearbyAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public SearchNearbyPresenter createPresenter() {
        return new SearchNearbyPresenter();
    }

    @Override
    public void onLoadSuccess(SearchNearbyBean response, boolean isRefresh) {

    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Closing the indicator on error lets the user pull up again to retry.
        rvNearby.refreshComplete();
    }

    @Override
    public void onSearchSuc(SearchNearbyBean response, boolean isRefresh) {
        rvNearby.refreshComplete();
        // true means the first page from search; false means a later page from searchMore.
        if (isRefresh) {
            nearbyAdapter.setData(response);
        } else {
            nearbyAdapter.addData(response);
        }
    }

    @Override
    public void onSetFollow(int followStatus) {
        // The reported status is not applied to the row directly. The repeated search returns rows
        // that already carry it.
        searchKey(searchKey);
    }
}
