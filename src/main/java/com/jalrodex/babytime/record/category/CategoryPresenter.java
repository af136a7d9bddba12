/*
 * Fetches a paged category listing, the age list and a token from fixed endpoints and hands each
 * result or failure to the attached ICategoryView. loadData starts a listing with a progress
 * indicator and saves the returned wp and isEnd. loadDataMore then sends that saved wp to fetch
 * the next page, so it depends on a successful loadData having run first. The age-list and token
 * requests are independent and report through their own view callbacks, while every failure goes
 * to onError.
 */
package com.jalrodex.babytime.record.category;

import com.jalrodex.babytime.main.home.AgeListBean;
import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.List;

public class CategoryPresenter extends BasePresenter<ICategoryView> {

    public void loadData(String cateId, String type, String babyId, String adcode, String age) {
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("cateId", cateId);
        params.put("type", type);
        // babyId is sent only when type is "0" and babyId is non-empty; for example, type "2" with
        // babyId "5" leaves it out.
        if (TextUtils.equals(type, "0") && !TextUtils.isEmpty(babyId)) {
            params.put("babyId", babyId);
        }
        params.put("adcode", adcode);
        // Likewise, age is sent only for type "2", so a type "0" request never carries an age.
        if (TextUtils.equals(type, "2") && !TextUtils.isEmpty(age)) {
            params.put("age", age);
        }
        networkRequest.get("http://app.example/category_category", params, true, new NetworkCallback<CategoryBean>() {
            @Override
            protected void onSuccess(CategoryBean response) {
                hideProgress();
                // true marks a fresh load; loadDataMore passes false for a following page.
                getView().onLoadSuccess(response, true);
                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void loadDataMore() {
        HashMap<String, String> params = new HashMap<>();
        // Only the wp saved by the last successful load is sent, and no progress indicator is
        // shown.
        params.put("wp", wp);
        networkRequest.get("http://app.example/category_category", params, true, new NetworkCallback<CategoryBean>() {
            @Override
            protected void onSuccess(CategoryBean response) {
                getView().onLoadSuccess(response, false);
                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }

    public void loadAgeList() {
        networkRequest.get("http://app.example/utils_age", null, true, new NetworkCallback<List<AgeListBean>>() {
            @Override
            protected void onSuccess(List<AgeListBean> response) {
                getView().onLoadAgeSuc(response);
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }

    public void downLoadToken() {
        networkRequest.get("http://app.example/utils_qiniu/gettoken", null, true, new NetworkCallback<Object>() {
            @Override
            protected void onSuccess(Object response) {
                getView().onLoadTokenSuc(response);
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }

}
