/*
 * Runs a search screen: typing toggles a clear icon, and the keyboard's search action hides the
 * keyboard and asks FocusSearchPresenter for the first page of results. Results come back through
 * onLoadSuccess, which replaces the adapter's list on a new search and appends to it on a later
 * page. Pulling up at the bottom of the two-column grid asks the presenter for the next page
 * unless the presenter reports that the last page has been reached. Both success and error end the
 * list's loading state.
 */
package com.jalrodex.babytime.record.focus.search;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.widget.PtrRecyclerView;

public class FocusSearchActivity extends BaseMvpActivity<BaseMvpView<FocusSearchBean>, FocusSearchPresenter>
        implements BaseMvpView<FocusSearchBean> {
    private final String TAG = FocusSearchActivity.class.getSimpleName();
    private EditText etSearch;
    private ImageView ivClear;
    private TextView tvCancel;
    private PtrRecyclerView rvSearch;
    /**
     * Created in initRecyclerView and filled only from onLoadSuccess.
     */
    private FocusSearchAdapter searchAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_focus_search;
    }

    @NonNull
    @Override
    public FocusSearchPresenter createPresenter() {
        return new FocusSearchPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etSearch = (EditText) findViewById(R.id.et_search);
        ivClear = (ImageView) findViewById(R.id.iv_search_clear);
        tvCancel = (TextView) findViewById(R.id.tv_focus_search_cancel);

        // The watcher below reacts only to later edits, so the icon's starting state is set here
        // from whatever text the field already holds.
        if (TextUtils.isEmpty(etSearch.getText().toString())) {
            ivClear.setVisibility(View.GONE);
        } else {
            ivClear.setVisibility(View.VISIBLE);
        }

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The icon is visible only while there is text; tapping it sets the text to "",
                // which runs this method again and hides the icon.
                if (TextUtils.isEmpty(editable.toString())) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for any other action leaves
                // it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before the request is sent, so the results grid is
                    // not covered while it loads.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // The whole field text is sent as the keyword, including an empty string;
                    // results from this call always arrive as a refresh.
                    presenter.search(etSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.setText("");
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initRecyclerView();
    }

    private void initRecyclerView() {
        rvSearch = (PtrRecyclerView) findViewById(R.id.rv_focus_search);
        searchAdapter = new FocusSearchAdapter(this);
        rvSearch.setAdapter(searchAdapter);
        // Two vertical columns, matching the adapter, which sizes each item to half the screen
        // width.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvSearch.setLayoutManager(layoutManager);
        // Only the pull-up gesture is enabled, so onPullDown stays empty and new searches come
        // only from the keyboard action.
        rvSearch.setMode(PtrRecyclerView.Mode.PULL_UP);
        rvSearch.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {

            }

            @Override
            public void onPullUp() {
                // isEnd is updated by the presenter from each successful response, so once a page
                // reports the end, further pulls request nothing.
                if (!presenter.isEnd()) {
                    presenter.loadDataMore();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(FocusSearchBean response, boolean isRefresh) {
        // Called on both success and error so the pull-up indicator always stops.
        rvSearch.refreshComplete();
        // search reports isRefresh as true and replaces the list; loadDataMore reports false and
        // appends the new page.
        if (isRefresh) {
            searchAdapter.setData(response);
        } else {
            searchAdapter.addData(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        rvSearch.refreshComplete();
    }

}
