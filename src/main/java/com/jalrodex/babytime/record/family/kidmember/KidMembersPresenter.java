/*
 * Fetches one baby's member data by babyId with a GET request and forwards it to the view.
 * Progress is shown before the request and hidden in both callbacks before the view is told;
 * success always reports the flag as true.
 */
package com.jalrodex.babytime.record.family.kidmember;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class KidMembersPresenter extends BasePresenter<IKidMembersView> {

    public void requestBabyData(String id) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("babyId", id);
        networkRequest.get("https://app.family-api.example/family_invite", params, true, new NetworkCallback<KidMemberBean>() {
            @Override
            protected void onSuccess(KidMemberBean kidMemberBean) {
                hideProgress();
                getView().onLoadSuccess(kidMemberBean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
