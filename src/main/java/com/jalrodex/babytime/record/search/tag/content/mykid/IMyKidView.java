/*
 * My-kid view contract, adding onLoadSuc, which MyKidPresenter calls on success.
 */
package com.jalrodex.babytime.record.search.tag.content.mykid;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IMyKidView extends BaseMvpView<MyKidBean> {

    void onLoadSuc(MyKidBean response, boolean refresh);

}
