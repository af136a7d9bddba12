/*
 * Makes the edit-kid screen's network calls: it loads a kid's profile, uploads a picked image file
 * and submits the updated profile, reporting each result or error to IEditKidView. Every call
 * shows progress first and hides it in both the success and failure callbacks.
 */
package com.jalrodex.babytime.record.kid.edit;

import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.io.File;
import java.util.HashMap;

public class EditKidPresenter extends BasePresenter<IEditKidView> {

    //获取小孩资料
    public void requestKidInfo(String babyId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("babyId", babyId);
        networkRequest.get("https://app.kidservice.example/baby_baby/info", params, true, new NetworkCallback<EditKidBean>() {
            @Override
            protected void onSuccess(EditKidBean bean) {
                hideProgress();
                // true marks this as a fresh load of the profile.
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    //上传图片
    public void upLoadImg(String s) {
        showProgress();
        // The File is built from the local path returned by the photo picker; on success only the
        // server URL is passed on, and the activity keeps it as the avatar.
        networkRequest.postImage(UrlName.UPLOAD_IMAGE, null, new File(s), true, new NetworkCallback<UploadImageBean>() {
            @Override
            protected void onSuccess(UploadImageBean response) {
                hideProgress();
                String imgUrl = response.getUrl();
                getView().onUploadImageSuc(imgUrl);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    //更新小孩信息
    public void updateKidInfo(String avatar, String name, String genderCode, String birthday,
                              String cityCode, String relation, String babyId, String desc) {
        showProgress();
        // Some keys differ from the argument names: genderCode is sent as gender and cityCode as
        // city, and desc may be empty because the activity does not check it.
        HashMap<String, String> params = new HashMap<>();
        params.put("avatar", avatar);
        params.put("name", name);
        params.put("gender", genderCode);
        params.put("birthday", birthday);
        params.put("city", cityCode);
        params.put("relation", relation);
        params.put("babyId", babyId);
        params.put("desc", desc);
        // The update is sent as a GET with every field as a parameter; the response body is not
        // read, and success only triggers updateKidInfoSuc.
        networkRequest.get("https://app.kidservice.example/baby_baby/update", params, true, new NetworkCallback() {

            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().updateKidInfoSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
