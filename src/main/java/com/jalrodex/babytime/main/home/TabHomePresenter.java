/*
 * Requests the home feed, the age list and an upload token, and publishes a post, passing each
 * network result to the attached ITabHomeView. loadData fetches the first page and stores the
 * paging cursor wp and the isEnd flag, both inherited fields, from the response. loadDataMore then
 * sends only that stored wp to get the next page, so it continues the feed only after loadData has
 * succeeded. Progress is shown for the first load, the age list and publishing, but not for paging
 * or the token request.
 */
package com.jalrodex.babytime.main.home;

import android.text.TextUtils;

import com.jalrodex.babytime.record.release.QiniuTokenBean;
import com.jalrodex.babytime.record.release.ReleaseShareBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabHomePresenter extends BasePresenter<ITabHomeView> {

    /**
     * adcode is always put, even when cityCode is null or empty, while babyId and age are added
     * only when non-empty, so the server receives those two keys or nothing. The view gets true as
     * the isFirst flag here and false from loadDataMore.
     */
    public void loadData(String cityCode, String babyId,String age) {
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        params.put("adcode", cityCode);
        if (!TextUtils.isEmpty(babyId)) {
            params.put("babyId", babyId);
        }
        if(!TextUtils.isEmpty(age)){
            params.put("age",age);
        }
        networkRequest.get("http://server.example/", params, true, new NetworkCallback<TabHomeBean>() {
            @Override
            protected void onSuccess(TabHomeBean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
                // The cursor is saved after the view has the data, and the next loadDataMore sends
                // this value.
                wp = response.getWp();
                // Records whether the server reports no further pages; nothing in this class
                // checks it before loadDataMore runs.
                isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    /**
     * 加载更多
     */
    public void loadDataMore() {
        // Only the cursor is sent, so city, baby and age from loadData are not repeated. Before
        // any successful loadData, wp still holds its initial value.
        Map<String, String> params = new HashMap<>();
        params.put("wp", wp);
        networkRequest.get("http://server.example/", params, true, new NetworkCallback<TabHomeBean>() {
            @Override
            protected void onSuccess(TabHomeBean response) {
                getView().onLoadSuccess(response, false);
                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int code, String msg) {
                getView().onError(code, msg);
            }
        });
    }

    public void loadAgeList() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        // The age list request always uses type "1".
        params.put("type", "1");
        networkRequest.get("http://server.example/utils_age", params, true, new NetworkCallback<List<AgeListBean>>() {
            @Override
            protected void onSuccess(List<AgeListBean> response) {
                hideProgress();
                getView().onLoadAgeSuc(response);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });

    }

    public void downLoadToken(){
        // Sends no query parameters. Success and failure go to token-specific view callbacks, not
        // to onError.
        networkRequest.get("http://server.example/utils_qiniu/gettoken", null, true, new NetworkCallback<QiniuTokenBean>() {
            @Override
            protected void onSuccess(QiniuTokenBean response) {
                getView().onLoadTokenSuc(response);
            }

            @Override
            protected void onFail(int code, String msg) {
                getView().onLoadTokenFail(code, msg);
            }
        });
    }

    /**
     * cover, video, content, children and visible are always put, null included. mainCategory and
     * subCategory are added only when non-empty.
     */
    public void release(String cover,String video,String content,
                        String children,String mainCategory,String subCategory,
                        String visible,String age){
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("cover",cover);
        params.put("video",video);
        params.put("content",content);
        params.put("children",children);
        if(!TextUtils.isEmpty(mainCategory))
            params.put("mainCategory",mainCategory);
        if(!TextUtils.isEmpty(subCategory))
            params.put("subCategory",subCategory);
        params.put("visible",visible);
        // age is dropped when empty or equal to "-1": "-1" is omitted, while "3" is sent as age=3.
        if(!TextUtils.isEmpty(age) && !TextUtils.equals("-1",age))
            params.put("age",age);

        networkRequest.get("http://server.example/feed_publish/publish", params, true, new NetworkCallback<ReleaseShareBean>() {
            @Override
            protected void onSuccess(ReleaseShareBean response) {
                hideProgress();
                getView().onReleaseSuc(response);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onReleaseFail(code, msg);
            }
        });
    }
}
