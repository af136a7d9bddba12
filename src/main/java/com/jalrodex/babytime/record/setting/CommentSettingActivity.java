/*
 * Screen for choosing who may comment: only self, self and family, or everyone, shown as three
 * rows with check images. The current choice comes from the intent extra "comment", defaulting to
 * everyone. Each row click calls setWhichWatch, which stores the choice and redraws the checks.
 * The title bar's right button sends the stored choice to the presenter. Success shows a toast and
 * closes the screen. Failure shows a toast and stays open.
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

public class CommentSettingActivity extends BaseMvpActivity<ICommentSettingView, CommentSettingPresenter> implements ICommentSettingView, View.OnClickListener {
    /**
     * These values are sent to the server as strings, so ALLPERSON goes as "0", SELF as "1" and
     * FAMILYS as "2".
     */
    private static final int TYPE_WHICH_SELF = 0X001;
    private static final int TYPE_WHICH_FAMILYS = 0X002;
    private static final int TYPE_WHICH_ALLPERSON = 0X000;
    private ImageView ivSelf;
    private ImageView ivFamilys;
    private ImageView ivAllPerson;
    /**
     * Match the default of everyone, and are overwritten by setWhichWatch in initView before
     * anything is drawn.
     */
    private boolean isSelf = false;
    private boolean isFamilys = false;
    private boolean isAllperson = true;
    private int comment = TYPE_WHICH_ALLPERSON;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView so the first setWhichWatch call reflects the passed setting.
        comment = getIntent().getIntExtra("comment", TYPE_WHICH_ALLPERSON);
        initView();
    }

    private void initView() {
        setTitle("评论设置");
        titleBar.setRightText("确定");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the selection as a decimal string; choosing self and family gives "2".
                presenter.requestCommentSetting(comment + "");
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

        setWhichWatch(comment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
     * Each inner if always holds, so every known type leaves exactly one flag true. For
     * TYPE_WHICH_FAMILYS, isFamilys becomes true and isSelf and isAllperson become false. A value
     * matching no constant, such as an extra of 5, is still stored in comment but leaves the flags
     * and check images as they were.
     */
    private void setWhichWatch(int type) {
        comment = type;
        if (type == TYPE_WHICH_SELF) {
            isSelf = true;
            if (isSelf) {
                isFamilys = !isSelf;
                isAllperson = !isSelf ? true : false;
            }
        } else if (type == TYPE_WHICH_FAMILYS) {
            isFamilys = true;
            if (isFamilys) {
                isSelf = !isFamilys;
                isAllperson = !isFamilys ? true : false;
            }
        } else if (type == TYPE_WHICH_ALLPERSON) {
            isAllperson = true;
            if (isAllperson) {
                isSelf = !isAllperson;
                isFamilys = !isAllperson ? true : false;
            }
        }
        // Redrawn on every call, so the images always follow the three flags.
        ivSelf.setImageResource(isSelf ? R.drawable.bg_setting_checked : R.drawable.bg_setting_uncheck);
        ivFamilys.setImageResource(isFamilys ? R.drawable.bg_setting_checked : R.drawable.bg_setting_uncheck);
        ivAllPerson.setImageResource(isAllperson ? R.drawable.bg_setting_checked : R.drawable.bg_setting_uncheck);
    }

    @Override
    public void onLoadSuccess(Object object, boolean isRefresh) {
        // The success toast is shown before finish, so it remains visible after the screen closes.
        XMToast.makeText("设置成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onError(int code, String msg) {
        XMToast.makeText("设置失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    @NonNull
    public CommentSettingPresenter createPresenter() {
        return new CommentSettingPresenter();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_commentsetting;
    }
}
