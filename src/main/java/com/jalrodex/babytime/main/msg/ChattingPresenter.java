/*
 * Issues three chat requests: the first page, older pages, and a send. The two page requests store
 * isEnd and the wp cursor from each response. requestChattingMsgMore sends the stored wp, so a
 * previous page response must have set it. Every callback hides progress before calling the view.
 */
package com.jalrodex.babytime.main.msg;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class ChattingPresenter extends BasePresenter<IChattingView> {
    public void requestChattingMsg(String chattingId) {
        showFirstProgress();

        HashMap<String, String> params = new HashMap<>();
        params.put("userId", chattingId);
        networkRequest.get("http://app.service.example/notify_message/chatting", params, true, new NetworkCallback<ChatBean>() {
            @Override
            protected void onSuccess(ChatBean bean) {
                hideProgress();
                // Stored on the presenter so the activity's pull-down handler can check it before
                // asking for more.
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                (getView()).onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });


    }

    public void requestChattingMsgMore(String chattingId) {
        showFirstProgress();

        HashMap<String, String> params = new HashMap<>();
        params.put("userId", chattingId);
        // The cursor from the last response tells the server which older page to return.
        params.put("wp", wp);
        networkRequest.get("http://app.service.example/notify_message/chatting", params, true, new NetworkCallback<ChatBean>() {
            @Override
            protected void onSuccess(ChatBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                // Overwritten with the new cursor, so the next pull-down continues further back.
                wp = bean.getWp();
                (getView()).onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestSendMsg(String msg, String userId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("message", msg);
        params.put("userId", userId);
        networkRequest.get("http://app.service.example/notify_message/send", params, true, new NetworkCallback<ChatBean>() {
            @Override
            protected void onSuccess(ChatBean bean) {
                hideProgress();
                // The response body is not used, because the view reloads the thread itself.
                getView().sendMsgSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().sendMsgFail();
            }
        });

    }

}
