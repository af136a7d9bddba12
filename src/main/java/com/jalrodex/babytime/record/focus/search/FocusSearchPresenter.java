/*
 * Fetches followed-baby search results from one endpoint for the search screen. search sends the
 * keyword and reports the page as a refresh. loadDataMore sends the wp value from the latest
 * response and reports the page as an append. Each successful response stores its wp and isEnd on
 * the presenter, so the next page request and the activity's end check use the newest values.
 * Failures pass the code and message to the view.
 */
package com.jalrodex.babytime.record.focus.search;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class FocusSearchPresenter extends BasePresenter<BaseMvpView<FocusSearchBean>> {

    public void search(String keyword) {
        Map<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        networkRequest.get("http://app.example/follow_baby", map, true, new NetworkCallback<FocusSearchBean>() {
            @Override
            public void onSuccess(FocusSearchBean response) {
                hideProgress();
                // The view is updated before wp and isEnd change, so during onLoadSuccess they
                // still hold the previous values.
                getView().onLoadSuccess(response, true);
                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void loadDataMore() {
        Map<String, String> map = new HashMap<>();
        // Only wp is sent here, and it comes from the most recent successful response.
        map.put("wp", wp);
        networkRequest.get("http://app.example/follow_baby", map, true, new
                NetworkCallback<FocusSearchBean>() {
                    @Override
                    public void onSuccess(FocusSearchBean response) {
                        getView().onLoadSuccess(response, false);
                        wp = response.getWp();
                        // The activity's pull-up handler reads this value to decide whether to
                        // call loadDataMore again.
                        isEnd = response.isIsEnd();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        getView().onError(code, message);
                    }
                });
    }
}
