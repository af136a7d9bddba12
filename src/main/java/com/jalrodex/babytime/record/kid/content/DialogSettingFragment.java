/*
 * A bottom sheet offering actions on a kid-content item (delete, edit, reduce, complain, defriend)
 * and a picker for who may see it. show keeps a single live instance in a static field, dismissing
 * any previous one, and stores its arguments in fields before the fragment is shown so that
 * onStart can read them. onStart binds the clicks, picks which action group to show from
 * isCanSetVisibility, and builds the visibility rows. The picker stays hidden until the visibility
 * entry is tapped. Every action is forwarded to OnDialogClickedListener, and dismiss plays a
 * slide-out animation before the real dismissal.
 */
package com.jalrodex.babytime.record.kid.content;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.babytime.R;
import com.jalrodex.common.fragment.BaseFullScreenDialogFragment;

import java.util.List;

/**
 * 从底部弹出的dialog
 */
public class DialogSettingFragment extends BaseFullScreenDialogFragment implements View.OnClickListener {

    private LinearLayout llManage;
    private LinearLayout llManageNot;
    private LinearLayout llVisibility;
    private TextView tvVisibility;

    private View view;

    /**
     * This field is static so that show and dismissDialog can reach the current dialog. show
     * replaces it and dismissDialog clears it.
     */
    private static DialogSettingFragment instance;

    private boolean isCanSetVisibility;
    private List<KidContentBean.VisibilityBean> visibilityList;

    private OnDialogClickedListener onDialogClickedListener;


    /**
     * visibilityList must be non-null, because initVisibility iterates over it during onStart.
     */
    public static void show(FragmentManager fm, boolean isCanSetVisibility, List<KidContentBean.VisibilityBean> visibilityList,
                            OnDialogClickedListener onDialogClickedListener) {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new DialogSettingFragment();
        instance.setMyRelease(isCanSetVisibility);
        instance.setPublishConfigBean(visibilityList);
        instance.setOnDialogClickedListener(onDialogClickedListener);
        instance.show(fm, DialogSettingFragment.class.getSimpleName());
    }

    private void setMyRelease(boolean isCanSetVisibility) {
        this.isCanSetVisibility = isCanSetVisibility;
    }

    private void setPublishConfigBean(List<KidContentBean.VisibilityBean> visibilityList) {
        this.visibilityList = visibilityList;
    }

    private void setOnDialogClickedListener(OnDialogClickedListener onDialogClickedListener) {
        this.onDialogClickedListener = onDialogClickedListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_kid_content_setting;
    }

    @Override
    protected int getWindowColor() {
        // The string is parsed as ARGB, so the leading 80 is the alpha byte, giving black at about
        // half opacity behind the sheet.
        return Color.parseColor("#80000000");
    }

    public static void dismissDialog() {
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view is kept for onStart, which runs after onViewCreated in the fragment
        // lifecycle and looks up every child view through it.
        this.view = view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_bottom);
        getView().startAnimation(animation);
        // Listeners and visibility are applied in onStart, so they are applied again on every
        // restart, and the picker returns to hidden each time.
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_complaint).setOnClickListener(this);
        view.findViewById(R.id.tv_defriend).setOnClickListener(this);
        view.findViewById(R.id.tv_reduce).setOnClickListener(this);
        view.findViewById(R.id.tv_delete).setOnClickListener(this);
        view.findViewById(R.id.tv_edit).setOnClickListener(this);
        llManage = (LinearLayout) view.findViewById(R.id.ll_manage);
        llManageNot = (LinearLayout) view.findViewById(R.id.ll_manage_not);
        // Exactly one action group stays visible: ll_manage when the caller may set visibility,
        // and ll_manage_not otherwise.
        if (isCanSetVisibility) {
            llManageNot.setVisibility(View.GONE);
        } else {
            llManage.setVisibility(View.GONE);
        }
        tvVisibility = (TextView) view.findViewById(R.id.tv_visibility);
        tvVisibility.setOnClickListener(this);
        llVisibility = (LinearLayout) view.findViewById(R.id.ll_visibility);
        llVisibility.setVisibility(View.GONE);
        initVisibility();
    }

    /**
     * Rebuilds the picker rows from scratch, which lets resetVisibility call it again after the
     * default changes. Each row starts unchecked and only the default entry is checked. Tapping a
     * checkbox or its row reports the entry's value as a string, makes that entry the default and
     * closes the dialog.
     */
    private void initVisibility() {
        llVisibility.removeAllViews();
        for (final KidContentBean.VisibilityBean bean : visibilityList) {
            if (bean.isIsDefault()) {
                tvVisibility.setText(bean.getName());
            }
            tvVisibility.setText("对谁可见");
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_dialog_visibility, null);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            tvName.setText(bean.getName());
            AppCompatCheckBox checkBox = (AppCompatCheckBox) view.findViewById(R.id.checkbox);
            checkBox.setChecked(false);
            if (bean.isIsDefault()) {
                checkBox.setChecked(true);
                // Both the checkbox and its row are disabled, so a disabled view does not fire its
                // click listener and the current choice cannot be picked again.
                checkBox.setEnabled(false);
                view.setEnabled(false);
            }
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDialogClickedListener != null) {
                        onDialogClickedListener.onClickVisibility(String.valueOf(bean.getValue()));
                        // The report and the redraw run only when a listener is set, but the
                        // dialog closes either way.
                        resetVisibility(bean.getValue());
                    }
                    dismiss();
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDialogClickedListener != null) {
                        onDialogClickedListener.onClickVisibility(String.valueOf(bean.getValue()));
                        resetVisibility(bean.getValue());
                    }
                    dismiss();
                }
            });

            llVisibility.addView(view);
        }
    }

    private void resetVisibility(int value) {
        // Every flag is cleared and then set only on the entry whose value matches, so at most one
        // entry ends up default, and with no match none does. For example, values 0, 1 and 2 with
        // value 2 leave only the third entry flagged. These beans are the objects the caller
        // passed in, so the caller's list sees the new default.
        for (KidContentBean.VisibilityBean bean : visibilityList) {
            bean.setIsDefault(false);
            if (value == bean.getValue()) {
                bean.setIsDefault(true);
            }

        }
        initVisibility();
    }


    @Override
    public void dismiss() {
        // While the dialog is showing, the real dismiss waits for the end of the out_to_bottom
        // animation; otherwise it runs at once.
        if (dialog.isShowing()) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.out_to_bottom);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    DialogSettingFragment.super.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            getView().startAnimation(animation);
        } else {
            super.dismiss();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Action taps only notify the listener and leave the sheet open. In this switch only
            // cancel closes it.
            case R.id.tv_delete:
                if (onDialogClickedListener != null) {
                    onDialogClickedListener.onClickDelete();
                }
                break;

            case R.id.tv_dialog_cancel:
                dismiss();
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

            case R.id.tv_reduce:
                if (onDialogClickedListener != null) {
                    onDialogClickedListener.onClickReduce();
                }
                break;

            case R.id.tv_visibility:
                // This swaps the action group for the visibility picker inside the same sheet
                // without closing it.
                llManage.setVisibility(View.GONE);
                llVisibility.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_edit:
                if (onDialogClickedListener != null) {
                    onDialogClickedListener.onClickEdit();
                }
                break;
        }

    }


    public interface OnDialogClickedListener {

        void onClickDelete();

        void onClickEdit();

        void onClickReduce();

        void onClickVisibility(String content);

        void onClickComplain();

        void onClickDefriend();
    }
}
