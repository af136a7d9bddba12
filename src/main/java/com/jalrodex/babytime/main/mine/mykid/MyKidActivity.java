/*
 * Lists the user's kids as a header row followed by one row per baby, with the data loaded by
 * MyKidPresenter. The list reloads on every onResume, and each successful load replaces the
 * adapter contents in full, so returning from another screen shows fresh data.
 */
package com.jalrodex.babytime.main.mine.mykid;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.widget.PtrRecyclerView;

public class MyKidActivity extends BaseMvpActivity<BaseMvpView<MyKidBean>, MyKidPresenter> implements BaseMvpView<MyKidBean> {

    private PtrRecyclerView rvMyKid;
    private MyKidAdapter myKidAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_kid;
    }

    @NonNull
    @Override
    public MyKidPresenter createPresenter() {
        return new MyKidPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的孩子");

        rvMyKid = (PtrRecyclerView) findViewById(R.id.rv_my_kid);
        // Mode NONE turns off pull gestures, so onResume is the only reload path.
        rvMyKid.setMode(PtrRecyclerView.Mode.NONE);
        rvMyKid.setLayoutManager(new LinearLayoutManager(this));
        myKidAdapter = new MyKidAdapter(this);
        rvMyKid.setAdapter(myKidAdapter);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show and on every return, for example after the header's add-kid link,
        // so the list picks up changes.
        presenter.loadMyKid();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(MyKidBean response, boolean isRefresh) {
        // The presenter always passes true, so every response replaces the list.
        if (isRefresh) {
            myKidAdapter.setDatas(response);
        }
    }

    @Override
    public void onError(int code, String message) {

    }
}
