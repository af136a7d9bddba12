/*
 * Extends the base category view with callbacks for the age-list result and the token result.
 */
package com.jalrodex.babytime.record.category;

import com.jalrodex.babytime.main.home.AgeListBean;
import com.jalrodex.common.ivew.BaseMvpView;

import java.util.List;

public interface ICategoryView extends BaseMvpView<CategoryBean> {
    void onLoadAgeSuc(List<AgeListBean> ageListBeans);

    void onLoadTokenSuc(Object response);
}
