/*
 * Lets the user choose who may send private letters, out of three options, and submits the choice.
 * The starting code comes from the intent's "letter" extra, and each row tap goes through
 * setWhichWatch, which stores the code in letter and sets three check flags and icons. The
 * title-bar confirm button passes letter as a string to PrivacyMsgSettingPresenter, whose callback
 * onLoadSuccess toasts and closes the screen.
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

public class PrivacyMsgSettingActivity extends BaseMvpActivity<IPrivacyMsgSettingView, PrivacyMsgSettingPresenter> implements IPrivacyMsgSettingView, View.OnClickListener {


    /**
     * Codes held in letter and sent to the server. The self row maps to 1 and the self-and-family
     * row to 2, despite the constant names.
     */
    private static final int TYPE_WHICH_ALLPERSON = 0;
    private static final int TYPE_WHICH_FAMILIES = 1;
    private static final int TYPE_WHICH_FAMILYS_MINES = 2;

    private ImageView ivSelf;
    private ImageView ivFamilys;
    private ImageView ivAllPerson;

    /**
     * Exactly one flag is true once a known code has been applied; the all-person flag starts
     * true.
     */
    private boolean isSelf = false;
    private boolean isFamilys = false;
    private boolean isAllperson = true;
    private SettingHomeBean bean;
    private int letter = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields -1. It must be read before initView, which applies it.
        letter = getIntent().getIntExtra("letter",-1);
        initView();
    }

    private void initView() {
        setTitle("私信设置");
        titleBar.setRightText("确定");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads letter at tap time, so the last row chosen is what is sent. For example,
                // tapping the self row sends "1".
                presenter.requestPrivacyMsgSetting(""+letter);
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

        // Applied only after all three ImageViews are looked up, because setWhichWatch writes
        // their images.
        setWhichWatch(letter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_onlyself:
                // The rl_onlyself row sets code 1 and the isSelf flag, through the FAMILIES
                // constant.
                setWhichWatch(TYPE_WHICH_FAMILIES);
                break;
            case R.id.rl_selfandfamily:
                setWhichWatch(TYPE_WHICH_FAMILYS_MINES);
                break;
            case R.id.rl_allperson:
                setWhichWatch(TYPE_WHICH_ALLPERSON);
                break;
        }
    }

    private void setWhichWatch(int type) {
        // Stored before the checks, so an out-of-range code like -1 stays in letter and will be
        // submitted. It matches no branch and leaves the icons unchanged.
        letter = type;
        // Each branch raises its own flag; the inner condition is then always true, which clears
        // the other two flags.
        if (type == TYPE_WHICH_FAMILIES) {
            isSelf = true;
            if (isSelf) {
                isFamilys = !isSelf;
                isAllperson = isSelf ? false : true;
            }
        } else if (type == TYPE_WHICH_FAMILYS_MINES) {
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
        // Icons follow the flags, with checked or unchecked drawables, after every call.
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
        return R.layout.activity_privacymsgsetting;
    }

    @Override
    public void onLoadSuccess(Object data, boolean isMore) {
        XMToast.makeText("设置成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onError(int type, String msg) {

    }

    @NonNull
    @Override
    public PrivacyMsgSettingPresenter createPresenter() {
        return new PrivacyMsgSettingPresenter();
    }
}
