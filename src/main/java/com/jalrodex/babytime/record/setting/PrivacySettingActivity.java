/*
 * Edits three privacy settings and submits them together: an audience code chosen from three rows,
 * a hide-location box and a forbid-download box. onCreate reads all three from the intent, and
 * initView applies them to the rows and boxes. After that, row taps go through setWhichWatch into
 * type, and box toggles go through onCheckedChanged into isHide and isForbid. The confirm button
 * sends the three current values to PrivacySettingPresenter, which reports back through
 * onLoadSuccess or onError.
 */
package com.jalrodex.babytime.record.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;

public class PrivacySettingActivity extends BaseMvpActivity<IPrivacySettingView,PrivacySettingPresenter> implements IPrivacySettingView, View.OnClickListener, CheckBox.OnCheckedChangeListener {


    /**
     * Audience codes kept in type: 0 for all-person, 1 for the self row, 2 for the self-and-family
     * row.
     */
    private static final int TYPE_WHICH_ALLPERSON = 0;
    private static final int TYPE_WHICH_SELF = 1;
    private static final int TYPE_WHICH_FAMILYS =2;

    /**
     * An isHide of 1 ticks the hide-location box; any other value from the intent leaves it
     * unticked.
     */
    private static final int  HIDE_LOCATION = 1;

    /**
     * An isForbid of 1 ticks the forbid-download box; any other value leaves it unticked.
     */
    private static final int FORBID_DOWNLAOD = 1;
    private ImageView ivSelf;
    private ImageView ivFamilys;
    private ImageView ivAllPerson;
    private CheckBox cbPrivacyPos;
    private CheckBox cbForbidDownload;

    private boolean isSelf = false;
    private boolean isFamilys = false;
    private boolean isAllperson = true;
    private boolean isPrivacyPos = false;
    private boolean isFobidDownload = false;
    private SettingHomeBean bean;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        // Each missing extra gives -1. All three are read before initView, which uses them to set
        // the row and boxes.
        type = data.getIntExtra("type",-1);
        isHide = data.getIntExtra("isHide",-1);
        isForbid = data.getIntExtra("isForbid",-1);
        initView();
    }

    /**
     * These zero initial values are always replaced in onCreate before initView reads them.
     */
    private int type = 0;
    private int isHide = 0;
    private int isForbid = 0;
    private void initView() {
        setTitle("隐私设置");
        titleBar.setRightText("确定");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the three fields as strings. For example, the all-person row with both
                // boxes ticked sends "0", "1", "1".
                presenter.requestPrivacyPosition(""+type,""+isHide,""+isForbid);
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

        cbPrivacyPos = (CheckBox) findViewById(R.id.cb_privacyposition);
        // Listeners are attached before the setChecked calls below, so a box whose state actually
        // changes also runs onCheckedChanged and rewrites its field to 1 or 0.
        cbPrivacyPos.setOnCheckedChangeListener(this);
        cbForbidDownload = (CheckBox) findViewById(R.id.cb_forbiddownload);
        cbForbidDownload.setOnCheckedChangeListener(this);

        setWhichWatch(type);
        // CompoundButton notifies only on a change. With isHide of -1 the box stays unticked
        // without firing, and -1 is kept until the user toggles it. With 1 it fires, and isHide is
        // set to 1 again.
        cbPrivacyPos.setChecked(isHide == HIDE_LOCATION ? true : false);
        cbForbidDownload.setChecked(isForbid == FORBID_DOWNLAOD ? true : false);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
        switch (compoundButton.getId()){
            case R.id.cb_privacyposition:
                if(state){
                    isHide = 1;
                }else{
                    isHide = 0;
                }
                break;
            case R.id.cb_forbiddownload:
                if(state){
                    isForbid = 1;
                }else{
                    isForbid = 0;
                }
                break;
        }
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
     * The parameter shadows the field, hence this.type. The same one-flag rule applies as on the
     * other setting screens.
     */
    private void setWhichWatch(int type) {
        this.type = type;
        // The branch flag is set true; the inner test is then always true, so the other two flags
        // are cleared.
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
        return R.layout.activity_privacysetting;
    }

    @Override
    public void onLoadSuccess(Object data, boolean isMore) {
        // finish runs before the toast here; the toast is still requested in the same call.
        finish();
        XMToast.makeText("设置成功",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(int type, String msg) {
        XMToast.makeText("设置失败",Toast.LENGTH_SHORT).show();
    }

    @NonNull
    @Override
    public PrivacySettingPresenter createPresenter() {
        return new PrivacySettingPresenter();
    }
}
