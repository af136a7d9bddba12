/*
 * Shows the all-kid grid in a pull-to-refresh list and receives load results from AllKidPresenter.
 * A result marked as a refresh replaces the adapter's rows, and any other result is appended. Both
 * success and error end the refresh indicator.
 */
package com.jalrodex.babytime.record.search.tag.content.allkid;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.jalrodex.babytime.R;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.widget.PtrRecyclerView;

public class AllKidFragment extends BaseMvpFragment<IAllKidView, AllKidPresenter> implements IAllKidView, PtrRecyclerView.OnRefreshListener {

    private PtrRecyclerView rvAllKid;
    private AllKidAdapter allKidAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_all_kid;
    }

    @Override
    protected void initView(View view) {
        // The adapter is created before the span lookup below, because the lookup asks it for view
        // types.
        rvAllKid = view.findViewById(R.id.rv_all_kid);
        allKidAdapter = new AllKidAdapter(getActivity(), onClickChildListener);
        rvAllKid.setAdapter(allKidAdapter);
        rvAllKid.setRefreshListener(this);

        // Two columns. Content cells take span 1, so two of them share a row, while age and tag
        // rows take both spans.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The default of 2 gives any unlisted type a full row.
                int spanSize = 2;
                int viewType = allKidAdapter.getItemViewType(position);
                switch (viewType) {
                    case AllKidAdapter.VIEW_TYPE_KID_AGE:
                        spanSize = 2;
                        break;
                    case AllKidAdapter.VIEW_TYPE_KID_CONTENT:
                        spanSize = 1;
                        break;
                    case AllKidAdapter.VIEW_TYPE_TAG:
                        spanSize = 2;
                        break;
                }
                return spanSize;
            }
        });
        rvAllKid.setLayoutManager(layoutManager);
    }

    @Override
    public AllKidPresenter createPresenter() {
        return new AllKidPresenter();
    }

    @Override
    public void onPullDown() {

    }

    @Override
    public void onPullUp() {

    }

    @Override
    public void onLoadSuccess(AllKidBean response, boolean isRefresh) {
        // The refresh state is ended before the data changes, and again in onError, so the
        // indicator stops on every callback.
        rvAllKid.refreshComplete();
        if (isRefresh) {
            allKidAdapter.setData(response);
        } else {
            allKidAdapter.addData(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        rvAllKid.refreshComplete();
    }

    /**
     * This field is initialised when the fragment is constructed, before initView runs, so the
     * adapter receives a non-null listener.
     */
    private AllKidAdapter.OnClickChildListener onClickChildListener = new AllKidAdapter.OnClickChildListener() {
        @Override
        public void onClickBaby(int babyIndex) {

        }
    };
}
