/*
 * Shows a full-screen reply box for one comment and hands the trimmed text, with the comment id,
 * to a listener. Callers go through show(). It dismisses any dialog still held in the static
 * instance, then makes a new one, with the comment id, user name and listener set on fields and
 * not on fragment arguments. Empty input shows a toast and keeps the dialog open; otherwise the
 * listener is called, the dialog is dismissed and instance is cleared.
 */
package com.jalrodex.babytime.record.kid.content;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrodex.babytime.R;
import com.jalrodex.common.fragment.BaseFullScreenDialogFragment;
import com.jalrodex.common.util.XMToast;

/**
 * 回复评论的dialog: 输入回复内容, 发送后交给监听器
 */
public class DialogReplyFragment extends BaseFullScreenDialogFragment implements View.OnClickListener {

    /**
     * The most recently shown dialog, so that a second show first closes it; it is cleared after a
     * send.
     */
    private static DialogReplyFragment instance;

    private String commentId;
    private String userName;
    private EditText etReply;

    private OnDialogClickedListener onDialogClickedListener;

    /**
     * The fields are filled before show(). Because they are not saved in arguments, a fragment the
     * system recreates has them null, and onViewCreated checks for that.
     */
    public static void show(FragmentManager fm, String commentId, String userName, OnDialogClickedListener onDialogClickedListener) {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new DialogReplyFragment();
        instance.commentId = commentId;
        instance.userName = userName;
        instance.onDialogClickedListener = onDialogClickedListener;
        instance.show(fm, DialogReplyFragment.class.getSimpleName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_kid_content_reply;
    }

    @Override
    protected int getWindowColor() {
        // #80000000 is black with alpha 0x80 out of 0xFF, so the screen behind shows through at
        // about half strength.
        return Color.parseColor("#80000000");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (onDialogClickedListener == null) {
            // Recreated by the system: the comment and listener are gone, so close instead of taking input.
            dismiss();
            return;
        }
        etReply = (EditText) view.findViewById(R.id.et_reply);
        // The hint names the user being replied to, for example the name followed by a colon.
        etReply.setHint("回复" + userName + ":");
        view.findViewById(R.id.tv_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Whitespace-only input is rejected, as for a comment; the trimmed text is sent.
        String content = etReply.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            XMToast.makeText("请输入回复内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (onDialogClickedListener != null) {
            onDialogClickedListener.onClickReply(commentId, content);
        }
        // After a send the dialog dismisses itself, and clearing instance means the next show has
        // nothing old to dismiss.
        dismiss();
        instance = null;
    }

    public interface OnDialogClickedListener {

        void onClickReply(String commentId, String content);
    }
}
