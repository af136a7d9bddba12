/*
 * Loads the friend list. It shows progress and issues a GET; on either outcome it hides progress,
 * then passes the view either the bean, always flagged as a refresh, or the error code and
 * message.
 */
package com.jalrodex.babytime.record.release.friend;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class ChooseFriendsPresentter extends BasePresenter<IChooseFriendsView> {
    public void requestFriends(){
        showProgress();
        networkRequest.get("http://app.friends-service.example/user_friends/friends", null, true, new NetworkCallback<ChooseFriendsBean>() {
            @Override
            protected void onSuccess(ChooseFriendsBean bean) {
                hideProgress();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
