/*
 * View callbacks for the family screen: the base view typed to KidMemberBean, plus a baby-list
 * callback.
 */
package com.jalrodex.babytime.record.family.familymember;

import com.jalrodex.babytime.record.family.kidmember.KidMemberBean;
import com.jalrodex.common.ivew.BaseMvpView;

public interface IFamilyMemberView extends BaseMvpView<KidMemberBean> {
    void requestBabySuc(FamilyBaBysBean familyBaBysBean);
}
