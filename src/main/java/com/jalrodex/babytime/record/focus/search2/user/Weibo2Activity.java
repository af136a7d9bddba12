/*
 * Authorizes with Sina Weibo, downloads the user's whole friend list page by page, and sends it as
 * JSON to WeiboPresenter, whose answer fills a list with follow buttons. onCreate reuses a stored
 * token that has not expired; otherwise it starts SSO authorization, and the auth listener saves
 * the new token and starts the same download. requestFriends calls itself along the Weibo cursor,
 * adding every page to infos, and serializes infos into json after the last page. json is kept so
 * the same list can be requested again after a follow or unfollow, which refreshes the statuses.
 */
package com.jalrodex.babytime.record.focus.search2.user;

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
import com.jalrodex.babytime.record.search.user.IWeiboView;
import com.jalrodex.babytime.record.search.user.PhoneContactsBean;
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

public class Weibo2Activity extends BaseMvpActivity<IWeiboView, WeiboPresenter> implements IWeiboView {
    private DownloadSinaFriendsTask sinaFriendsTask;
    /**
     * Starts at the configured initial cursor and is replaced with next_cursor after each page.
     */
    private int cursor = CustomConstant.SINA_FRIENDS_CURSOR;
    private PtrRecyclerView prvWeibo;
    private WeiboAdapter adapter;
    private AuthInfo authInfo;
    private SsoHandler ssoHandler;
    /**
     * Created once in onCreate and only added to, so it accumulates friends across all pages.
     */
    private List<WeiboInfo> infos;
    private String json;
    private String token;
    private String userId;

    private final String TAG = "Weibo2Activity";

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
        infos = new ArrayList<>();
        initSina();
        // A stored token is reused while its expiry time in milliseconds is not before now; for
        // example, expiry 5000 with now 4000 reuses it. The return skips SSO even when the uid is
        // empty, and in that case nothing is loaded.
        if (AccessTokenKeeper.readAccessToken(this) != null) {
            Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(this);
            Log.i(TAG, "-------onCreate accessToken expires=" + accessToken.getExpiresTime() + ";date=" + new Date().getTime());
            if (accessToken.getExpiresTime() >= new Date().getTime()) {
                userId = accessToken.getUid();
                token = accessToken.getToken();
                if (!TextUtils.isEmpty(userId)) {
                    requestFriends();
                }
                return;
            }
        }
        // initSina runs just above, so the handler exists here whenever no usable token was found.
        if (ssoHandler != null) {
            ssoHandler.authorize(weiboAuthListener);
        }
    }

    private void initView() {
        prvWeibo = (PtrRecyclerView) findViewById(R.id.prv_weibo);
        // Paging is disabled because every friend page is fetched before the list is filled.
        prvWeibo.setMode(PtrRecyclerView.Mode.NONE);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvWeibo.setLayoutManager(llMgr);
        adapter = new WeiboAdapter(this);
        adapter.setOnAttentionItemClickListener(new WeiboAdapter.OnAttenItemClickListener() {
            @Override
            public void onAttention(int fellowStatus, String userId) {
                String url = null;
                // Status 2 maps to unfollow and 1 to follow; for any other status url stays null.
                if(fellowStatus == 2){
                    url = "https://api.babylog.example/user_friends/unfollow";
                }else if(fellowStatus == 1){
                    url = "https://api.babylog.example/user_friends/follow";
                }

                presenter.requestAttention(url, userId);
            }
        });
        prvWeibo.setAdapter(adapter);
    }

    private void requestFriends() {
        // Asks Weibo for up to 100 friends per page starting at the current cursor, with
        // trim_status=1.
        String url = "https://api.weibo.com/2/friendships/friends.json?access_token=" + token + "&uid=" + userId +
                "&count=100&cursor=" +
                cursor + "&trim_status=1";
        sinaFriendsTask = new DownloadSinaFriendsTask(new DownloadSinaFriendsTask.DownLoadSinaFriendsListener() {
            @Override
            public void onLoadSinaFriends(DownloadSinaFriendsTask.SinaFriendsBean sinaFriendsBean) {
                //分页获取新浪微博好友信息
                cursor = sinaFriendsBean.getNext_cursor();
                if (sinaFriendsBean.getUsers() != null && sinaFriendsBean.getUsers().size() > 0) {
                    for (DownloadSinaFriendsTask.SinaFriendsBean.UsersBean usersBean : sinaFriendsBean.getUsers()) {
                        WeiboInfo info = new WeiboInfo();
                        info.openId = usersBean.getIdstr();
                        info.name = usersBean.getScreen_name();
                        infos.add(info);
                    }
                }
                // A positive next_cursor starts another page; 0 ends the loop and sends the
                // collected list. Each page creates a new task, so sinaFriendsTask always refers
                // to the latest one.
                if (sinaFriendsBean.getNext_cursor() > 0) {
                    requestFriends();
                } else {
                    json = GsonUtils.getInstance().getGson().toJson(infos);
                    presenter.requestWeiboInfo(json);
                }
            }
        });
        sinaFriendsTask.execute(url);
    }

    @Override
    public void getAttentionStatusSuc() {
        // Sends the same friend list again, so the server returns updated follow statuses after a
        // follow or unfollow.
        presenter.requestWeiboInfo(json);
    }

    @Override
    public void onLoadSuccess(PhoneContactsBean bean, boolean isRefresh) {
        // Only refresh results replace the list; other loads are ignored.
        if (bean != null && isRefresh) {
            adapter.setData(bean);
        }
    }

    @Override
    public void onError(int code, String message) {
    }

    @NonNull
    @Override
    public WeiboPresenter createPresenter() {
        return new WeiboPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the most recent friends download when the activity is destroyed.
        if (sinaFriendsTask != null) {
            sinaFriendsTask.cancel(true);
            sinaFriendsTask = null;
        }
    }

    private void initSina() {
        authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.auth-redirect.example/", "");
        ssoHandler = new SsoHandler(this, authInfo);
    }

    private WeiboAuthListener weiboAuthListener = new WeiboAuthListener() {
        @Override
        public void onComplete(Bundle bundle) {
            Log.i(TAG, "-------WeiboAuthListener=" + bundle.keySet());
            // Only a valid session is saved, which lets a later onCreate reuse it without
            // authorizing again.
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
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
            // Every activity result is forwarded to the SSO handler, which needs it to finish
            // authorization and call weiboAuthListener.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
