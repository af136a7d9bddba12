/*
 * Base for dialog fragments that fill the window with a light no-title theme and a layout chosen
 * by the subclass. onCreateDialog and onCreateView are final, so subclasses customize only through
 * getLayoutId, getWindowColor, getTransAnimation and the onCreateDialog(Dialog) hook. Requests
 * made through networkRequest are cleared in onDestroy.
 */
package com.jalrodex.common.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrodex.common.network.NetworkRequest;

public abstract class BaseFullScreenDialogFragment extends DialogFragment {


    protected Dialog dialog;

    protected final NetworkRequest networkRequest = new NetworkRequest();

    @Override
    public void onDestroy() {
        super.onDestroy();
        networkRequest.clear();
    }

    @Override
    @NonNull
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle must come before super.onCreateDialog, which reads the theme when it builds the
        // Dialog.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The default color 0 gives a fully transparent window background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getWindowColor()));
        if (getTransAnimation() != 0) {
            dialog.getWindow().getAttributes().windowAnimations = getTransAnimation();
        }
        this.dialog = dialog;
        // Runs after the dialog field is set, so the hook can use either the argument or the
        // field.
        onCreateDialog(dialog);
        return dialog;
    }


    protected void onCreateDialog(Dialog dialog) {
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected int getWindowColor() {
        return 0;
    }

    protected int getTransAnimation() {
        return 0;
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getLayoutId is called twice and must return the same nonzero id both times.
        if (getLayoutId() == 0) {
            throw new RuntimeException("必须设置layoutId");
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        // A click on the root dismisses the dialog. Child views that have their own click
        // listeners consume their clicks, so those clicks never reach this listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void dismiss() {
        // DialogFragment.dismiss commits a transaction and throws IllegalStateException once the
        // host's state is saved. The catch only logs the exception, so in that case the dialog
        // stays shown.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
