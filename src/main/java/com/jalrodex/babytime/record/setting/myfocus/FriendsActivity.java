/*
 * Shows the users the current user follows in a pull-down-to-refresh list and lets them unfollow
 * one after a confirmation dialog. onCreate wires the list, the FriendsAdapter and its click
 * listener, then asks FriendsPresenter to load. Loaded data comes back through onLoadSuccess,
 * which stops the refresh indicator and replaces the adapter's rows. An unfollow goes from the
 * row's follow button to the dialog, then to presenter.setUnFollow, and on success to
 * onUnFollowSuc, which reloads the whole list.
 */
package com.jalrodex.babytime.record.setting.myfocus;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

public class FriendsActivity extends BaseMvpActivity<IFriendsView, FriendsPresenter> implements IFriendsView, PtrRecyclerView.OnRefreshListener {
    private final String TAG = FriendsActivity.class.getSimpleName();
    private PtrRecyclerView rvFriends;
    private FriendsAdapter friendsAdapter;
    /**
     * Given to the adapter so a follow-button tap asks for confirmation first; the negative button
     * does nothing beyond the dialog closing.
     */
    private FriendsAdapter.OnChildClickedListener onChildClickedListener = new FriendsAdapter.OnChildClickedListener() {
        @Override
        public void onClickUnFollow(final String userId) {
            AlertDialog cofirmDialog = new AlertDialog.Builder(FriendsActivity.this)
                    .setMessage("确定取消关注这个人?")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // userId is the value the adapter passed for the tapped row, captured
                            // as final so this later callback can use it.
                            presenter.setUnFollow(userId);
                        }
                    }).create();
            cofirmDialog.show();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_focus_friends;
    }

    @NonNull
    @Override
    public FriendsPresenter createPresenter() {
        return new FriendsPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我关注的大人");

        // The list view, its listener and the adapter are all set up before loadData at the end,
        // because the load callbacks write into rvFriends and friendsAdapter.
        rvFriends = (PtrRecyclerView) findViewById(R.id.rv_my_focus_friend);
        rvFriends.setLayoutManager(new LinearLayoutManager(this));
        rvFriends.setRefreshListener(this);
        // Only pull-down is enabled, so refreshes arrive through onPullDown.
        rvFriends.setMode(PtrRecyclerView.Mode.PULL_DOWN);
        friendsAdapter = new FriendsAdapter(this);
        friendsAdapter.setOnChildClickedListener(onChildClickedListener);
        rvFriends.setAdapter(friendsAdapter);
        presenter.loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onUnFollowSuc() {
        // The list is reloaded from the server instead of removing the row locally, so it matches
        // what the server now holds.
        presenter.loadData();
    }

    @Override
    public void onLoadSuccess(FriendsBean response, boolean isRefresh) {
        // Called on both success and error so the pull-down spinner never stays visible after a
        // response.
        rvFriends.refreshComplete();
        // Only a refresh result changes the list; with isRefresh false the current rows stay as
        // they are.
        if (isRefresh) {
            friendsAdapter.setDatas(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        // Only stops the refresh indicator; no message is shown.
        rvFriends.refreshComplete();
    }

    @Override
    public void onPullUp() {

    }

    @Override
    public void onPullDown() {
        presenter.loadData();

    }
}
