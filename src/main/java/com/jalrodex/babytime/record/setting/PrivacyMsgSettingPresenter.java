/*
 * Submits the private-letter setting as a GET with the code under the "letter" key. Progress is
 * shown first and hidden in whichever callback arrives, and the outcome is then forwarded to the
 * attached view.
 */
package com.jalrodex.babytime.record.setting;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class PrivacyMsgSettingPresenter extends BasePresenter<IPrivacyMsgSettingView> {


    public void requestPrivacyMsgSetting(String dataSetting){
        showProgress();
        HashMap<String,String> params = new HashMap<>();
        params.put("letter",dataSetting);
        networkRequest.get("http://api.example/setting", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                // The view always receives true as the second argument.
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
