/*
 * Hosts the nearby-search list. searchKey starts a first-page search or clears the list for an
 * empty key, and pull-up asks the presenter for the next page. Results arrive in onSearchSuc,
 * which ends the pull-up indicator and then replaces or appends adapter data. A successful follow
 * or unfollow re-runs the current search so the rows show fresh follow states.
 */
package com.jalrodex.babytime.record.search.nearby;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.babytime.R;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.widget.PtrRecyclerView;

public class SearchNearbyFragment extends BaseMvpFragment<ISearchNearbyView, SearchNearbyPresenter> implements ISearchNearbyView {

    private PtrRecyclerView rvNearby;
    private SearchNearbyAdapter nearbyAdapter;

    private String searchKey;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_nearby_list;
    }

    public void searchKey(String searchKey) {
        this.searchKey = searchKey;
        // An empty or null key skips the network and clears the adapter, which then reports zero
        // rows.
        if (!TextUtils.isEmpty(searchKey)) {
            presenter.search(searchKey);
        } else {
            nearbyAdapter.setData(null);
        }
    }

    @Override
    protected void initView(View view) {
        rvNearby = (PtrRecyclerView) view.findViewById(R.id.rv_nearby_list);
        rvNearby.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
            }

            @Override
            public void onPullUp() {
                //上拉加载更多
                if (!presenter.isEnd() && !TextUtils.isEmpty(searchKey)) {
                    presenter.searchMore(searchKey);
                }
            }
        });
        rvNearby.setMode(PtrRecyclerView.Mode.PULL_UP);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvNearby.setLayoutManager(layoutManager);
        nearbyAdapter = new SearchNearbyAdapter(getActivity());
        nearbyAdapter.setOnFellowClickListener(new SearchNearbyAdapter.OnFellowClickListener() {
            @Override
            public void onItemClick(int fellowStatus, String babyId) {
                // Only the not-followed status maps to follow; any other status reported by the
                // button maps to unfollow.
                if (fellowStatus == SearchNearbyAdapter.STATE_NOT_FELLOW) {
                    presenter.requestAttention("http://app.example/follow_baby/follow", babyId);
                } else {
                    presenter.requestAttention("http://app.example/follow_baby/unfollow", babyId);
                }
            }
        });
        rvNearby.setAdapter(nearbyAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void getAttentionStatusSuc() {
        // Repeating the search with the stored key reloads the first page and replaces the list,
        // which also resets the presenter's paging cursor.
        searchKey(searchKey);
    }

    @Override
    public SearchNearbyPresenter createPresenter() {
        return new SearchNearbyPresenter();
    }

    @Override
    public void onLoadSuccess(SearchNearbyBean response, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String message) {
        // Ends the pull-up indicator even on failure, so the list can be pulled again.
        rvNearby.refreshComplete();
    }

    @Override
    public void onSearchSuc(SearchNearbyBean response, boolean isRefresh) {
        rvNearby.refreshComplete();
        if (isRefresh) {
            nearbyAdapter.setData(response);
        } else {
            nearbyAdapter.addData(response);
        }
    }
}
