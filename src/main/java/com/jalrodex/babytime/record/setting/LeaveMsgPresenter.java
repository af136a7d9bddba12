/*
 * Sends the leave-message setting to the server as a GET with the code under the "message" key.
 * Progress shows until either callback hides it, and the result or error then goes to the attached
 * view.
 */
package com.jalrodex.babytime.record.setting;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class LeaveMsgPresenter extends BasePresenter<ILeaveMsgView> {


    public void requestLeaveMsgSetting(String isLeaveMsg){
        showProgress();
        HashMap<String,String> params = new HashMap<>();
        params.put("message",isLeaveMsg);
        networkRequest.get("http://api.example/setting", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                // The second argument passed to the view is always true here.
                getView().onLoadSuccess(data,true);
            }

            @Override
            protected void onFail(int code, String error) {
                hideProgress();
                getView().onError(code,error);
            }
        });
    }
}
