/*
 * Declares the callbacks a kid-detail screen receives from its presenter: detail pages, follow
 * status and age options.
 */
package com.jalrodex.babytime.record.kid.detail;

import com.jalrodex.babytime.main.home.AgeListBean;
import com.jalrodex.common.ivew.BaseMvpView;

import java.util.List;

public interface IKidDetailView extends BaseMvpView<KidDetailBean> {

    void getAttentionStatusSuc(int followStatus);

    void requestAgeSuc(List<AgeListBean> response);

}
