/*
 * Runs tag searches for the search screen in two steps. search fetches the first page for a
 * keyword. searchMore fetches the following pages by also sending wp, the paging value taken from
 * the previous response. Every success stores the response's end flag and wp in the inherited
 * isEnd and wp fields, then tells the view whether to replace (true) or append (false). A failure
 * only hides progress and forwards the code and message, so isEnd and wp keep their values from
 * the last success.
 */
package com.jalrodex.babytime.record.search.tag;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class SearchTagsPresenter extends BasePresenter<ISearchTagsView> {
    public void search(final String keyWord) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyWord);
        networkRequest.get("http://app.sample.example/search_topic/search", params, true, new NetworkCallback<SearchTagBean>() {
            @Override
            public void onSuccess(SearchTagBean response) {
                hideProgress();
                // These values are replaced on every success, so the next searchMore continues
                // from the newest page.
                isEnd = response.isIsEnd();
                wp = response.getWp();
                getView().onSearchSuc(response, true);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void searchMore(final String keyWord){
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyWord);
        // wp is meaningful only after a search for this same keyword has succeeded, because it is
        // copied from that response.
        params.put("wp", wp);
        networkRequest.get("http://app.sample.example/search_topic/search", params, true, new NetworkCallback<SearchTagBean>() {
            @Override
            public void onSuccess(SearchTagBean response) {
                hideProgress();
                isEnd = response.isIsEnd();
                wp = response.getWp();
                getView().onSearchSuc(response, false);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
