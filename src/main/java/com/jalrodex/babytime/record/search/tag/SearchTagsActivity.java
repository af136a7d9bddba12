/*
 * Provides a tag search screen: the user types a keyword, submits it with the keyboard's search
 * action, and the results fill a two-column staggered grid that loads more when pulled up. The
 * text watcher keeps keyWord current and empties the grid when the field becomes empty. A submit
 * copies keyWord into searchedKeyWord and asks the presenter for a first page. The presenter
 * answers through onSearchSuc, which replaces the adapter data when isRefresh is true and appends
 * it when false. Paging depends on the presenter's end flag and always reuses the last submitted
 * keyword.
 */
package com.jalrodex.babytime.record.search.tag;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

public class SearchTagsActivity extends BaseMvpActivity<ISearchTagsView, SearchTagsPresenter> implements ISearchTagsView, TextView.OnEditorActionListener, View.OnClickListener {
    private FrameLayout flSearchTop;
    private ImageView ivSearchClear;
    private EditText etSearch;
    /**
     * Updated on every text change, not only when a search is submitted. The search action sends
     * whatever it holds at that moment.
     */
    private String keyWord;
    /**
     * The keyword of the last submitted search, used by pull-up paging.
     */
    private String searchedKeyWord;
    private PtrRecyclerView prvSearchTag;
    private SearchTagAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_tags;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("搜索");
        initView();
    }

    private void initView() {
        flSearchTop = findViewById(R.id.fl_search_top_item);
        ivSearchClear = findViewById(R.id.iv_search_clear);
        ivSearchClear.setOnClickListener(this);
        etSearch = findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(this);
        etSearch.addTextChangedListener(textWatcher);
        prvSearchTag = findViewById(R.id.rv_tag_list);
        // Only pull-up is enabled, so the pull-down callback below has nothing to do.
        prvSearchTag.setMode(PtrRecyclerView.Mode.PULL_UP);
        prvSearchTag.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {

            }

            @Override
            public void onPullUp() {
                // When the presenter reports that the last page was reached, no request is made.
                if (!presenter.isEnd()){
                    // Uses searchedKeyWord rather than keyWord, so editing the field does not
                    // change paging. For example, submit "milk", then type "milky" without
                    // submitting, then pull up: the next page is still requested for "milk".
                    presenter.searchMore(searchedKeyWord);
                }
            }
        });
        // Two columns laid out vertically; items of different heights fill the columns unevenly.
        StaggeredGridLayoutManager sglMgr = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        prvSearchTag.setLayoutManager(sglMgr);
        adapter = new SearchTagAdapter(this);
        prvSearchTag.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search_clear:
                // Setting empty text fires afterTextChanged in the watcher, which clears the grid
                // and hides this clear icon.
                etSearch.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean ret = false;
        // Any other editor action returns false, so the default handling for that action still
        // runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard before searching so the results are not covered.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            // An empty keyword clears the results instead of sending a request.
            if (TextUtils.isEmpty(keyWord)) {
                adapter.setData(null);
                ivSearchClear.setVisibility(View.GONE);
            } else {
                ivSearchClear.setVisibility(View.VISIBLE);
                // Records the keyword before the request, so pull-up paging follows this search
                // even if the field changes while it is in flight.
                searchedKeyWord = keyWord;
                presenter.search(keyWord);
            }
            // Returning true marks the search action as handled.
            ret = true;
        }
        return ret;
    }

    @Override
    public void onLoadSuccess(Object data, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String message) {
        // Only stops the pull indicator; results already in the grid stay as they were.
        prvSearchTag.refreshComplete();
    }

    @Override
    @NonNull
    public SearchTagsPresenter createPresenter() {
        return new SearchTagsPresenter();
    }

    @Override
    public void onSearchSuc(SearchTagBean bean, boolean isRefresh) {
        // The refresh state ends even when bean is null, and in that case the grid is left
        // unchanged.
        prvSearchTag.refreshComplete();
        if (bean != null) {
            if (isRefresh){
                adapter.setData(bean);
            }else {
                adapter.addData(bean);
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Non-empty text never shows the clear icon here; it becomes visible only when a
            // non-empty search is submitted.
            keyWord = editable.toString();
            if (TextUtils.isEmpty(keyWord)) {
                adapter.setData(null);
                ivSearchClear.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher so later text changes cannot reach the adapter of a destroyed
        // screen.
        etSearch.removeTextChangedListener(textWatcher);
    }
}
