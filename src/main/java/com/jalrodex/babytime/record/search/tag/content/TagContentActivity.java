/*
 * Shows tag content in two tabs, kid and nearby, each backed by a fragment in the same container.
 * Switching tabs first runs hideFragments, which hides both fragments in one transaction and
 * unchecks both tabs. The chosen tab is then checked, and its fragment is either added under its
 * tag the first time or shown again afterwards, in a second transaction. After recreation the
 * fragments are looked up by those tags, so the manager's restored instances are reused rather
 * than added again.
 */
package com.jalrodex.babytime.record.search.tag.content;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseActivity;

public class TagContentActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private CheckedTextView tvKid;
    private CheckedTextView tvNearby;
    private ImageView ivShare;
    /**
     * Both tab fragments share this container, so only hide and show decide which one is visible.
     */
    private final int FRAGMENT_CONTAINER_ID = R.id.fl_tag_content;
    private TagKidFragment fragmentKid;
    private TagNearbyFragment fragmentNearby;
    /**
     * Set on each tab tap but not read in this class; which tab is shown is decided by the select
     * methods.
     */
    private boolean isKidChecked = true; // 默认选中宝宝


    @Override
    protected int getLayoutId() {
        return R.layout.activity_tag_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookup tags must match the ones passed to add exactly, including case: "ONE" for kid
        // and "two" for nearby.
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentKid = (TagKidFragment) fragmentManager.findFragmentByTag("ONE");
            fragmentNearby = (TagNearbyFragment) fragmentManager.findFragmentByTag("two");
        }
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_tag_content_back);
        ivBack.setOnClickListener(this);
        tvKid = findViewById(R.id.tv_tag_content_kid);
        tvKid.setOnClickListener(this);
        tvNearby = findViewById(R.id.tv_tag_content_nearby);
        tvNearby.setOnClickListener(this);
        ivShare =  findViewById(R.id.iv_tag_content_share);
        ivShare.setOnClickListener(this);

        // The kid tab is always selected here, including after recreation, because selectKid hides
        // every fragment and then shows the kid one.
        selectKid();
    }

    private void initTab() {
        tvKid.setChecked(false);
        tvNearby.setChecked(false);
    }

    /**
     * 隐藏所有Fragment
     */
    private void hideFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentKid != null) {
            transaction.hide(fragmentKid);
        }

        if (fragmentNearby != null) {
            transaction.hide(fragmentNearby);
        }

        // This commit comes before the select method's own commit, so the hides are applied before
        // the show or add that follows.
        transaction.commit();

        // Unchecks both tabs so that the caller can check only the one it selects.
        initTab();
    }

    private void selectKid() {
        hideFragments();

        tvKid.setChecked(true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // On first use the fragment is created and tagged so that it can be found again after
        // recreation; later calls only show it.
        if (fragmentKid == null) {
            fragmentKid = new TagKidFragment();
            transaction.add(FRAGMENT_CONTAINER_ID, fragmentKid, "ONE");
        } else {
            transaction.show(fragmentKid);
        }
        transaction.commit();

    }

    private void selectNearby() {
        hideFragments();
        tvNearby.setChecked(true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentNearby == null) {
            fragmentNearby = new TagNearbyFragment();
            transaction.add(FRAGMENT_CONTAINER_ID, fragmentNearby, "two");
        } else {
            transaction.show(fragmentNearby);
        }
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_tag_content_back:
                // The back icon closes the screen.
                finish();
                break;
            case R.id.tv_tag_content_kid:
                isKidChecked = true;
                selectKid();
                break;
            case R.id.tv_tag_content_nearby:
                isKidChecked = false;
                selectNearby();
                break;
            default:
                break;
        }
    }
}
