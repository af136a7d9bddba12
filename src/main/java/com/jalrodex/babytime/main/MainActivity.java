/*
 * Builds a bottom tab bar from TabInfo entries and swaps tab contents inside one FragmentManager.
 * selectTab adds a tab's fragment the first time it is picked and afterwards only shows or hides
 * it, so each tab keeps its state. The starting tab comes from the launching intent, or from a
 * later intent. EventBus events either return to home or toggle unread dots. onNewIntent can also
 * hand a draft to the home fragment for upload, and the EventBus registration in onCreate is
 * paired with the unregister in onDestroy.
 */
package com.jalrodex.babytime.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.foucus.TabFocusFragment;
import com.jalrodex.babytime.main.home.TabHomeFragment;
import com.jalrodex.babytime.main.mine.TabMineFragment;
import com.jalrodex.babytime.main.mine.draft.DraftListBean;
import com.jalrodex.babytime.main.msg.TabMsgFragment;
import com.jalrodex.common.activity.BaseActivity;
import com.jalrodex.common.eventBus.LogoutEvent;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.widget.tab.TabIndicator;
import com.jalrodex.common.widget.tab.TabInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The launcher: four tabs (home, focus, messages, mine) whose fragments are kept and switched by hide/show.
 */
public class MainActivity extends BaseActivity {
    public static final int TAB_HOME = 0;
    public static final int TAB_FOCUS = 1;
    public static final int TAB_MSG = 2;
    public static final int TAB_MINE = 3;

    // The last recorded video and its cover frames, set by the recorder screens and read by ReleaseActivity.
    public static String videoFile;
    public static String[] thum;

    /**
     * Built in onCreate; each array index equals a TAB_ constant, which selectTab, getTabFragment
     * and showDot rely on.
     */
    private TabInfo[] tabs;
    /**
     * -1 means nothing is selected yet, so the first selectTab call is never skipped as a repeat.
     */
    private int currentTab = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The focus, message and mine tabs pass this URI to their indicator as the unsigned jump;
        // the home tab passes null.
        Uri login = Uri.parse("jalrodex://login");
        tabs = new TabInfo[]{
                new TabInfo("首页", TabHomeFragment.class, null, R.drawable.ic_tab_home, null, null),
                new TabInfo("关注", TabFocusFragment.class, null, R.drawable.ic_tab_focus, login, null),
                new TabInfo("消息", TabMsgFragment.class, null, R.drawable.ic_tab_msg, login, null),
                new TabInfo("我的", TabMineFragment.class, null, R.drawable.ic_tab_mine, login, null)};
        LinearLayout llTabs = findViewById(R.id.ll_tabs);
        for (int i = 0; i < tabs.length; i++) {
            TabIndicator indicator = (TabIndicator) LayoutInflater.from(this).inflate(R.layout.tab_indicator, llTabs, false);
            ((ImageView) indicator.findViewById(R.id.iv_tab_icon)).setImageResource(tabs[i].getIcon());
            ((TextView) indicator.findViewById(R.id.tv_tab_label)).setText(tabs[i].getTag());
            indicator.setJump(tabs[i].getJumpUriUnsigned(), tabs[i].getJumpUriSigned());
            final int index = i;
            indicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tabs[i].setIndicator(indicator);
            llTabs.addView(indicator);
        }
        // Falls back to the home tab when the intent has no tab extra. An out-of-range value makes
        // selectTab return early, which leaves no tab shown.
        selectTab(getIntent().getIntExtra(UriDispatcher.EXTRA_TAB_ID, TAB_HOME));
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one rather than the one
        // that created the activity.
        setIntent(intent);
        if (intent.hasExtra(UriDispatcher.EXTRA_TAB_ID)) {
            selectTab(intent.getIntExtra(UriDispatcher.EXTRA_TAB_ID, TAB_HOME));
        }
        String key = intent.getStringExtra("new_intent_key");
        if ("release_submit".equals(key) || "release_re_upload".equals(key)) {
            selectTab(TAB_HOME);
            // Runs the pending transaction now, so a home fragment just added by selectTab can be
            // found by getTabFragment. Without it the lookup could return null on first use.
            getSupportFragmentManager().executePendingTransactions();
            DraftListBean.DraftBean draft = (DraftListBean.DraftBean) intent.getSerializableExtra("release_submit_draft");
            if ("release_re_upload".equals(key)) {
                // a draft (status 4) or a failed task (6) published again
                ((TabHomeFragment) getTabFragment(TAB_HOME)).reUpload(draft);
            } else {
                ((TabHomeFragment) getTabFragment(TAB_HOME)).qiniuUpload(draft);
            }
        }
    }

    /**
     * Adds or shows the chosen tab's fragment, hides every other existing one and recolours all
     * labels, all in one transaction. Repeats and out-of-range indices return early. Example:
     * going from home (0) to a never-opened mine (3) hides home and adds mine under its tag.
     */
    public void selectTab(int index) {
        if (index < 0 || index >= tabs.length || index == currentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // The tab label doubles as the fragment tag, so labels must stay unique.
            Fragment fragment = fm.findFragmentByTag(tabs[i].getTag());
            if (i == index) {
                if (fragment == null) {
                    ft.add(tabs[i].getContentId(), Fragment.instantiate(this, tabs[i].getClss().getName(), tabs[i].getArgs()), tabs[i].getTag());
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
            TabIndicator indicator = tabs[i].getIndicator();
            ((TextView) indicator.findViewById(R.id.tv_tab_label)).setTextColor(ContextCompat.getColor(this,
                    i == index ? R.color.color_theme : R.color.color_common_text_light));
            indicator.setSelected(i == index);
        }
        // Allows the commit after state is saved, so a switch from onNewIntent or an event does
        // not throw. Such a change may be lost on restore.
        ft.commitAllowingStateLoss();
        currentTab = index;
    }

    /**
     * Returns null before the tab's fragment is added, or while its add is still pending. The
     * index is not range-checked.
     */
    public Fragment getTabFragment(int index) {
        return getSupportFragmentManager().findFragmentByTag(tabs[index].getTag());
    }

    @Subscribe
    public void onEvent(NotLoginEvent event) {
        selectTab(TAB_HOME);
    }

    @Subscribe
    public void onEvent(LogoutEvent event) {
        selectTab(TAB_HOME);
    }

    @Subscribe
    public void onEvent(UnReadCountEvent event) {
        showDot(TAB_MSG, event.count > 0);
    }

    @Subscribe
    public void onEvent(UnReadFamilyEvent event) {
        // count is an Integer, so null counts as zero and hides the dot rather than failing on
        // unboxing.
        showDot(TAB_HOME, event.count != null && event.count > 0);
    }

    private void showDot(int index, boolean show) {
        if (show) {
            tabs[index].getIndicator().showDot();
        } else {
            tabs[index].getIndicator().hideDot();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
