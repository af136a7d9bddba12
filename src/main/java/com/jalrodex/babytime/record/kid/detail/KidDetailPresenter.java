/*
 * Loads a kid's detail page in pages from the baby_baby endpoint, fetches the list of ages, and
 * follows or unfollows a kid, passing each result or error to the IKidDetailView. The first-page
 * request and the load-more request share the isEnd and wp values. Each successful response
 * overwrites them, and the load-more request sends the stored wp back as a parameter, so it
 * depends on an earlier successful load. Every callback hides the progress indicator that its
 * request showed at the start.
 */
package com.jalrodex.babytime.record.kid.detail;

import com.jalrodex.babytime.main.home.AgeListBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.List;

public class KidDetailPresenter extends BasePresenter<IKidDetailView> {
    //请求小孩详情页
    public void requestKidDetail(String babyId, String age) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("babyId", babyId);
        params.put("age", age);
        // On success, the bean's end flag and wp are kept for the next load-more call, and true is
        // passed to the view to mark this as the first page.
        networkRequest.get("https://app.kidservice.example/baby_baby", params, true, new NetworkCallback<KidDetailBean>() {
            @Override
            protected void onSuccess(KidDetailBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    //请求小孩详情页加载更多
    public void requestKidDetailMore(String babyId, String age) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("babyId", babyId);
        params.put("age", age);
        // wp is the value saved from the last successful response, so this call only continues
        // correctly after requestKidDetail or a previous load-more has succeeded.
        params.put("wp", wp);
        networkRequest.get("https://app.kidservice.example/baby_baby", params, true, new NetworkCallback<KidDetailBean>() {
            @Override
            protected void onSuccess(KidDetailBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                // false tells the view that this result is a follow-on page, unlike the true sent
                // by requestKidDetail.
                getView().onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    //获取年龄列表
    public void requestAges() {
        showProgress();
        // The age list takes no parameters, so params is null.
        networkRequest.get("https://app.kidservice.example/utils_age", null, true, new NetworkCallback<List<AgeListBean>>() {
            @Override
            protected void onSuccess(List<AgeListBean> bean) {
                hideProgress();
                getView().requestAgeSuc(bean);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    //关注操作
    public void requestAttention(final int followStatus, String userId) {
        showProgress();
        String attentionUrl = "";
        // followStatus 1 selects the follow endpoint and 2 selects the unfollow endpoint.
        if (followStatus == 1) {
            attentionUrl = "https://app.kidservice.example/follow_baby/follow";
        } else if (followStatus == 2) {
            attentionUrl = "https://app.kidservice.example/follow_baby/unfollow";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("babyId", userId);
        networkRequest.get(attentionUrl, params, true, new NetworkCallback() {

            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                // The view receives the status after the toggle: a successful follow (1) reports
                // 2, and a successful unfollow (2) reports 1.
                if (followStatus == 1) {
                    getView().getAttentionStatusSuc(2);
                } else if (followStatus == 2) {
                    getView().getAttentionStatusSuc(1);
                }
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
