/*
 * Shows one of two child pages in a single container and keeps a tab indicator in step with the
 * choice. Every switch first hides whichever children exist and clears both indicators, then
 * either adds the chosen child under its tag or shows the instance it already holds. The two child
 * fields start null and are filled either by a tag lookup in onViewCreated or on first selection,
 * so the tags used to add and to look up must stay the same. The kid page is selected as soon as
 * the view is created.
 */
package com.jalrodex.babytime.main.foucus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.foucus.kid.FocusKidFragment;
import com.jalrodex.babytime.main.foucus.nearby.FocusNearbyFragment;
import com.jalrodex.common.fragment.BaseFragment;
import com.jalrodex.common.route.UriDispatcher;

public class TabFocusFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Both children are added to this one container, so show and hide alone decide which page is
     * visible.
     */
    private final int FRAGMENT_CONTAINER_ID = R.id.fl_focus;

    /**
     * Null until found by tag in onViewCreated or created on first selection; hideFragments skips
     * a null child.
     */
    private FocusKidFragment fragmentKid;
    private FocusNearbyFragment fragmentNearby;

    private RelativeLayout rlKid;
    private RelativeLayout rlNearby;

    /**
     * Indicator views under each tab: initSelectedView hides both, then the select method shows
     * one.
     */
    private View viewKid;
    private View viewNearby;

    private TextView tvSearch;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_focus;
    }

    @Override
    protected void initView(View view) {
        rlKid = view.findViewById(R.id.rl_focus_kid);
        rlKid.setOnClickListener(this);
        rlNearby = view.findViewById(R.id.rl_focus_nearby);
        rlNearby.setOnClickListener(this);
        // The nearby tab row starts hidden, and nothing in this class makes it visible again.
        rlNearby.setVisibility(View.GONE);

        viewKid = view.findViewById(R.id.view_focus_kid);
        viewNearby = view.findViewById(R.id.view_focus_nearby);

        tvSearch = view.findViewById(R.id.tv_focus_search);
        tvSearch.setOnClickListener(this);


    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Children restored with a recreated activity are taken up again instead of added twice.
        fragmentKid = (FocusKidFragment) getFragmentManager().findFragmentByTag("ONE");
        fragmentNearby = (FocusNearbyFragment) getFragmentManager().findFragmentByTag("two");

        // selectKid uses viewKid, so initView must already have found the views.
        selectKid();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initSelectedView() {
        viewKid.setVisibility(View.GONE);
        viewNearby.setVisibility(View.GONE);
    }

    /**
     * Hides every child that exists in one transaction, so only the child shown afterwards stays
     * visible; a null child has never been added and is skipped.
     */
    private void hideFragments() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentKid != null) {
            transaction.hide(fragmentKid);
        }
        if (fragmentNearby != null) {
            transaction.hide(fragmentNearby);
        }
        transaction.commitAllowingStateLoss();
        initSelectedView();
    }

    /**
     * On the first call fragmentKid is null, so a new page is added under tag "ONE", the tag
     * onViewCreated looks up. Later calls only show the existing instance. The hiding transaction
     * is committed before this one begins.
     */
    private void selectKid() {
        hideFragments();
        viewKid.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentKid == null) {
            fragmentKid = new FocusKidFragment();
            transaction.add(FRAGMENT_CONTAINER_ID, fragmentKid, "ONE");
        } else {
            transaction.show(fragmentKid);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Works the same way as selectKid, but for the nearby page under tag "two".
     */
    private void selectNearby() {
        hideFragments();
        viewNearby.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentNearby == null) {
            fragmentNearby = new FocusNearbyFragment();
            transaction.add(FRAGMENT_CONTAINER_ID, fragmentNearby, "two");
        } else {
            transaction.show(fragmentNearby);
        }
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        // Routes each click by the id of the tapped view, and only the three ids set up in
        // initView get a listener.
        switch (view.getId()) {
            case R.id.rl_focus_kid:
                selectKid();
                break;
            case R.id.rl_focus_nearby:
                selectNearby();
                break;
            case R.id.tv_focus_search:
                UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://myFocus");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
