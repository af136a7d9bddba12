/*
 * Presenter that sends the chosen comment permission as the "comment" parameter of a settings GET
 * request. It shows progress first, hides it on either outcome, and passes the result or the error
 * to the view.
 */
package com.jalrodex.babytime.record.setting;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class CommentSettingPresenter extends BasePresenter<ICommentSettingView> {
    public void requestCommentSetting(String comment) {
        // Writes the value to standard output on every call.
        System.out.println("comment = " + comment);
        showProgress();

        HashMap<String, String> params = new HashMap<>();
        params.put("comment", comment);
        networkRequest.get("http://app.service.example/setting", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object ret) {
                hideProgress();
                // The response object is handed to the view unchanged; the view only uses the call
                // as a success signal.
                getView().onLoadSuccess(ret, true);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }
}
