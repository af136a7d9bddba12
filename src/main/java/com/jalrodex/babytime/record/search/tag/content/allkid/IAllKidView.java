/*
 * View contract for the all-kid screen, typed on AllKidBean; AllKidFragment implements it.
 */
package com.jalrodex.babytime.record.search.tag.content.allkid;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IAllKidView extends BaseMvpView<AllKidBean> {

}
