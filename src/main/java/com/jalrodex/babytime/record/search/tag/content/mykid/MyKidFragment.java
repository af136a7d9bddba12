/*
 * Shows the my-kid grid in a pull-to-refresh list driven by MyKidPresenter. Successful loads
 * arrive through onLoadSuc, where a refresh replaces the adapter's rows and any other result
 * appends to them. onLoadSuccess and onError only end the refresh indicator.
 */
package com.jalrodex.babytime.record.search.tag.content.mykid;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.jalrodex.babytime.R;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.widget.PtrRecyclerView;

public class MyKidFragment extends BaseMvpFragment<IMyKidView, MyKidPresenter> implements IMyKidView, PtrRecyclerView.OnRefreshListener {

    private PtrRecyclerView rvMyKid;
    private MyKidAdapter myKidAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_my_kid;
    }

    @Override
    protected void initView(View view) {
        rvMyKid = view.findViewById(R.id.rv_my_kid);
        // The adapter must exist before the span lookup below queries its view types.
        myKidAdapter = new MyKidAdapter(getActivity(), onClickChildListener);
        rvMyKid.setAdapter(myKidAdapter);
        rvMyKid.setRefreshListener(this);

        // Two columns. Content cells take span 1 so two share a row, while the type strip and tag
        // rows take both spans, and the default of 2 covers any other type.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 2;
                int viewType = myKidAdapter.getItemViewType(position);
                switch (viewType) {
                    case MyKidAdapter.VIEW_TYPE_KID_TYPE:
                        spanSize = 2;
                        break;
                    case MyKidAdapter.VIEW_TYPE_KID_CONTENT:
                        spanSize = 1;
                        break;
                    case MyKidAdapter.VIEW_TYPE_TAG:
                        spanSize = 2;
                        break;
                }
                return spanSize;
            }
        });
        rvMyKid.setLayoutManager(layoutManager);
    }

    @Override
    public MyKidPresenter createPresenter() {
        return new MyKidPresenter();
    }

    @Override
    public void onPullDown() {

    }

    @Override
    public void onPullUp() {

    }

    /**
     * Only ends the refresh indicator; MyKidPresenter reports success through onLoadSuc, so row
     * changes happen there.
     */
    @Override
    public void onLoadSuccess(MyKidBean myKidBean, boolean refresh) {
        rvMyKid.refreshComplete();
    }

    @Override
    public void onLoadSuc(MyKidBean response, boolean isRefresh) {
        rvMyKid.refreshComplete();
        if (isRefresh) {
            myKidAdapter.setData(response);
        } else {
            myKidAdapter.addData(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        rvMyKid.refreshComplete();
    }

    /**
     * Initialised at construction, before initView hands it to the adapter.
     */
    private MyKidAdapter.OnClickChildListener onClickChildListener = new MyKidAdapter.OnClickChildListener() {
        @Override
        public void onClickBaby(int babyIndex) {

        }
    };
}
