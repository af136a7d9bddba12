/*
 * Lets the user pick or type a tag. On start it loads a default tag list into a two-column grid;
 * typing in the search box switches the grid to server search results. ReleaseTagPresenter runs
 * the requests and calls back onLoadTagSuc or onSearchSuc. The default answer is cached in
 * releaseTagBean, so clearing the box restores it without a request. Choosing a tag, or pressing
 * Done with typed text, posts a ReleaseTagEvent on the default EventBus and finishes; pull-down
 * repeats the current load or search and pull-up fetches the next search page.
 */
package com.jalrodex.babytime.record.release.tag;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;

import org.greenrobot.eventbus.EventBus;

public class ReleaseTagActivity extends BaseMvpActivity<IReleaseTagView, ReleaseTagPresenter> implements IReleaseTagView, PtrRecyclerView.OnRefreshListener {
    private TextView tvCancel;
    private EditText etSearch;
    private ReleaseTagAdapter tagAdapter;
    /**
     * Default tag list from the last loadTag answer; null until one arrives.
     */
    private ReleaseTagBean releaseTagBean;
    private PtrRecyclerView rvTags;

    private ReleaseTagAdapter.OnClickItemListener onClickItemListener = new ReleaseTagAdapter.OnClickItemListener() {
        @Override
        public void onClickItem(String tag) {
            EventBus.getDefault().post(new ReleaseTagEvent(tag));
            finish();
        }
    };
    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_tag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        presenter.loadTag();
    }

    private void initView() {
        etSearch = (EditText) findViewById(R.id.et_release_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    // An empty box restores the cached default list locally. If the first load
                    // hasn't finished, this clears the grid, because the adapter treats null as
                    // empty.
                    tagAdapter.setData(releaseTagBean);
                } else {
                    // A search request is sent on every edit; the presenter shows only the answer
                    // to the latest one.
                    presenter.searchTag(s.toString());
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Blank or whitespace-only text shows a toast and falls through to return
                    // false.
                    if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                        XMToast.makeText("请输入标签文字", Toast.LENGTH_SHORT).show();
                    } else {
                        InputMethodManager imm = (InputMethodManager) v.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        // Typed text is trimmed and wrapped in '#', so "  bath " becomes "#bath#".
                        // Returning true consumes the Done action.
                        EventBus.getDefault().post(new ReleaseTagEvent("#" + etSearch.getText().toString().trim() + "#"));
                        finish();
                        return true;
                    }
                }
                // Other actions, and Done on blank text, are left to the default handling.
                return false;
            }
        });
        tvCancel = (TextView) findViewById(R.id.tv_release_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rvTags = (PtrRecyclerView) findViewById(R.id.rv_release_tags);
        rvTags.setRefreshListener(this);
        // Two columns with each item taking one span, so each row holds two tags.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        rvTags.setLayoutManager(layoutManager);
        tagAdapter = new ReleaseTagAdapter(this);
        tagAdapter.setOnClickItemListener(onClickItemListener);
        rvTags.setAdapter(tagAdapter);
        rvTags.getRefreshContentView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int verticalSpace = ScreenUtils.dp2px(8);
                // Even positions sit in the left column with 8dp on the outer side and 4dp toward
                // the middle; odd positions mirror that. The gap between a pair is 4 + 4 = 8dp,
                // matching the outer edges.
                switch (position % 2) {
                    case 0:
                        outRect.left = verticalSpace;
                        outRect.right = verticalSpace / 2;
                        break;
                    default:
                        outRect.left = verticalSpace / 2;
                        outRect.right = verticalSpace;
                        break;
                }
            }
        });
    }

    @NonNull
    @Override
    public ReleaseTagPresenter createPresenter() {
        return new ReleaseTagPresenter();
    }

    @Override
    public void onLoadTagSuc(ReleaseTagBean response) {
        // Ends any pull indicator, then caches and shows the default tags.
        rvTags.refreshComplete();
        releaseTagBean = response;
        tagAdapter.setData(response);
    }

    @Override
    public void onSearchSuc(ReleaseTagBean.TagListBean response, boolean isRefresh) {
        rvTags.refreshComplete();
        // A search answer that lands after the box was cleared leaves the tag list in place.
        if (isRefresh && TextUtils.isEmpty(etSearch.getText().toString())) return;
        // true replaces the grid with a first page; false appends a following page.
        if (isRefresh) {
            tagAdapter.setSearchData(response);
        } else {
            tagAdapter.addSearchData(response);
        }
    }

    /**
     * Required by the raw base view; it only ends the refresh indicator.
     */
    @Override
    public void onLoadSuccess(Object response, boolean isRefresh) {
        rvTags.refreshComplete();
    }

    @Override
    public void onError(int code, String message) {
        rvTags.refreshComplete();
    }

    @Override
    public void onPullDown() {
        // Pull-down mirrors the text watcher: an empty box reloads the default tags, otherwise the
        // search for the current text is rerun from its first page.
        if (TextUtils.isEmpty(etSearch.getText().toString())) {
            presenter.loadTag();
        } else {
            presenter.searchTag(etSearch.getText().toString());
        }
    }

    @Override
    public void onPullUp() {
        // Requests the next page for the current text, using the cursor the presenter saved from
        // its last accepted search answer.
        presenter.searchTagMore(etSearch.getText().toString());
    }
}
