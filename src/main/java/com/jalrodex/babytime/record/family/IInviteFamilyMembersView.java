/*
 * Extends BaseMvpView for InviteMemberBean with one no-argument success callback per family or
 * child action.
 */
package com.jalrodex.babytime.record.family;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IInviteFamilyMembersView extends BaseMvpView<InviteMemberBean> {
    void showHomeSuc();

    void openPubSuc();

    void setParentTitleSuc();

    void onInviteMembersSuc();

    void onBreakRelationSuc();

    void deleteChildSuc();
}
