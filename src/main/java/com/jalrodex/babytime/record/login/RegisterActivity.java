/*
 * Collects a nickname and optional avatar to finish sign-up for the phone and verification code
 * passed in as query parameters. Tapping the avatar frame opens PhotoPickerActivity, and the
 * picked path goes to the presenter for upload. onUpLoadImgSuc keeps the returned url in imgUrl
 * and previews the local file. Submit sends phone, code, imgUrl and nickname to the presenter, and
 * onRegisterSuc stores the user's id and sign, announces the login and moves to the main route.
 */
package com.jalrodex.babytime.record.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.util.UserConfig;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.eventBus.LoginEvent;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseMvpActivity<IRegisterView, RegisterPresenter> implements
        IRegisterView, View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    private FrameLayout flAvatar;
    private RoundedImageView ivAvatar;
    private EditText etNickname;
    private TextView tvSubmit;

    private String phone;
    private String code;
    /**
     * Server url of the uploaded avatar; it stays null until an upload succeeds, and register then
     * sends no avatar.
     */
    private String imgUrl;

    private final String TAG = "RegisterActivity";
    /**
     * Request code matched in onActivityResult to recognise the picker's result.
     */
    private final int REQUEST_CODE_TAKE_PICTURE = 0;

    @NonNull
    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("注册");
        // phone and code come from query parameters of the route that opened this screen and are
        // passed unchanged to register.
        phone = getQueryParameter("phone");
        code = getQueryParameter("code");
        flAvatar = findViewById(R.id.fl_register_avatar);
        flAvatar.setOnClickListener(this);
        ivAvatar = findViewById(R.id.iv_register_avatar);
        etNickname = findViewById(R.id.et_register_nickname);
        tvSubmit = findViewById(R.id.tv_register_submit);
        tvSubmit.setOnClickListener(this);
    }


    @Override
    public void onUpLoadImgSuc(String imgUrl, final String imgPath) {
        // Only the remote url is kept for registration; the local path is used just to show a
        // preview.
        this.imgUrl = imgUrl;
        // Picasso errors are caught and dropped, so a failed preview does not stop the stored url
        // from being used.
        try {
            Picasso.with(this).load(new File(imgPath)).into(ivAvatar);
        } catch (Exception e) {

        }
    }

    @Override
    public void onRegisterSuc(LoginBean response) {
        if (!TextUtils.isEmpty(response.getTip())) {
            XMToast.makeText(response.getTip(), 1).show();
        }
        // Stores the new user's id and sign, then hands the same sign to the shared HttpConnection
        // instance.
        UserConfig.setUserInfo(response.getUser().getUserId(), response.getUser().getSign());
        HttpConnection.getInstance().setSign(response.getUser().getSign());
        // Subscribers get a LoginEvent with the full response before this screen routes to main
        // and finishes, which removes it from the back stack.
        EventBus.getDefault().post(new LoginEvent(response));
        UriDispatcher.getInstance().dispatch(this, "jalrodex://main");
        finish();
    }

    @Override
    public void onLoadSuccess(Object response, boolean isRefresh) {

    }

    @Override
    public void onError(int errorCode, String message) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_register_avatar:
                selectImage();
                break;
            case R.id.tv_register_submit:
                // Only fully empty text is rejected; a nickname of only spaces passes here and is
                // sent as an empty string after trim.
                if (TextUtils.isEmpty(etNickname.getText())) {
                    XMToast.makeText("请输入昵称", 0).show();
                    break;
                }
                String nickname = etNickname.getText().toString().trim();
                presenter.register(phone, code, imgUrl, nickname);
                break;
        }
    }

    /**
     * 拍照或者选图片
     */
    private void selectImage() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // Limits the picker to one image and asks it to crop the result.
        intent.putExtra("max_num", 1);
        intent.putExtra("extra_is_crop", true);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE:
                    List<String> list = data.getStringArrayListExtra(
                            "extra_result");

                    // Only the first path is uploaded; a missing or empty list leaves the avatar
                    // unchanged.
                    if (list != null && !list.isEmpty()) {
                        final String imgPath = list.get(0);
                        presenter.upLoadImg(imgPath);
                    }
                    break;
            }
        }
    }

}
