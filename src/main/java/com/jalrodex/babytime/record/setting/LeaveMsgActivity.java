/*
 * Lets the user pick one of three audiences for leaving messages and submit that choice. onCreate
 * reads the current code from the launching intent's "messages" extra. initView wires the three
 * rows and the title-bar confirm button. setWhichWatch keeps the integer messages and the three
 * check flags in step and redraws the check icons. Confirming hands messages as a string to
 * LeaveMsgPresenter, which calls back onLoadSuccess or onError.
 */
package com.jalrodex.babytime.record.setting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;

public class LeaveMsgActivity extends BaseMvpActivity<ILeaveMsgView, LeaveMsgPresenter> implements ILeaveMsgView, View.OnClickListener {


    /**
     * Codes stored in messages and sent to the server: 0 for the all-person row, 1 for the self
     * row, 2 for the self-and-family row.
     */
    private static final int TYPE_WHICH_ALLPERSON = 0;
    private static final int TYPE_WHICH_SELF = 1;
    private static final int TYPE_WHICH_FAMILYS = 2;

    private ImageView ivSelf;
    private ImageView ivFamilys;
    private ImageView ivAllPerson;
    /**
     * After setWhichWatch handles a known code, exactly one of these three flags is true;
     * all-person starts checked.
     */
    private boolean isSelf = false;
    private boolean isFamilys = false;
    private boolean isAllperson = true;
    private SettingHomeBean bean;
    private int messages = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives -1. It is read before initView because setWhichWatch(messages)
        // there uses it.
        messages = getIntent().getIntExtra("messages",-1);
        initView();
    }

    private void initView() {
        setTitle("留言设置");
        titleBar.setRightText("确定");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever code is current when tapped, so 2 becomes the string "2". With -1
                // from the intent and no row tapped, "-1" is sent.
                presenter.requestLeaveMsgSetting(""+messages);
            }
        });

        RelativeLayout rlSelf = (RelativeLayout) findViewById(R.id.rl_onlyself);
        rlSelf.setOnClickListener(this);
        ivSelf = (ImageView) findViewById(R.id.iv_onlyself);

        RelativeLayout rlFamilys = (RelativeLayout) findViewById(R.id.rl_selfandfamily);
        rlFamilys.setOnClickListener(this);
        ivFamilys = (ImageView) findViewById(R.id.iv_selfandfamily);

        RelativeLayout rlAllPerson = (RelativeLayout) findViewById(R.id.rl_allperson);
        rlAllPerson.setOnClickListener(this);
        ivAllPerson = (ImageView) findViewById(R.id.iv_allperson);


        // Must run after the three ImageViews are found, since setWhichWatch sets their images.
        setWhichWatch(messages);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_onlyself:
                setWhichWatch(TYPE_WHICH_SELF);
                break;
            case R.id.rl_selfandfamily:
                setWhichWatch(TYPE_WHICH_FAMILYS);
                break;
            case R.id.rl_allperson:
                setWhichWatch(TYPE_WHICH_ALLPERSON);
                break;
        }
    }

    /**
     * Stores type into messages first, so an unknown code such as -1 is still kept and later sent.
     * Such a code matches no branch, leaving the flags and icons as they were.
     */
    private void setWhichWatch(int type) {
        messages = type;
        // Each branch sets its own flag true; the inner test is then always true, so the other two
        // flags are cleared.
        if (type == TYPE_WHICH_SELF) {
            isSelf = true;
            if (isSelf) {
                isFamilys = !isSelf;
                isAllperson = isSelf ? false : true;
            }
        } else if (type == TYPE_WHICH_FAMILYS) {
            isFamilys = true;
            if (isFamilys) {
                isSelf = !isFamilys;
                isAllperson = isFamilys ? false : true;
            }
        } else if (type == TYPE_WHICH_ALLPERSON) {
            isAllperson = true;
            if (isAllperson) {
                isSelf = !isAllperson;
                isFamilys = isAllperson ? false : true;
            }
        }
        // Icons are redrawn from the flags on every call, including the first one from initView.
        ivSelf.setImageResource(isSelf ? R.drawable.bg_setting_checked : R.drawable.bg_setting_uncheck);
        ivFamilys.setImageResource(isFamilys ? R.drawable.bg_setting_checked : R.drawable.bg_setting_uncheck);
        ivAllPerson.setImageResource(isAllperson ? R.drawable.bg_setting_checked : R.drawable.bg_setting_uncheck);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leavemsgsetting;
    }

    @Override
    public void onLoadSuccess(Object data, boolean isMore) {
        // On success a toast is shown and the screen closes; onError only toasts, so the screen
        // stays open for another try.
        XMToast.makeText("设置成功",Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onError(int type, String msg) {
        XMToast.makeText("设置失败",Toast.LENGTH_SHORT).show();
    }

    @NonNull
    @Override
    public LeaveMsgPresenter createPresenter() {
        return new LeaveMsgPresenter();
    }
}
