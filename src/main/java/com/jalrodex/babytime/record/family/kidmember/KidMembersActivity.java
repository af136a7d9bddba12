/*
 * Lists the members of one baby whose id comes from the launching route's babyId query parameter.
 * Every resume asks the presenter for that baby's member data, and onLoadSuccess sets the title to
 * the baby's name and gives the adapter the data plus a member count. Because the reload happens
 * on resume, changes made on screens opened from the list show up on return.
 */
package com.jalrodex.babytime.record.family.kidmember;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

public class KidMembersActivity extends BaseMvpActivity<IKidMembersView, KidMembersPresenter> implements IKidMembersView {

    private PtrRecyclerView prvFamilyMembers;
    private String babyId;
    private KidMembersMembersRvAdapter membersRvAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kid_members;
    }

    @NonNull
    @Override
    public KidMembersPresenter createPresenter() {
        return new KidMembersPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once; the same id is used for every reload during this activity's life.
        babyId = getQueryParameter("babyId");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.requestBabyData(babyId);
    }

    private void initView() {
        prvFamilyMembers = (PtrRecyclerView) findView(R.id.prv_family_members_members_list);
        prvFamilyMembers.setMode(PtrRecyclerView.Mode.NONE);
        prvFamilyMembers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        membersRvAdapter = new KidMembersMembersRvAdapter(this);
        prvFamilyMembers.setAdapter(membersRvAdapter);
    }

    @Override
    public void onLoadSuccess(KidMemberBean kidMemberBean, boolean b) {
        // Unlike the family screen, the success flag is ignored here; only a null bean is skipped.
        if (kidMemberBean != null) {
            setTitle(kidMemberBean.getInfo().getName());
            membersRvAdapter.setData(kidMemberBean, getFamilyNum(kidMemberBean));
        }
    }

    /**
     * Counts members with status 0 or 1 for the header; statuses -1, 0, 1 give 2.
     */
    private int getFamilyNum(KidMemberBean kidMemberBean) {
        int num = 0;
        for (KidMemberBean.ListBean itemBean : kidMemberBean.getList()) {
            if (itemBean.getStatus() == 1 || itemBean.getStatus() == 0) {
                num++;
            }
        }
        return num;
    }

    @Override
    public void onError(int i, String s) {

    }
}
