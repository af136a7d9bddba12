/*
 * Fetches the topic list for TopicListActivity and pages through its hot section. loadData asks
 * for the first page with a progress indicator and reports it with isRefresh true. loadMoreData
 * sends the stored wp value and reports with isRefresh false. After each success, the hot
 * section's wp and end flag are saved into the inherited wp and isEnd fields, which the next
 * loadMoreData call and the activity's isEnd check read.
 */
package com.jalrodex.babytime.record.topic.topic_list;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class TopicListPresenter extends BasePresenter<BaseMvpView<TopicListBean>> {

    public void loadData() {
        showFirstProgress();
        // The request has no parameters, so it fetches the first page, and its reply both rebuilds
        // the list and resets the paging state.
        networkRequest.get("http://app.example/topic_topic/list", null, true, new NetworkCallback<TopicListBean>() {
            @Override
            public void onSuccess(TopicListBean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
                wp = response.getHot().getWp();
                isEnd = response.getHot().isIsEnd();
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void loadMoreData() {
        Map<String, String> params = new HashMap<>();
        // wp is only set by a successful reply in this class, so the first call relies on loadData
        // having succeeded.
        params.put("wp", wp);
        networkRequest.get("http://app.example/topic_topic/list", params, true, new NetworkCallback<TopicListBean>() {
            @Override
            public void onSuccess(TopicListBean response) {

                // No progress indicator is shown for next pages. A failure leaves wp and isEnd
                // unchanged, so a retry asks for the same page.
                getView().onLoadSuccess(response, false);
                wp = response.getHot().getWp();
                isEnd = response.getHot().isIsEnd();
            }

            @Override
            public void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }
}
