/*
 * Loads the kid list from one endpoint in three ways: a fresh load, a search, or the next page.
 * After each success it stores the inherited wp cursor and isEnd flag from the response. loadData
 * and search make the view replace its rows, and loadDataMore makes it append. keyword holds the
 * last successful search so that paging stays within it; a fresh load clears it.
 */
package com.jalrodex.babytime.main.foucus.kid;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class FocusKidPresenter extends BasePresenter<IFocusKidView> {

    /**
     * Keyword of the last successful search, or null for the plain list.
     */
    private String keyword;


    public void loadData() {

        showFirstProgress();

        networkRequest.get("https://app.babytime.example/follow_baby", null, true, new NetworkCallback<FocusKidBean>() {
            @Override
            public void onSuccess(FocusKidBean response) {
                hideProgress();

                getView().onLoadSuccess(response, true);

                // Stores the cursor for the next loadDataMore and drops any search, so later pages
                // continue the plain list.
                wp = response.getWp();
                keyword = null;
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
        Map<String, String> params = new HashMap<>();
        // Sends the cursor, plus the keyword of the last successful search if any.
        params.put("wp", wp);
        if (keyword != null) {
            params.put("keyword", keyword);
        }

        networkRequest.get("https://app.babytime.example/follow_baby", params, true, new NetworkCallback<FocusKidBean>() {
            @Override
            public void onSuccess(FocusKidBean response) {

                getView().onLoadSuccess(response, false);
                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            public void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }

    /**
     * Sends no cursor, so results start from the first page. The keyword is stored only on
     * success, so a failed search leaves the previous paging state unchanged.
     */
    public void search(String keyword) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);

        networkRequest.get("https://app.babytime.example/follow_baby", params, true, new NetworkCallback<FocusKidBean>() {
            @Override
            public void onSuccess(FocusKidBean response) {
                hideProgress();

                getView().onLoadSuccess(response, true);

                wp = response.getWp();
                // The parameter shadows the field, so the outer instance must be named.
                FocusKidPresenter.this.keyword = keyword;
                isEnd = response.isIsEnd();
            }


            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
