/*
 * View callbacks for one baby's member list, typed to KidMemberBean.
 */
package com.jalrodex.babytime.record.family.kidmember;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IKidMembersView extends BaseMvpView<KidMemberBean> {

}
