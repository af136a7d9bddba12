/*
 * A search screen for finding other users by nickname or ID. It reads a starting keyword from the
 * launching intent and searches right away. It searches again each time the keyboard's search
 * action is pressed, and loads further pages on pull-up. Results come back through the presenter
 * into onLoadSuccess, which replaces the list for a new search and appends for a further page.
 * Tapping a result returns that user's id, name and avatar to the caller as an OK result and
 * closes the screen.
 */
package com.jalrodex.babytime.record.release.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;

public class SearchNetFriendsActivity extends BaseMvpActivity<ISearchNetFriendsView, SearchNetFriendsPresenter> implements ISearchNetFriendsView, TextView.OnEditorActionListener, View.OnClickListener {

	/**
	 * Keys under which the chosen user's fields are put into the result intent, so the caller must
	 * read the result with these same constants.
	 */
	public static final String USER_ID = "userId";
	public static final String USER_NAME = "userName";
	public static final String USER_AVATAR = "userAvatar";
	private EditText etInputSearch;
	private String searchStr;
	private TextView tvCancel;
	private PtrRecyclerView prvSearchInNet;
	private SearchNetFriendsAdapter adapter;
	/**
	 * Keyword of the search currently shown. It is set from the intent extra, then from the
	 * trimmed field text, then from each submitted search. onPullUp reuses it, so further pages
	 * always match the list on screen.
	 */
	private String strSearch;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_search_net_friends;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		strSearch = getIntent().getStringExtra("searchContent");
		initView();
	}

	private void initView() {
		etInputSearch = findViewById(R.id.et_search);
		etInputSearch.setText(strSearch);
		etInputSearch.setOnEditorActionListener(this);
		tvCancel = findViewById(R.id.tv_cancel);
		tvCancel.setOnClickListener(this);
		prvSearchInNet = findViewById(R.id.prv_search_net_friends);
		// Only pull-up paging is enabled, which is why onPullDown is left empty.
		prvSearchInNet.setMode(PtrRecyclerView.Mode.PULL_UP);
		prvSearchInNet.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
			@Override
			public void onPullDown() {

			}

			@Override
			public void onPullUp() {
				// On the last page no request is sent; the indicator is just stopped so the
				// pull-up does not stay stuck.
				if (!presenter.isEnd()){
					presenter.requestSearchResultsMore(strSearch);
				} else {
					prvSearchInNet.refreshComplete();
				}
			}
		});
		LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		prvSearchInNet.setLayoutManager(llMgr);
		adapter = new SearchNetFriendsAdapter(this);
		adapter.setOnCheckFinishListener(new SearchNetFriendsAdapter.OnCheckFinishListener() {
			@Override
			public void onFinish(SearchNetFriendsBean.ListBean userBean) {
				Intent intent = new Intent();
				// Concatenating with "" stores the id as a String extra whatever type getUserId
				// returns.
				intent.putExtra(USER_ID,"" + userBean.getUserId());
				intent.putExtra(USER_NAME,userBean.getName());
				intent.putExtra(USER_AVATAR,userBean.getAvatar());
				setResult(RESULT_OK,intent);
				finish();
			}
		});
		prvSearchInNet.setAdapter(adapter);
		// Re-reading and trimming the field gives the first request the same form as later
		// searches, e.g. " tom " becomes "tom". An empty keyword is still sent here.
		strSearch = etInputSearch.getText().toString().trim();
		presenter.requestSearchResults(strSearch);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.tv_cancel:
				cancelSearch();
				break;
			default:
				break;
		}
	}

	//取消
	private void cancelSearch() {
		finish();
	}

	@Override
	public void onLoadSuccess(SearchNetFriendsBean bean,boolean isRefresh) {
		// Stopped before the null check, so the indicator also ends when no data came back.
		prvSearchInNet.refreshComplete();
		if (bean != null){
			// True comes from a first-page request and replaces the rows; false comes from a
			// further page and appends to them.
			if (isRefresh){
				adapter.setData(bean);
			}else {
				adapter.addData(bean);
			}
		}
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		prvSearchInNet.refreshComplete();
		// A failure without a message stops the indicator silently.
		if (!TextUtils.isEmpty(errorMsg)) {
			XMToast.makeText(errorMsg, Toast.LENGTH_SHORT).show();
		}
	}

	@NonNull
	@Override
	public SearchNetFriendsPresenter createPresenter() {
		return new SearchNetFriendsPresenter();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
		// Only the search action is consumed; returning false for other actions lets the default
		// editor handling run.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			searchStr = etInputSearch.getText().toString().trim();
			// Blank or whitespace-only input shows a hint and sends no request.
			if (TextUtils.isEmpty(searchStr)) {
				XMToast.makeText("请输入昵称或ID",Toast.LENGTH_SHORT).show();
			} else {
				startSearchInNet(searchStr);
			}
			return true;
		}
		return false;
	}

	public void startSearchInNet(String searchStr) {
		// keep the keyword so that loading more pages uses the current search
		this.strSearch = searchStr;
		presenter.requestSearchResults(searchStr);
	}
}
