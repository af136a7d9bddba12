/*
 * Presenter for the family-invite screens: each public method sends one GET request to a family or
 * baby endpoint and reports the outcome to the attached view. Every method follows the same
 * sequence: show the progress indicator, put its arguments into a string map under fixed keys,
 * send the request, then hide the indicator on both the success and failure paths before calling
 * the view. Failures always go to the view's onError with the server code and message. On success,
 * only requestOpenDetail passes the parsed body on (an InviteMemberBean); the other methods ignore
 * the response and just signal the view.
 */
package com.jalrodex.babytime.record.family;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class InviteFamilyMembersPresenter extends BasePresenter<IInviteFamilyMembersView> {


    /**
     * 展示首页
     *
     * @param parentId
     */
    public void requestShowHome(String parentId, String showIndex) {
        // Progress is shown before the request and hidden first thing in both callbacks, so each
        // call leaves the indicator balanced whichever way it ends.
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("parentId", parentId);
        params.put("showIndex", showIndex);
        // The callback is raw, so the success body arrives as an untyped Object and is discarded;
        // the view learns only that the call succeeded.
        networkRequest.get("https://app.backend.example/family_invite/showindex", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                // getView() is called inside the asynchronous callback, so the view must still be
                // attached when the response arrives.
                getView().showHomeSuc();
            }

            @Override
            protected void onFail(int code, String err) {
                hideProgress();
                getView().onError(code, err);
            }
        });
    }

    /**
     * 开通家庭成员
     *
     * @param phone
     */
    public void requestOpen(String phone, String babyId, String title) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        // The phone number, baby id and form of address travel together, so one request both
        // creates the member entry and gives it its title.
        params.put("phone", phone);
        params.put("babyId", babyId);
        params.put("title", title);
        networkRequest.get("https://app.backend.example/family_invite/invite", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().onInviteMembersSuc();
            }

            @Override
            protected void onFail(int code, String err) {
                hideProgress();
                getView().onError(code, err);
            }
        });
    }

    /**
     * 修改家庭成员称呼
     */
    public void requestEditBabyParentName(String parentId, String title) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("parentId", parentId);
        // Only the title is changed here; the member is identified by the parentId key.
        params.put("title", title);
        networkRequest.get("https://app.backend.example/family_invite/edit", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().setParentTitleSuc();
            }

            @Override
            protected void onFail(int code, String err) {
                hideProgress();
                getView().onError(code, err);
            }
        });

    }

    /**
     * 解除与家庭成员关系
     *
     * @param id
     */
    public void breakRelationship(String id) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        // The argument is sent under the key "parentId", the same key requestShowHome,
        // requestEditBabyParentName and requestOpenDetail use.
        params.put("parentId", id);
        networkRequest.get("https://app.backend.example/family_invite/unbind", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().onBreakRelationSuc();
            }

            @Override
            protected void onFail(int code, String err) {
                hideProgress();
                getView().onError(code, err);
            }
        });
    }

    /**
     * 针对家庭成员开通和查看，加载成员内容
     *
     * @param id
     */
    public void requestOpenDetail(String id) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("parentId", id);
        // This is the only request here with a typed callback, so the response is parsed into an
        // InviteMemberBean and handed to the view.
        networkRequest.get("https://app.backend.example/family_invite/info", params, true,
                new NetworkCallback<InviteMemberBean>() {
            @Override
            protected void onSuccess(InviteMemberBean bean) {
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

    /**
     * 设置发布权限
     *
     * @param userId
     * @param babyId
     * @param pubPower
     */
    public void requestOpenPublish(String userId, String babyId, String pubPower) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("babyId", babyId);
        // pubPower is passed through exactly as given; this method neither checks nor converts it.
        params.put("pubPower", pubPower);
        networkRequest.get("https://app.backend.example/family_permission/pub", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().openPubSuc();
            }

            @Override
            protected void onFail(int code, String err) {
                hideProgress();
                getView().onError(code, err);
            }
        });
    }


    /**
     * 删除宝贝
     *
     * @param babyId
     */
    public void requestDeleteChild(String babyId) {
        showProgress();
        HashMap<String, String> parms = new HashMap<>();
        parms.put("babyId", babyId);
        // The key is "babyId" even though the local map is named parms; the server sees only the
        // key.
        networkRequest.get("https://app.backend.example/baby_baby/delete", parms, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().deleteChildSuc();
            }

            @Override
            protected void onFail(int code, String err) {
                hideProgress();
                getView().onError(code, err);
            }
        });
    }
}
