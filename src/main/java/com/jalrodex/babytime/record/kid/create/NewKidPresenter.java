/*
 * Runs the two network calls of the kid-creation form: upLoadImg posts the chosen image file and
 * createKid sends the filled form fields. Each call shows progress first and hides it on both
 * success and failure, then reports to the view; failures go to onError.
 */
package com.jalrodex.babytime.record.kid.create;

import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.io.File;
import java.util.HashMap;

public class NewKidPresenter extends BasePresenter<INewKidView> {

    public void upLoadImg(final String path){
        showProgress();
        networkRequest.postImage(UrlName.UPLOAD_IMAGE, null, new File(path), true, new NetworkCallback<UploadImageBean>() {

            @Override
            protected void onSuccess(UploadImageBean response) {
                hideProgress();
                String imgUrl = response.getUrl();
                // The local path is passed back with the server URL so the view can show the file
                // at once and keep the URL for submission.
                getView().onUploadImageSuc(path, imgUrl);
            }

            @Override
            protected void onFail(int errCode, String errMsg) {
                hideProgress();
                getView().onError(errCode, errMsg);
            }
        });
    }

    public void createKid( HashMap<String,String> parameterMap){
        showProgress();
        networkRequest.get("http://app.kidapp.example/baby_baby/born", parameterMap, true, new NetworkCallback<NewKidBean>() {
            @Override
            protected void onSuccess(NewKidBean bean) {
                hideProgress();
                getView().onCreateKidSuc(bean);
            }

            @Override
            protected void onFail(int errCode, String errMsg) {
                hideProgress();
                getView().onError(errCode, errMsg);
            }
        });
    }
}
