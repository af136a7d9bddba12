/*
 * Shows a bottom dialog with report, block/unblock and cancel rows, and passes the first two taps
 * to a listener supplied by the caller. The static show() first closes any tracked dialog. It then
 * creates a new one and sets its flags and listener directly on the instance before showing it.
 * These values are plain fields, not arguments, so a copy rebuilt by the system has none of them,
 * which is why onCreate closes it.
 */
package com.jalrodex.babytime.record.users;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.jalrodex.babytime.R;
import com.jalrodex.common.fragment.BaseFullScreenDialogFragment;

/**
 * Bottom dialog of another user's page: report the user, block or unblock him.
 */
public class UserInfoSettingFragment extends BaseFullScreenDialogFragment implements View.OnClickListener {

    /** Only one dialog is tracked at a time; show() dismisses the previous one. */
    private static UserInfoSettingFragment instance;

    private boolean isMine;
    private boolean isBlock;
    private OnDialogClickedListener onDialogClickedListener;

    /**
     * Calling show twice in a row leaves one dialog, because the first is dismissed before
     * instance is replaced.
     */
    public static void show(FragmentManager fm, boolean isMine, boolean isBlock, OnDialogClickedListener listener) {
        dismissDialog();
        instance = new UserInfoSettingFragment();
        instance.isMine = isMine;
        instance.isBlock = isBlock;
        instance.onDialogClickedListener = listener;
        instance.show(fm, UserInfoSettingFragment.class.getSimpleName());
    }

    /**
     * dismissAllowingStateLoss lets this run even after the host has saved its state; clearing
     * instance makes a second call do nothing.
     */
    public static void dismissDialog() {
        if (instance != null) {
            instance.dismissAllowingStateLoss();
            instance = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_user_info_setting;
    }

    @Override
    protected int getWindowColor() {
        return Color.parseColor("#80000000");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Flags and listener are not kept across recreation; close the restored copy
            dismissAllowingStateLoss();
        }
    }

    /**
     * This runs every time the fragment starts, so the slide-in animation and the click listeners
     * are set again each time.
     */
    @Override
    public void onStart() {
        super.onStart();
        View view = getView();
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.in_from_bottom));
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        TextView tvComplaint = (TextView) view.findViewById(R.id.tv_complaint);
        TextView tvDefriend = (TextView) view.findViewById(R.id.tv_defriend);
        tvComplaint.setOnClickListener(this);
        tvDefriend.setOnClickListener(this);
        // The row label follows isBlock: the remove text when the user is already blocked, the add
        // text otherwise.
        tvDefriend.setText(isBlock ? "移出黑名单" : "加入黑名单");
        // Nobody reports or blocks himself
        tvComplaint.setVisibility(isMine ? View.GONE : View.VISIBLE);
        tvDefriend.setVisibility(isMine ? View.GONE : View.VISIBLE);
    }

    /**
     * Only cancel closes the dialog here; report and block taps leave it open and leave any
     * closing to the listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_cancel:
                dismissDialog();
                break;
            case R.id.tv_complaint:
                if (onDialogClickedListener != null) {
                    onDialogClickedListener.onClickComplain();
                }
                break;
            case R.id.tv_defriend:
                if (onDialogClickedListener != null) {
                    onDialogClickedListener.onClickDefriend();
                }
                break;
        }
    }

    public interface OnDialogClickedListener {
        void onClickComplain();

        void onClickDefriend();
    }
}
