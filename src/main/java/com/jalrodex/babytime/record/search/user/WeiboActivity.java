/*
 * Lists the user's Weibo followees and lets them follow or unfollow each one. onCreate reuses a
 * stored token that has not expired, or else starts SSO authorization, whose listener saves the
 * new token. requestFriends then fetches the friend list page by page into infos. After the last
 * page, the list is turned into JSON and sent to the presenter, and the result comes back through
 * onLoadSuccess. The JSON is kept so that a successful follow change can reload the list without
 * downloading the friends again.
 */
package com.jalrodex.babytime.record.search.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.util.AccessTokenKeeper;
import com.jalrodex.babytime.util.CustomConstant;
import com.jalrodex.babytime.util.DownloadSinaFriendsTask;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.GsonUtils;
import com.jalrodex.common.widget.PtrRecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeiboActivity extends BaseMvpActivity<IWeiboView, WeiboPresenter> implements IWeiboView {

    private SsoHandler ssoHandler;
    private AuthInfo authInfo;
    private PtrRecyclerView prvWeibo;
    private WeiboAdapter adapter;
    /**
     * Friends from every page are added here. The list is created once in onCreate and is never
     * cleared afterwards.
     */
    private List<WeiboInfo> infos;
    private String token;
    private String userId;
    private DownloadSinaFriendsTask sinaFriendsTask;
    /**
     * Starts from a shared constant, and each friends response moves it forward. requestFriends
     * reads it when it builds the next page URL.
     */
    private int cursor = CustomConstant.SINA_FRIENDS_CURSOR;
    /**
     * Saved after the last page so that getAttentionStatusSuc can send the same friend list again.
     */
    private String json;
    private final String TAG = "WeiboActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_weibo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("新浪微博");
        Log.i(TAG, "-------onCreate=" + userId);
        initView();
        // infos has to exist before the token check below, because requestFriends may be called
        // straight from onCreate.
        infos = new ArrayList<>();
        initSina();
        if (AccessTokenKeeper.readAccessToken(this) != null) {
            Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(this);
            Log.i(TAG, "-------onCreate accessToken expires=" + accessToken.getExpiresTime() + ";date=" + new Date().getTime());
            // The token is reused while its expiry time in milliseconds is at least the current
            // time. For example, an expiry of 5000 at time 4000 is reused. When it is reused, SSO
            // is skipped even if the uid is empty.
            if (accessToken.getExpiresTime() >= new Date().getTime()) {
                userId = accessToken.getUid();
                token = accessToken.getToken();
                if (!TextUtils.isEmpty(userId)) {
                    requestFriends();
                }
                return;
            }

        }
        // Reached when there is no stored token or it has expired. The authorization result comes
        // back through onActivityResult, authorizeCallBack and weiboAuthListener.
        if (ssoHandler != null) {
            ssoHandler.authorize(weiboAuthListener);
        }
    }

    private void initView() {
        prvWeibo = (PtrRecyclerView) findViewById(R.id.prv_weibo);
        prvWeibo.setMode(PtrRecyclerView.Mode.NONE);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvWeibo.setLayoutManager(llMgr);
        adapter = new WeiboAdapter(this);
        adapter.setOnAttentionItemClickListener(new WeiboAdapter.OnAttenItemClickListener() {
            @Override
            public void onAttention(int isFellow, String userId) {
                String url = null;
                // isFellow 2 maps to the unfollow endpoint and 1 maps to the follow endpoint.
                if (isFellow == 2) {
                    url = "http://app.service.example/user_friends/unfollow";
                } else if (isFellow == 1) {
                    url = "http://app.service.example/user_friends/follow";
                }
                presenter.requestAttention(url, userId);
            }
        });
        prvWeibo.setAdapter(adapter);
    }

    private void requestFriends() {
        // Asks for up to 100 friends per page, starting from the current cursor.
        String url = "https://api.weibo.com/2/friendships/friends.json?access_token=" + token + "&uid=" + userId + "&count=100&cursor=" + cursor + "&trim_status=1";
        sinaFriendsTask = new DownloadSinaFriendsTask(new DownloadSinaFriendsTask.DownLoadSinaFriendsListener() {
            @Override
            public void onLoadSinaFriends(DownloadSinaFriendsTask.SinaFriendsBean sinaFriendsBean) {
                // The cursor is saved before the paging decision, so the next requestFriends call
                // builds its URL from it.
                cursor = sinaFriendsBean.getNext_cursor();
                if (sinaFriendsBean.getUsers() != null && sinaFriendsBean.getUsers().size() > 0) {
                    for (DownloadSinaFriendsTask.SinaFriendsBean.UsersBean usersBean : sinaFriendsBean.getUsers()) {
                        WeiboInfo weiboInfo = new WeiboInfo();
                        weiboInfo.openId = usersBean.getIdstr();
                        weiboInfo.name = usersBean.getScreen_name();
                        infos.add(weiboInfo);
                    }
                }
                // page through the friend list until the cursor runs out
                if (sinaFriendsBean.getNext_cursor() > 0) {
                    // Each page starts a new task that replaces sinaFriendsTask, so onDestroy only
                    // ever cancels the latest page download.
                    requestFriends();
                } else {
                    // This runs once, after the cursor reaches zero or less, and sends the whole
                    // accumulated list in a single request.
                    json = GsonUtils.getInstance().getGson().toJson(infos);
                    presenter.requestWeiboInfo(json);
                }
            }
        });
        sinaFriendsTask.execute(new String[]{url});
    }

    @Override
    public void getAttentionStatusSuc() {
        // A successful follow change sends the saved JSON again, so the list reloads with the new
        // status.
        presenter.requestWeiboInfo(json);
    }

    @Override
    public void onLoadSuccess(PhoneContactsBean response, boolean isRefresh) {
        // Only refresh responses replace the adapter data, and a null response or a non-refresh
        // response is ignored.
        if (response != null) {
            if (isRefresh) {
                adapter.setData(response);
            }
        }

    }

    @Override
    public void onError(int code, String message) {

    }


    @Override
    @NonNull
    public WeiboPresenter createPresenter() {
        return new WeiboPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending download keeps its listener from running after the activity is
        // gone.
        if (sinaFriendsTask != null) {
            sinaFriendsTask.cancel(true);
            sinaFriendsTask = null;
        }
    }

    //****************************************************************新浪授权start

    private void initSina() {
        authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.redirect.example/", "");
        // onCreate calls initSina before it may call authorize, so the handler exists by then.
        ssoHandler = new SsoHandler(this, authInfo);
    }

    private WeiboAuthListener weiboAuthListener = new WeiboAuthListener() {
        @Override
        public void onComplete(Bundle bundle) {
            Log.i(TAG, "-------WeiboAuthListener onComplete");
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
            // Only a valid session is saved, so the next onCreate can reuse it instead of
            // authorizing again.
            if (accessToken != null && accessToken.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(getApplicationContext(), accessToken);
                userId = accessToken.getUid();
                token = accessToken.getToken();
                if (!TextUtils.isEmpty(userId)) {
                    requestFriends();
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            ErrorInfo info = ErrorInfo.parse(e.getMessage());
            // Authorization errors are only logged, and the list stays empty.
            Log.i(TAG, "WeiboException=" + info.toString());
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "-------onCancel");
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ssoHandler != null) {
            // Every activity result goes to the SsoHandler, which finishes the SSO flow and calls
            // weiboAuthListener.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    //****************************************************************新浪授权end
}
