/*
 * Fetches the list of children with a single GET that has no parameters. A success is always
 * reported to the view as a refresh, so the activity replaces its list. On failure the error code
 * and message are passed on unchanged.
 */
package com.jalrodex.babytime.record.release.kid;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class ReleaseKidPresenter extends BasePresenter<BaseMvpView<ReleaseKidBean>> {

	public void loadData() {
		showFirstProgress();
		networkRequest.get("http://app.example/feed_publish/babies", null, true, new NetworkCallback<ReleaseKidBean>() {
			@Override
			protected void onSuccess(ReleaseKidBean response) {
				hideProgress();
				getView().onLoadSuccess(response, true);
			}

			@Override
			protected void onFail(int errorCode, String errorMsg) {
				hideProgress();
				getView().onError(errorCode, errorMsg);
			}
		});
	}

}
