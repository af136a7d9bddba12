/*
 * Submits the three privacy values in one GET under the "privacy", "isHide" and "isForbid" keys.
 * Progress shows until a callback hides it, and then the attached view receives success or
 * failure.
 */
package com.jalrodex.babytime.record.setting;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class PrivacySettingPresenter extends BasePresenter<IPrivacySettingView> {


    public void requestPrivacyPosition(String privacyType,String isHide,String isForbidDownload){
        showProgress();
        HashMap<String,String> params = new HashMap<>();
        params.put("privacy",privacyType);
        params.put("isHide",isHide);
        // The isForbidDownload parameter goes out under the shorter "isForbid" key, matching the
        // intent extra name.
        params.put("isForbid",isForbidDownload);
        networkRequest.get("http://api.example/setting", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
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
