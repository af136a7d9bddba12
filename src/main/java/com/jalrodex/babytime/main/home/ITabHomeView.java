/*
 * View contract for the home tab: besides BaseMvpView typed on TabHomeBean, it receives paired
 * success and failure results for an upload token and for a release, and an age list.
 */
package com.jalrodex.babytime.main.home;

import com.jalrodex.babytime.record.release.QiniuTokenBean;
import com.jalrodex.babytime.record.release.ReleaseShareBean;
import com.jalrodex.common.ivew.BaseMvpView;

import java.util.List;

public interface ITabHomeView extends BaseMvpView<TabHomeBean> {

    void onLoadTokenSuc(QiniuTokenBean response);

    void onLoadTokenFail(int code, String message);

    void onReleaseSuc(ReleaseShareBean response);

    void onReleaseFail(int code, String message);

    void onLoadAgeSuc(List<AgeListBean> response);

}
