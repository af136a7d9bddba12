/*
 * Sends the user-search GET and hands each reply to the view. The first request sends only the
 * keyword. The "more" request also sends wp, the paging token from the previous reply. Both
 * requests store isEnd and wp from every successful reply, and the flag given to onLoadSuccess
 * tells the view to replace (true) or append (false).
 */
package com.jalrodex.babytime.record.release.friend;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class SearchNetFriendsPresenter extends BasePresenter<ISearchNetFriendsView> {

	public void requestSearchResults(String search) {
		showProgress();
		HashMap<String, String> params = new HashMap<>();
		params.put("keyword", search);
		networkRequest.get("http://app.example/search_user/search", params, true, new NetworkCallback<SearchNetFriendsBean>() {
			@Override
			protected void onSuccess(SearchNetFriendsBean bean) {
				hideProgress();
				// Kept for the activity's pull-up check and for the next page request.
				isEnd = bean.isIsEnd();
				wp = bean.getWp();
				getView().onLoadSuccess(bean,true);
			}

			@Override
			protected void onFail(int errorCode, String errorMsg) {
				hideProgress();
				getView().onError(errorCode, errorMsg);
			}
		});
	}

	public void requestSearchResultsMore(String search) {
		showProgress();
		HashMap<String, String> params = new HashMap<>();
		params.put("keyword", search);
		// Token from the last successful reply, so a first-page search must have succeeded before
		// this request.
		params.put("wp",wp);
		networkRequest.get("http://app.example/search_user/search", params, true, new NetworkCallback<SearchNetFriendsBean>() {
			@Override
			protected void onSuccess(SearchNetFriendsBean bean) {
				hideProgress();
				isEnd = bean.isIsEnd();
				wp = bean.getWp();
				getView().onLoadSuccess(bean,false);
			}

			@Override
			protected void onFail(int errorCode, String errorMsg) {
				hideProgress();
				getView().onError(errorCode, errorMsg);
			}
		});
	}
}
