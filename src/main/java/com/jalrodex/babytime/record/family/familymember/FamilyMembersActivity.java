/*
 * Shows a list of babies and the members of one selected baby, or an empty state with a link to
 * add a baby. Each resume asks the presenter for the baby list; requestBabySuc then picks a baby
 * and asks for its member data, and onLoadSuccess hands the stored baby list, a title bean and the
 * member data to the adapter together. selectedBabyId and familyBaBysBean are the state shared
 * across these callbacks, so the baby list must arrive before member data is shown. The title bar
 * button and the empty-state text both open the same new-kid route.
 */
package com.jalrodex.babytime.record.family.familymember;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.babytime.R;
import com.jalrodex.babytime.record.family.kidmember.KidMemberBean;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.widget.PtrRecyclerView;

public class FamilyMembersActivity extends BaseMvpActivity<IFamilyMemberView, FamilyMemberPresenter> implements IFamilyMemberView {

    private TextView tvNewKid;
    private LinearLayout llHaveKid;
    private LinearLayout llNoKid;
    private PtrRecyclerView prvFamilyMember;
    private FamilyMemberHomeAdapter homeAdapter;
    /**
     * Set only when the user taps a different baby and kept across resumes, so a reload after
     * returning keeps that baby selected; empty until the first tap.
     */
    private String selectedBabyId;
    /**
     * Last non-empty baby list, passed to the adapter with each member load, so it must be set
     * before onLoadSuccess uses it.
     */
    private FamilyBaBysBean familyBaBysBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_members;
    }


    @NonNull
    @Override
    public FamilyMemberPresenter createPresenter() {
        return new FamilyMemberPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("家庭成员");
        titleBar.setRightImage(R.drawable.member_add);
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(FamilyMembersActivity.this, "jalrodex://newKid");
            }
        });
        initView();
    }

    @Override
    public void requestBabySuc(final FamilyBaBysBean familyBaBysBean) {
        // A null or empty baby list shows the empty state and requests no member data;
        // familyBaBysBean then keeps its previous value.
        if (familyBaBysBean.getBabies() != null && familyBaBysBean.getBabies().size() > 0) {
            this.familyBaBysBean = familyBaBysBean;
            llHaveKid.setVisibility(View.VISIBLE);
            llNoKid.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(selectedBabyId)) {
                presenter.requestBabyData(selectedBabyId);
            } else {
                // With nothing tapped yet, the first baby is loaded, but selectedBabyId stays
                // empty.
                presenter.requestBabyData(familyBaBysBean.getBabies().get(0).getBabyId());
            }
        } else {
            llHaveKid.setVisibility(View.GONE);
            llNoKid.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        llHaveKid = (LinearLayout) findViewById(R.id.ll_havaKid);
        llNoKid = (LinearLayout) findViewById(R.id.ll_nokid);
        tvNewKid = (TextView) findViewById(R.id.tv_newKids);
        tvNewKid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(FamilyMembersActivity.this, "jalrodex://newKid");
            }
        });
        prvFamilyMember = (PtrRecyclerView) findViewById(R.id.prv_family_members);
        prvFamilyMember.setMode(PtrRecyclerView.Mode.NONE);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvFamilyMember.setLayoutManager(llMgr);
        homeAdapter = new FamilyMemberHomeAdapter(this);

        homeAdapter.setOnHomeItemClickListener(new FamilyMemberHomeAdapter.OnHomeItemClickListener() {
            @Override
            public void onHomeClick(String babyId) {
                // Tapping the already selected baby does nothing, so no repeat request is made; a
                // null selectedBabyId never equals a real id, so the first tap always loads.
                if (!TextUtils.equals(selectedBabyId, babyId)) {
                    selectedBabyId = babyId;
                    presenter.requestBabyData(babyId);
                }
            }
        });
        prvFamilyMember.setAdapter(homeAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume rather than onCreate lets the list pick up babies added on the
        // new-kid screen after returning.
        presenter.requestFamilyBabies();
    }

    @Override
    public void onLoadSuccess(KidMemberBean kidMemberBean, boolean b) {
        // Only loads flagged true are shown; the adapter gets the baby list, the title bean and
        // the raw member data in one call.
        if (kidMemberBean != null && b) {
            FamilyMemberTitleBean titleBean = new FamilyMemberTitleBean();
            titleBean.babyName = kidMemberBean.getInfo().getName();
            titleBean.memberNum = getFamilyNum(kidMemberBean);
            homeAdapter.setData(familyBaBysBean, titleBean, kidMemberBean);
        }
    }

    /**
     * Counts members whose status is 0 or 1; other statuses, such as -1, are left out. Statuses 1,
     * 0, -1, 1 give 3.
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
