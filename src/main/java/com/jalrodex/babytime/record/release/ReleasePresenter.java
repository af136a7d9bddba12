/*
 * Runs the release screen's network calls and reports each result to an IReleaseView.
 * downLoadToken fetches an upload token, upLoadImg posts a local image file and returns its remote
 * URL together with the original path, and loadAgeList fetches the age options for one baby. The
 * image and age requests show progress first and hide it on success and on failure alike.
 */
package com.jalrodex.babytime.record.release;

import com.jalrodex.babytime.main.home.AgeListBean;
import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ReleasePresenter extends BasePresenter<IReleaseView> {

    public void downLoadToken() {
        // No progress indicator is shown for this request, so the view gets no loading feedback
        // while the token is fetched.
        networkRequest.get("http://app.babyapp.example/utils_qiniu/gettoken", null, true, new NetworkCallback<QiniuTokenBean>() {
            @Override
            protected void onSuccess(QiniuTokenBean tokenBean) {
                getView().onLoadTokenSuc(tokenBean);
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }

    public void upLoadImg(String imgPath) {
        showProgress();
        networkRequest.postImage(UrlName.UPLOAD_IMAGE, null, new File(imgPath), true, new NetworkCallback<UploadImageBean>() {
            @Override
            protected void onSuccess(UploadImageBean bean) {
                hideProgress();
                // The bean's URL is handed on together with imgPath, so the view can pair the
                // remote address with the image that was picked.
                String uuid = bean.getUrl();
                getView().onUpLoadImgSuc(uuid, imgPath);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void loadAgeList(String babyId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        // The age list is scoped to a single baby through the babyId query parameter.
        params.put("babyId",babyId);
        networkRequest.get("http://app.babyapp.example/feed_publish/ages", params, true, new NetworkCallback<List<AgeListBean>>() {
            @Override
            protected void onSuccess(List<AgeListBean> ageList) {
                hideProgress();
                getView().onLoadAgeSuc(ageList);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code,message);

            }
        });

    }
}
