/*
 * Lets the user pick one relationship from a list fetched by RelationShipPresenter and hands the
 * choice back to the caller. An incoming id, passed as a string extra, preselects a row once the
 * data arrives. Row taps reported by RelationShipAdapter update id and title here. The right
 * title-bar button returns both with RESULT_OK and closes.
 */
package com.jalrodex.babytime.record.kid.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

public class RelationShipActivity extends BaseMvpActivity<IRelationShipView, RelationShipPresenter>
        implements IRelationShipView {


    private PtrRecyclerView prvRelation;
    private RelationShipAdapter adapter;
    /**
     * 1-based position of the chosen relationship in the loaded list; -1 means none is chosen.
     */
    private int id = -1;//传过来的关系id
    private RelationShipBean bean;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_relationship;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        String strId = data.getStringExtra("id");
        title = data.getStringExtra("title");
        System.out.println("id = " + strId);
        // A missing or empty extra keeps id at -1; a non-numeric string makes parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(strId)) {
            id = Integer.parseInt(strId);
        }
        initView();

    }

    private void initView() {
        setTitle("选择关系");
        titleBar.setRightText("确定");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = new Intent();
                // Sent back as an int extra. The title is the last tapped one, or the value passed
                // in if nothing was tapped.
                data.putExtra("id", id);
                data.putExtra("title", title);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        prvRelation = (PtrRecyclerView) findViewById(R.id.prv_relation);
        prvRelation.setMode(PtrRecyclerView.Mode.NONE);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvRelation.setLayoutManager(llMgr);
        adapter = new RelationShipAdapter(this);
        adapter.setOnGetRelationListener(new RelationShipAdapter.OnGetRelationListener() {
            @Override
            public void onSecRelation(int position, String mtitle) {
                // The adapter reports a 0-based list index and it is stored 1-based, so tapping
                // the third relationship (index 2) gives id 3; the notify rebinds rows so the
                // check moves to it.
                id = position + 1;
                title = mtitle;
                adapter.notifyDataSetChanged();
            }
        });
        prvRelation.setAdapter(adapter);


        presenter.requestRelationShip();
    }

    @Override
    public void onLoadSuccess(RelationShipBean bean, boolean isRefresh) {
        if (bean != null) {
            this.bean = bean;
            adapter.setData(bean);

            if (id != -1) {
                // Converts back to 0-based, so id 3 checks list index 2. This runs after setData
                // so the selection applies to the new list.
                adapter.setSecPos(id - 1);
            }
        }
    }

    @Override
    public void onError(int code, String message) {

    }


    @NonNull
    @Override
    public RelationShipPresenter createPresenter() {
        return new RelationShipPresenter();
    }
}
