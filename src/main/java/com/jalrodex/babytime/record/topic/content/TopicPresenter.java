/*
 * Builds the requests for the hot-topic screen and hands each result to the view. loadData sends
 * the filters and keeps the inherited wp cursor and isEnd flag from every response; loadDataMore
 * sends only that cursor, so it depends on an earlier successful loadData. The age list and the
 * token requests pass results straight through, and every failure goes to onError.
 */
package com.jalrodex.babytime.record.topic.content;

import com.jalrodex.babytime.main.home.AgeListBean;
import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.List;

public class TopicPresenter extends BasePresenter<ITopicView> {

    /**
     * topicId is sent only when non-empty, type and adcode are always sent, babyId only for type
     * "0" and age only for type "2", each only when non-empty. For example, type "1" with babyId
     * "b" and age "3" sends only topicId, type and adcode.
     */
    public void loadData(String topicId, String type, String babyId, String adcode, String age0,String base) {
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(topicId)) {
            params.put("topicId", topicId);
        }
        params.put("type", type);
        if (TextUtils.equals(type, "0") && !TextUtils.isEmpty(babyId)) {
            params.put("babyId", babyId);
        }
        params.put("adcode", adcode);
        if (TextUtils.equals(type, "2") && !TextUtils.isEmpty(age0)) {
            params.put("age", age0);
        }
        networkRequest.get(base, params, true, new NetworkCallback<TopicBean>() {
            @Override
            protected void onSuccess(TopicBean response) {
                hideProgress();
                // The view is notified before wp and isEnd are updated, so during onLoadSuccess
                // they still hold the previous page's values.
                getView().onLoadSuccess(response, true);
                TopicPresenter.this.wp = response.getWp();
                TopicPresenter.this.isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }

    /**
     * Shows no progress and sends none of the filters; the server receives only the wp cursor.
     */
    public void loadDataMore(String base) {
        HashMap<String, String> params = new HashMap<>();
        params.put("wp", wp);
        networkRequest.get(base, params, true, new NetworkCallback<TopicBean>() {
            @Override
            protected void onSuccess(TopicBean response) {
                getView().onLoadSuccess(response, false);
                TopicPresenter.this.wp = response.getWp();
                TopicPresenter.this.isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int errorCode, String message) {
                getView().onError(errorCode, message);
            }
        });
    }

    //年龄列表
    public void loadAgeList() {
        // The result goes straight to onLoadAgeSuc; a failure reaches onError, which in the
        // activity only stops the refresh indicator.
        networkRequest.get("https://app.server.example/utils_age", null, true, new NetworkCallback<List<AgeListBean>>() {
            @Override
            protected void onSuccess(List<AgeListBean> response) {
                getView().onLoadAgeSuc(response);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                getView().onError(errorCode, message);
            }
        });
    }

    //下载七牛token
    public void downLoadToken(){
        // The token response is passed through as an untyped Object; on success the view starts
        // the recording flow.
        networkRequest.get("https://app.server.example/utils_qiniu/gettoken",null,true,new NetworkCallback<Object>() {
            @Override
            protected void onSuccess(Object response) {
                getView().onLoadTokenSuc(response);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                getView().onError(errorCode, message);
            }
        });
    }

}
