/*
 * Shows the nearby tab of tag content as a vertical PtrRecyclerView backed by TagNearByAdapter.
 * This fragment serves as the view for its presenter and as the list's refresh listener. The
 * presenter callbacks only end the list's refresh state. The baby click handler and both pull
 * handlers have empty bodies.
 */
package com.jalrodex.babytime.record.search.tag.content;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jalrodex.babytime.R;
import com.jalrodex.babytime.record.search.tag.content.tag_nearby.ITagNearbyView;
import com.jalrodex.babytime.record.search.tag.content.tag_nearby.TagNearByAdapter;
import com.jalrodex.babytime.record.search.tag.content.tag_nearby.TagNearbyBean;
import com.jalrodex.babytime.record.search.tag.content.tag_nearby.TagNearbyPresenter;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.widget.PtrRecyclerView;

public class TagNearbyFragment extends BaseMvpFragment<ITagNearbyView, TagNearbyPresenter> implements ITagNearbyView, PtrRecyclerView.OnRefreshListener {
    private PtrRecyclerView rvTagNearby;
    private TagNearByAdapter tagNearByAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tag_nearby;
    }

    @Override
    protected void initView(View view) {
        rvTagNearby = view.findViewById(R.id.rv_tag_nearby);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvTagNearby.setLayoutManager(layoutManager);
        // The adapter receives the click listener when it is created, and it reports a tapped baby
        // by its index.
        tagNearByAdapter = new TagNearByAdapter(getActivity(), onClickChildListener);
        rvTagNearby.setAdapter(tagNearByAdapter);
        // The fragment itself handles pull events because it implements OnRefreshListener.
        rvTagNearby.setRefreshListener(this);
    }

    private TagNearByAdapter.OnClickChildListener onClickChildListener = new TagNearByAdapter.OnClickChildListener() {
        @Override
        public void onClickBaby(int babyIndex) {
        }
    };

    @Override
    public TagNearbyPresenter createPresenter() {
        return new TagNearbyPresenter();
    }

    @Override
    public void onLoadSuccess(TagNearbyBean tagNearbyBean, boolean isRefresh) {
        // Ends the refresh state on success just as onError does, so the indicator stops whichever
        // way a load finishes.
        rvTagNearby.refreshComplete();
    }

    @Override
    public void onError(int code, String errorMsg) {
        rvTagNearby.refreshComplete();
    }

    @Override
    public void onPullDown() {
    }

    @Override
    public void onPullUp() {

    }
}
