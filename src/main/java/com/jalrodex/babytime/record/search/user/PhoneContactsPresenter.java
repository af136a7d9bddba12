/*
 * Sends the network requests for the contacts screen and routes their results back to the view.
 * Progress is shown before each request and hidden on both success and failure. A finished follow
 * request triggers the view's getAttentionStatusSuc, which leads to a new upload.
 */
package com.jalrodex.babytime.record.search.user;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class PhoneContactsPresenter extends BasePresenter<IPhoneContactsView> {

    public void uploadContacts(String json) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        // The whole contacts list travels as one JSON string under the contacts query parameter of
        // a GET request.
        params.put("contacts",json);
        networkRequest.get("https://app.server.example/search_user/contacts", params, true, new NetworkCallback<PhoneContactsBean>() {
            @Override
            protected void onSuccess(PhoneContactsBean bean) {
                hideProgress();
                // The result is always reported as a refresh, so the view replaces its list rather
                // than appending to it.
                getView().onLoadSuccess(bean,true);
            }

            @Override
            protected void onFail(int code, String error) {
                hideProgress();
                getView().onError(code, error);
            }
        });
    }

    public void requestAttention(String attentionUrl, String userId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        // The target user's id is sent as followed. The caller chooses the follow or unfollow URL.
        params.put("followed", userId);
        networkRequest.get(attentionUrl, params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                getView().getAttentionStatusSuc();
            }

            @Override
            protected void onFail(int code, String error) {
                hideProgress();
                getView().onError(code, error);
            }
        });
    }
}
