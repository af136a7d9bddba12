/*
 * Presenter for the family-member home screen, making two GET requests. requestFamilyBabies loads
 * the user's babies and passes them to requestBabySuc. requestBabyData loads one baby's member
 * data as a KidMemberBean and passes it to onLoadSuccess. Both show progress first and hide it in
 * either callback before reporting, and every failure goes to the view's onError.
 */
package com.jalrodex.babytime.record.family.familymember;

import com.jalrodex.babytime.record.family.kidmember.KidMemberBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class FamilyMemberPresenter extends BasePresenter<IFamilyMemberView> {
    /**
     * 请求
     */
    public void requestFamilyBabies() {
        showProgress();
        // The parameter map is null, so this request carries no query arguments.
        networkRequest.get("https://app.backend.example/family_baby", null, true,
                new NetworkCallback<FamilyBaBysBean>() {
            @Override
            protected void onSuccess(FamilyBaBysBean bean) {
                hideProgress();
                getView().requestBabySuc(bean);
            }

            @Override
            protected void onFail(int code, String err) {
                hideProgress();
                getView().onError(code, err);
            }
        });
    }

    /**
     * The babyId argument picks which baby's member list to load, so it can be called again with
     * the id from a header tap.
     */
    public void requestBabyData(String babyId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("babyId", babyId);
        networkRequest.get("https://app.backend.example/family_invite", params, true,
                new NetworkCallback<KidMemberBean>() {
            @Override
            protected void onSuccess(KidMemberBean bean) {
                hideProgress();
                // The second argument is always true on this path.
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String err) {
                hideProgress();
                getView().onError(code, err);
            }
        });
    }
}
