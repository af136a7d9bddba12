/*
 * Hosts the tag search as a two-column staggered grid. search stores the keyword and asks the
 * presenter for the first page, and pull-up requests further pages until the presenter reports the
 * end. onSearchSuc replaces or appends adapter data.
 */
package com.jalrodex.babytime.record.search.tag;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.jalrodex.babytime.R;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.widget.PtrRecyclerView;

public class SearchTagFragment extends BaseMvpFragment<ISearchTagView, SearchTagPresenter> implements ISearchTagView {

    private PtrRecyclerView rvTag;
    private SearchTagAdapter tagAdapter;

    private String keyWord;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_tag_list;
    }

    @Override
    protected void initView(View view) {
        rvTag = (PtrRecyclerView) view.findViewById(R.id.rv_tag_list);
        rvTag.setMode(PtrRecyclerView.Mode.PULL_UP);
        rvTag.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {

            }

            @Override
            public void onPullUp() {
                // Only isEnd is checked; a null or empty keyword is passed on, and the presenter
                // then leaves the keyword parameter out.
                if (!presenter.isEnd()) {
                    presenter.searchMore(keyWord);
                }
            }
        });

        StaggeredGridLayoutManager sglMgr = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvTag.setLayoutManager(sglMgr);

        tagAdapter = new SearchTagAdapter(getActivity());
        rvTag.setAdapter(tagAdapter);
    }

    @Override
    public SearchTagPresenter createPresenter() {
        return new SearchTagPresenter();
    }

    @Override
    public void onLoadSuccess(SearchTagBean response, boolean isRefresh) {

    }

    public void search(String keyWord) {
        // The keyword is kept so later pull-up pages continue the same search.
        this.keyWord = keyWord;
        presenter.search(keyWord);
    }

    @Override
    public void onError(int code, String message) {
        // Ends the pull-up indicator on failure too, so loading can be retried.
        rvTag.refreshComplete();
    }

    @Override
    public void onSearchSuc(SearchTagBean response, boolean isRefresh) {
        rvTag.refreshComplete();
        // isRefresh is true only for a first page from search, which replaces the list.
        if (isRefresh) {
            tagAdapter.setData(response);
        } else {
            tagAdapter.addData(response);
        }
    }
}
