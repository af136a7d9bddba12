/*
 * Callbacks through which the release presenter returns an upload token, an uploaded image URL
 * with its local path, age options and post-release share data.
 */
package com.jalrodex.babytime.record.release;

import com.jalrodex.babytime.main.home.AgeListBean;
import com.jalrodex.common.ivew.BaseMvpView;

import java.util.List;

public interface IReleaseView extends BaseMvpView {

    void onLoadTokenSuc(QiniuTokenBean tokenBean);

    void onUpLoadImgSuc(String imgUrl,String imgPath);

    void onLoadAgeSuc(List<AgeListBean> ageList);

    void onReleaseSuc(ReleaseShareBean shareBean);

}
