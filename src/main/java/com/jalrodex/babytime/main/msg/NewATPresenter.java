/*
 * Fetches @ notices for INewATView from one endpoint in two ways. requestNewLeftMsg gets the first
 * page with no parameters. requestNewLeftMsgMore sends the wp value saved from the last response
 * to get the next page. Both successes update the inherited isEnd and wp before calling the view,
 * and both failures hide progress and pass the error on.
 */
package com.jalrodex.babytime.main.msg;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class NewATPresenter extends BasePresenter<INewATView> {

    public void requestNewLeftMsg(){
        // The first page uses showFirstProgress and later pages use showProgress.
        showFirstProgress();
        networkRequest.get("http://api.example/notify_dashboard/at", null, true, new NetworkCallback<NewATBean>() {
            @Override
            protected void onSuccess(NewATBean newLeftMsgBean) {
                hideProgress();
                // isEnd and wp are saved before notifying the view, so checks in the view's
                // callback see the new values.
                isEnd = newLeftMsgBean.isIsEnd();
                wp = newLeftMsgBean.getWp();
                getView().onLoadSuccess(newLeftMsgBean,true);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }

    public void requestNewLeftMsgMore(){
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        // wp is the cursor from the latest successful response, first page or more.
        params.put("wp", wp);
        networkRequest.get("http://api.example/notify_dashboard/at", params, true, new NetworkCallback<NewATBean>() {
            @Override
            protected void onSuccess(NewATBean newLeftMsgBean) {
                hideProgress();
                isEnd = newLeftMsgBean.isIsEnd();
                wp = newLeftMsgBean.getWp();
                getView().onLoadSuccess(newLeftMsgBean,false);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode,message);
            }
        });
    }
}
