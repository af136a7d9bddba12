/*
 * Lets the user edit their name and avatar. The starting values come from query parameters and are
 * shown on screen. Picking one cropped photo sends its local path to the presenter for upload, and
 * the returned URL replaces the avatar link and image. The title bar's right button submits that
 * link with the trimmed name. Success shows a toast and closes the screen; any error shows a
 * failure toast.
 */
package com.jalrodex.babytime.main.mine.modifydata;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.util.XMToast;

import java.util.ArrayList;

public class ModifyMineDataActivity extends BaseMvpActivity<IModifyMineDataView, ModifyMineDataPresenter> implements IModifyMineDataView, View.OnClickListener {
    /**
     * Passed to the photo picker so that only one photo can be chosen.
     */
    private static final int REQUEST_PIC_MAX_SIZE = 1;
    /**
     * Matched in onActivityResult to recognise the picker's result.
     */
    private static final int REQUEST_CHANGE_PHOTO_CODE = 4;
    private FrameLayout flChangePhoto;
    private RoundedImageView rivAvatar;
    private EditText etModifyName;
    /**
     * avatarLink starts as the passed link and changes only after an upload succeeds. This is the
     * value submitted, so a picked photo whose upload failed is not sent.
     */
    private String name, avatarLink;
    private String imgLocalPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modifyminedata;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        name = getQueryParameter("name");
        avatarLink = getQueryParameter("avatar");
        setTitle("修改资料");
        titleBar.setRightText("完成");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goFinish();
            }
        });
        initView();
    }

    private void goFinish() {
        String userName = etModifyName.getText().toString().trim();
        // A name that is blank after trimming shows a prompt and sends no request.
        if (TextUtils.isEmpty(userName)) {
            XMToast.makeText("请填写姓名", Toast.LENGTH_SHORT).show();
        } else {
            presenter.requestModifyUserData(avatarLink, userName);
        }
    }

    private void initView() {
        flChangePhoto = (FrameLayout) findViewById(R.id.fl_change_photo);
        flChangePhoto.setOnClickListener(this);
        rivAvatar = (RoundedImageView) findViewById(R.id.riv_avatar);
        // Skips loading when no avatar link was passed, leaving the layout's default image.
        if (!TextUtils.isEmpty(avatarLink)) {
            Picasso.with(this).load(avatarLink).fit().into(rivAvatar);
        }
        etModifyName = (EditText) findViewById(R.id.et_modify_name);
        etModifyName.setText(name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_change_photo:
                goChangePhoto();
                break;
        }
    }

    private void goChangePhoto() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("max_num", REQUEST_PIC_MAX_SIZE);
        intent.putExtra("extra_is_crop", true);
        startActivityForResult(intent, REQUEST_CHANGE_PHOTO_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the extras only for this request code with RESULT_OK. get(0) expects the picker to
        // return at least one path.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CHANGE_PHOTO_CODE) {
            ArrayList<String> selectedPhotos = data.getStringArrayListExtra("extra_result");
            imgLocalPath = selectedPhotos.get(0);
            presenter.requestImageUrl(imgLocalPath);
        }
    }

    @Override
    public void upLoadImageSuc(UploadImageBean bean) {
        // Stores the uploaded URL before showing it, so the next submit sends the new avatar.
        avatarLink = bean.getUrl();
        Picasso.with(this).load(bean.getUrl()).centerCrop().fit().into(rivAvatar);
    }

    @Override
    public void onLoadSuccess(Object data, boolean isRefresh) {
        XMToast.makeText("资料更改成功！", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onError(int type, String message) {
        // Both the upload and the modify request report failures here, so a failed upload also
        // shows the profile-change failure message.
        XMToast.makeText("资料更改失败！", Toast.LENGTH_SHORT).show();
    }

    @NonNull
    @Override
    public ModifyMineDataPresenter createPresenter() {
        return new ModifyMineDataPresenter();
    }
}
