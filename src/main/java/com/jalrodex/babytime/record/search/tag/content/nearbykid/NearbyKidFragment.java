/*
 * Hosts a two-column pull-to-refresh grid and acts as the view that NearbyKidPresenter reports to.
 * initView wires the adapter, registers this fragment as the refresh listener and sets a
 * GridLayoutManager whose span lookup asks the adapter for each row's type. Results arrive through
 * onLoadSuccess and onError, and both end the refresh indicator before doing anything else.
 */
package com.jalrodex.babytime.record.search.tag.content.nearbykid;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.jalrodex.babytime.R;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.widget.PtrRecyclerView;

public class NearbyKidFragment extends BaseMvpFragment<INearbyKidView,NearbyKidPresenter> implements INearbyKidView, PtrRecyclerView.OnRefreshListener {
    private NearbyKidAdapter.OnClickChildListener onClickChildListener =new NearbyKidAdapter.OnClickChildListener() {
        @Override
        public void onClickBaby(int position) {

        }
    };
    private NearbyKidAdapter nearbyKidAdapter;
    private PtrRecyclerView rvNearbyKid;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_nearby_kid;
    }

    @Override
    protected void initView(View view) {
        rvNearbyKid = view.findViewById(R.id.rv_nearby_kid);
        nearbyKidAdapter = new NearbyKidAdapter(getActivity(), onClickChildListener);
        rvNearbyKid.setAdapter(nearbyKidAdapter);
        rvNearbyKid.setRefreshListener(this);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // Content rows take one of the two spans, so two of them sit side by side; every other
        // type takes both spans and fills the line. For example, types [0, 1, 1, 2] lay out as a
        // full location row, two content cells on one line, then a full tag row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = nearbyKidAdapter.getItemViewType(position);

                switch (type) {
                    case NearbyKidAdapter.VIEW_TYPE_KID_CONTENT:
                        return 1;
                    default:
                        return 2;
                }
            }
        });
        rvNearbyKid.setLayoutManager(layoutManager);
    }

    @Override
    public NearbyKidPresenter createPresenter() {
        return new NearbyKidPresenter();
    }

    @Override
    public void onPullDown() {

    }

    @Override
    public void onPullUp() {

    }

    @Override
    public void onLoadSuccess(NearbyKidBean response, boolean refresh) {
        rvNearbyKid.refreshComplete();
        // A true refresh replaces the rows and false appends them; NearbyKidPresenter passes true
        // from loadData and false from loadMoreData.
        if(refresh){
            nearbyKidAdapter.setData(response);
        }else {
            nearbyKidAdapter.addData(response);
        }
    }

    @Override
    public void onError(int errorEven, String msg) {
        rvNearbyKid.refreshComplete();
    }
}
