/*
 * Presenter that submits the suggestion text as the "content" parameter of a GET request. It shows
 * progress, hides it on either outcome, and calls adviceSuc on success or onError on failure.
 */
package com.jalrodex.babytime.record.setting;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class GiveAdvicePresenter extends BasePresenter<IGiveAdviceView> {
    public void requestAdvice(String content) {
        showProgress();

        HashMap<String, String> params = new HashMap<>();
        params.put("content", content);
        networkRequest.get("http://app.service.example/support", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object ret) {
                hideProgress();
                getView().adviceSuc();
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }
}
