/*
 * Shows a user's profile screen: a header with follow and message controls above a paged list of
 * babies. The userId query parameter drives the first load through the presenter, and pulling up
 * asks for further pages while the presenter has not reached the end. The title-bar menu opens a
 * settings dialog whose report and block choices go back to the presenter. Results update the
 * shared bean and isBlock fields. After a follow or unfollow succeeds, the whole profile is
 * reloaded so the header shows the server's new status.
 */
package com.jalrodex.babytime.record.users;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalrodex.babytime.R;
import com.jalrodex.babytime.util.UserConfig;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;

public class UserInfoActivity extends BaseMvpActivity<IUserInfoView, UserInfoPresenter>
        implements IUserInfoView{

    private PtrRecyclerView prvUserMine;
    private UserInfoAdapter adapter;
    private ImageView ivRight;
    private String userId;
    private boolean isMyFeed;
    private UserInfoBean bean;
    /**
     * Copied from the server's isBlocked flag on each load and flipped locally after each
     * successful block or unblock. It decides which of the two requests the dialog sends.
     */
    private boolean isBlock;
    private UserInfoSettingFragment.OnDialogClickedListener onDialogClickedListener = new UserInfoSettingFragment.OnDialogClickedListener() {

        @Override
        public void onClickComplain() {
            UserInfoSettingFragment.dismissDialog();
            presenter.complain(userId);
        }

        @Override
        public void onClickDefriend() {
            UserInfoSettingFragment.dismissDialog();
            if (isBlock) {
                presenter.unDefriend(userId);
            } else {
                presenter.defriend(userId);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_usermine;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getQueryParameter("userId");
        initView();
    }

    private void initView() {
        ivRight = (ImageView) findViewById(R.id.iv_right);
        // Hidden until the first load shows whether the profile belongs to someone else.
        ivRight.setVisibility(View.GONE);
        titleBar.setRightImage(R.drawable.ic_dot_setting_black);
        titleBar.setRightListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // Passes the current isMyFeed and isBlock, so the dialog
                                          // reflects the latest load or toggle.
                                          UserInfoSettingFragment.show(getSupportFragmentManager(), isMyFeed, isBlock, onDialogClickedListener);
                                      }
                                  }
        );

        prvUserMine = (PtrRecyclerView) findViewById(R.id.prv_user_mine);
        // Only pull-up loading is enabled and onPullDown is empty, so a fresh first page comes
        // only from requestUserInfo.
        prvUserMine.setMode(PtrRecyclerView.Mode.PULL_UP);
        prvUserMine.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
            }

            @Override
            public void onPullUp() {
                // isEnd and the paging cursor live in the presenter and are updated on every
                // successful load.
                if (!presenter.isEnd()) {
                    presenter.requestUserInfoMore(userId);
                }
            }
        });

        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvUserMine.setLayoutManager(llMgr);
        adapter = new UserInfoAdapter(this);
        adapter.setOnCheckListener(new UserInfoAdapter.onCheckListener() {
            @Override
            public void onPayAttention(int followStatus) {
                // bean is set only in onLoadSuccess, which also fills the adapter, so a follow
                // button exists only after bean is non-null. A status of STATE_FOLLOWED_CANNOT
                // sends nothing.
                if (followStatus == UserInfoAdapter.STATE_FOLLOWED_NOT) {
                    presenter.requestAttention("http://app.babytime.example/user_friends/follow", bean.getUser().getUserId());
                } else if (followStatus == UserInfoAdapter.STATE_FOLLOWED_HAVE) {
                    presenter.requestAttention("http://app.babytime.example/user_friends/unfollow", bean.getUser().getUserId());
                }
            }
        });
        prvUserMine.setAdapter(adapter);
        presenter.requestUserInfo(userId);
    }


    @Override
    public void getAttentionStatusSuc() {
        // Reloads from the first page rather than patching the header, so the follow label comes
        // from the server. Any pages already added by pull-up are replaced by setData.
        presenter.requestUserInfo(userId);
    }

    @Override
    public void onComplainSuc() {
        XMToast.makeText("举报成功", 0).show();
    }


    @Override
    public void onDefriendSuc() {
        // Toggles rather than reading the server, because block and unblock share this callback.
        // The next profile load overwrites the flag from isBlocked.
        isBlock = !isBlock;
        if (isBlock) {
            XMToast.makeText("成功加入黑名单", 0).show();
        } else {
            XMToast.makeText("成功将该用户从黑名单移除...", 0).show();
        }
    }


    @Override
    public void onLoadSuccess(UserInfoBean bean, boolean isRefresh) {
        if (bean != null) {
            // 判断当前用户是否是自己
            isMyFeed= TextUtils.equals(UserConfig.getUserId(),bean.getUser().getUserId());
            // The iv_right view is shown only on other users' profiles.
            ivRight.setVisibility(isMyFeed ? View.GONE : View.VISIBLE);
            setTitle(bean.getUser().getName());
            this.bean = bean;
            // Any isBlocked value other than 1 counts as not blocked.
            isBlock=bean.getUser().getIsBlocked()==1?true:false;

            // A refresh replaces the adapter's bean. A pull-up page appends only its babies to the
            // bean the adapter already holds, while this.bean still takes the newest page.
            if (isRefresh) {
                adapter.setData(bean);
            }else{
                adapter.addData(bean);
            }

        }
    }

    /**
     * Failures are not shown here; the presenter has already hidden its progress indicator before
     * calling this.
     */
    @Override
    public void onError(int code, String message) {
    }

    @NonNull
    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

}
