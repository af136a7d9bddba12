/*
 * Runs the tag screen's GET requests. loadTag fetches the default tags, searchTag fetches the
 * first page for a keyword, and searchTagMore fetches the next page using the wp cursor. Search
 * answers update the inherited isEnd and wp, so searchTagMore continues from the last answer
 * received. searchTag records its keyword so that only the latest search is shown. Failures only
 * hide the progress indicator and do not call the view.
 */
package com.jalrodex.babytime.record.release.tag;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class ReleaseTagPresenter extends BasePresenter<IReleaseTagView> {
    private String keyword; // the keyword of the latest search; answers to older ones are dropped

    /**
     * 获取分类标签
     */
    public void loadTag() {
        // Uses the first-load progress style, while searches use showProgress.
        showFirstProgress();
        networkRequest.get("http://app.example/feed_publish/tags", null, true, new NetworkCallback<ReleaseTagBean>() {
            @Override
            protected void onSuccess(ReleaseTagBean response) {
                hideProgress();
                getView().onLoadTagSuc(response);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
            }
        });
    }

    /**
     * 搜索分类标签
     *
     * @param keyword 搜索关键词
     */
    public void searchTag(final String keyword) {
        // Set before the request is sent, so a slower earlier request finds a different keyword
        // when its answer arrives.
        this.keyword = keyword;
        showProgress();
        HashMap<String, String> datas = new HashMap<>();
        datas.put("keyword", keyword);
        networkRequest.get("http://app.example/search_tag/search", datas, true, new NetworkCallback<ReleaseTagBean.TagListBean>() {
            @Override
            protected void onSuccess(ReleaseTagBean.TagListBean response) {
                hideProgress();
                // For example, typing "ba" then "bab": if the "ba" answer arrives second, it is
                // dropped here after progress is hidden, and the view, isEnd and wp stay
                // untouched.
                if (!keyword.equals(ReleaseTagPresenter.this.keyword)) return;
                getView().onSearchSuc(response, true);
                // Saved only from answers that were shown, so the cursor matches the visible
                // results.
                isEnd = response.isIsEnd();
                wp = response.getWp();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
            }
        });
    }

    /**
     * 分页搜索
     * @param keyword 关键词
     */
    public void searchTagMore(String keyword) {
        showProgress();
        HashMap<String, String> datas = new HashMap<>();
        datas.put("keyword", keyword);
        datas.put("wp", wp);
        // The keyword and the saved page cursor are sent, so a follow-up page continues from the
        // last response.
        networkRequest.get("http://app.example/search_tag/search", datas, true, new NetworkCallback<ReleaseTagBean.TagListBean>() {
            @Override
            protected void onSuccess(ReleaseTagBean.TagListBean response) {
                hideProgress();
                // false makes the view append rather than replace. Unlike searchTag, there is no
                // keyword check here.
                getView().onSearchSuc(response, false);
                isEnd = response.isIsEnd();
                wp = response.getWp();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
            }
        });
    }
}
