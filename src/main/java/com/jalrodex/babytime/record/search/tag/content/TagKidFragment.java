/*
 * Switches among my, nearby and all kid lists through three clickable rows. The active row gets
 * dark text and a visible underline view, and the others get light text and a hidden underline.
 * initView binds the views, recovers any existing child fragments by their tags "ONE", "TWO" and
 * "THREE", and then selects the my-kid list. That list is therefore shown every time this
 * fragment's view is built. Each select method first calls hideFragments, which also resets the
 * styling of all rows, and then highlights its own row and adds or shows its fragment.
 */
package com.jalrodex.babytime.record.search.tag.content;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.babytime.R;
import com.jalrodex.babytime.record.search.tag.content.allkid.AllKidFragment;
import com.jalrodex.babytime.record.search.tag.content.mykid.MyKidFragment;
import com.jalrodex.babytime.record.search.tag.content.nearbykid.NearbyKidFragment;
import com.jalrodex.common.fragment.BaseFragment;

/**
 * Sub-tabs for my, nearby and all kids, using the same lazy add-then-show/hide pattern as the tab
 * activity. The sub-fragments are added to this fragment's child manager into fl_tag_kid.
 */
public class TagKidFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout rlMyKid;
    private RelativeLayout rlNearbyKid;
    private RelativeLayout rlAllKid;
    private TextView tvMyKid;
    private TextView tvNearbyKid;
    private TextView tvAllKid;
    private View vMyKid;
    private View vNearbyKid;
    private View vAllKid;
    private final int FRAGMENT_CONTAINER_ID = R.id.fl_tag_kid;
    private MyKidFragment fragmentMyKid;
    private NearbyKidFragment fragmentNearbyKid;
    private AllKidFragment fragmentAllKid;
    /**
     * Records the last tapped row: 0 for my kid, 1 for nearby, 2 for all. It is written only in
     * onClick and starts at 0, which matches the initial selection.
     */
    private int selectedIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tag_kid;
    }

    @Override
    protected void initView(View view) {
        rlMyKid = view.findViewById(R.id.rl_my_kid);
        rlMyKid.setOnClickListener(this);
        rlNearbyKid = view.findViewById(R.id.rl_nearby_kid);
        rlNearbyKid.setOnClickListener(this);
        rlAllKid = view.findViewById(R.id.rl_all_kid);
        rlAllKid.setOnClickListener(this);

        tvMyKid = view.findViewById(R.id.tv_my_kid);
        tvNearbyKid = view.findViewById(R.id.tv_nearby_kid);
        tvAllKid = view.findViewById(R.id.tv_all_kid);
        vMyKid = view.findViewById(R.id.view_my_kid);
        vNearbyKid = view.findViewById(R.id.view_nearby_kid);
        vAllKid = view.findViewById(R.id.view_all_kid);

        // The lookup uses the child manager because the sub-fragments are nested in this fragment.
        // Reusing instances found here prevents a second copy from being added under the same tag
        // when the view is rebuilt. Each cast assumes that its tag was added with that class.
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentMyKid = (MyKidFragment) fragmentManager.findFragmentByTag("ONE");
        fragmentNearbyKid = (NearbyKidFragment) fragmentManager.findFragmentByTag("TWO");
        fragmentAllKid = (AllKidFragment) fragmentManager.findFragmentByTag("THREE");

        // Selecting my kid here overrides any sub-tab that was showing before the view was
        // rebuilt.
        selectMyKid();
    }

    /**
     * Puts all three rows in the unselected style: light text and no underline.
     */
    private void initViewColor() {
        tvMyKid.setTextColor(getResources().getColor(R.color.color_common_text_light));
        tvNearbyKid.setTextColor(getResources().getColor(R.color.color_common_text_light));
        tvAllKid.setTextColor(getResources().getColor(R.color.color_common_text_light));
        vMyKid.setVisibility(View.GONE);
        vNearbyKid.setVisibility(View.GONE);
        vAllKid.setVisibility(View.GONE);
    }

    private void selectMyKid() {
        hideFragments();
        // Highlighting must come after hideFragments, because that call resets every row to the
        // unselected style.
        tvMyKid.setTextColor(getResources().getColor(R.color.color_common_text));
        vMyKid.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is created only on first selection; after that the existing instance is
        // shown, so its state survives tab switches.
        if (fragmentMyKid == null) {
            fragmentMyKid = new MyKidFragment();
            transaction.add(FRAGMENT_CONTAINER_ID, fragmentMyKid, "ONE");
        } else {
            transaction.show(fragmentMyKid);
        }
        transaction.commit();
    }

    private void selectNearbyKid() {
        hideFragments();
        tvNearbyKid.setTextColor(getResources().getColor(R.color.color_common_text));
        vNearbyKid.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Same lazy pattern as for my kid, under the tag "TWO".
        if (fragmentNearbyKid == null) {
            fragmentNearbyKid = new NearbyKidFragment();
            transaction.add(FRAGMENT_CONTAINER_ID, fragmentNearbyKid, "TWO");
        } else {
            transaction.show(fragmentNearbyKid);
        }
        transaction.commit();
    }

    private void selectAllKid() {
        hideFragments();
        tvAllKid.setTextColor(getResources().getColor(R.color.color_common_text));
        vAllKid.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Same lazy pattern again, under the tag "THREE".
        if (fragmentAllKid == null) {
            fragmentAllKid = new AllKidFragment();
            transaction.add(FRAGMENT_CONTAINER_ID, fragmentAllKid, "THREE");
        } else {
            transaction.show(fragmentAllKid);
        }
        transaction.commit();
    }

    /**
     * 隐藏所有fragment
     */
    private void hideFragments() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentMyKid != null) {
            transaction.hide(fragmentMyKid);
        }
        if (fragmentNearbyKid != null) {
            transaction.hide(fragmentNearbyKid);
        }
        if (fragmentAllKid != null) {
            transaction.hide(fragmentAllKid);
        }
        // Committed on its own before the caller's add-or-show transaction, so the hides are
        // queued first.
        transaction.commit();

        // Resets the styling together with the fragments, so a select method only needs to
        // highlight its own row.
        initViewColor();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_my_kid:
                // The index is recorded before switching and is not checked against the current
                // one, so tapping the active row hides and re-shows the same fragment.
                selectedIndex = 0;
                selectMyKid();
                break;
            case R.id.rl_nearby_kid:
                selectedIndex = 1;
                selectNearbyKid();
                break;
            case R.id.rl_all_kid:
                selectedIndex = 2;
                selectAllKid();
                break;
            default:
                break;
        }
    }
}
