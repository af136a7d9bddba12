/*
 * Lets the user pick a kid's gender with two radio buttons and returns it to the calling screen.
 * The incoming genderCode extra decides which button starts checked, and every check change
 * rewrites genderCode to "1" or "2". The submit button returns that code and its display text with
 * RESULT_OK, then closes.
 */
package com.jalrodex.babytime.record.kid.edit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseMvpActivity;

public class ModifyGenderActivity extends BaseMvpActivity<IModifyGenderView, ModifyGenderPresenter> implements IModifyGenderView, View.OnClickListener, RadioGroup.OnCheckedChangeListener{

    private final String TAG = "ModifyGenderActivity";

    private RadioGroup radioGroup = null;
    private RadioButton rbMale = null;
    private RadioButton rbFemal = null;
    private TextView tvSubmit = null;

    private String gender = null;
    /**
     * Holds "1" for male or "2" for female, matching the constants below; the caller passes in the
     * same kind of code.
     */
    private String genderCode = null;//接口需要传的值

    
    private final String GENDER_MALE = "1";
    private final String GENDER_FEMALE = "2";
    
    @Override
    protected int getLayoutId() {
        return R.layout.setting_activity_modify_gender;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setTitle(getResources().getText(R.string.setting_modify_gender));

        //传过来的性别值，确定显示哪个单选按钮
        genderCode = getIntent().getStringExtra("genderCode");

        //初始化视图控件
        radioGroup = (RadioGroup) findViewById(R.id.rg_setting_gender);
        rbMale = (RadioButton) findViewById(R.id.rb_setting_male);
        rbFemal = (RadioButton) findViewById(R.id.rb_setting_femal);
        tvSubmit = (TextView) findViewById(R.id.tv_setting_submit_gender);
        

        // The listener is registered before the initial check below, so check() fires
        // onCheckedChanged and genderCode is always "1" or "2", even when no code was passed in.
        radioGroup.setOnCheckedChangeListener(this);
        tvSubmit.setOnClickListener(this);

        if (!TextUtils.isEmpty(genderCode)) {
            // A missing or empty code preselects male, and any non-empty code other than "1"
            // preselects female.
            radioGroup.check(GENDER_MALE.equals(genderCode) ? rbMale.getId() : rbFemal.getId());
        } else {
            radioGroup.check(rbMale.getId());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @NonNull
    @Override
    public ModifyGenderPresenter createPresenter() {
        return new ModifyGenderPresenter();
    }

    @Override
    public void onLoadSuccess(Object data, boolean refresh) {

    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // The display text comes from the code, with "1" giving 男 and anything else 女; only the
        // submit view has this listener, so any click here submits.
        gender = (genderCode.equals(GENDER_MALE) ? "男" : "女");
        intent.putExtra("gender", gender);
        intent.putExtra("genderCode", genderCode);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked button other than the male one counts as female.
        if (checkedId == rbMale.getId()) {
            genderCode = GENDER_MALE;
        } else {
            genderCode = GENDER_FEMALE;
        }
    }

    /**
     * Closes the screen without returning a result.
     */
    @Override
    public void modifySuccess() {
        finish();
    }

}
