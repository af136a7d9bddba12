/*
 * Sends the profile screen's two network requests. Each shows progress before sending, hides it in
 * both callbacks, then forwards the result to the view. requestModifyUserData sends the avatar
 * link and name as GET parameters. requestImageUrl posts a local file and passes the returned
 * UploadImageBean to the view.
 */
package com.jalrodex.babytime.main.mine.modifydata;

import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.io.File;
import java.util.HashMap;

public class ModifyMineDataPresenter extends BasePresenter<IModifyMineDataView> {

    public void requestModifyUserData(String path, String userName) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        // The activity passes its current avatar link here, not a local file path.
        params.put("image", path);
        params.put("name", userName);
        networkRequest.get("http://app.example/user_me/changeinfo", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                getView().onLoadSuccess(data, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestImageUrl(String imgLocalPath) {
        showProgress();
        // Builds a File from the path the picker returned; the view's upLoadImageSuc takes its URL
        // from the result.
        networkRequest.postImageOnly("http://app.example/upload/img", new File(imgLocalPath), true, new NetworkCallback<UploadImageBean>() {
            @Override
            protected void onSuccess(UploadImageBean data) {
                hideProgress();
                getView().upLoadImageSuc(data);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

}
