/*
 * Runs a two-tab search screen where one text field drives both a baby search (tab 0) and a user
 * search (tab 1). The pager and the tab strip share one SearchTabViewAdapter. The activity keeps a
 * separate query per tab: every edit is copied into the current tab's key, and that key is put
 * back into the field when the tab changes. The keyboard's search action, or a return to the
 * screen with a non-empty key, passes the current tab's key to that tab's fragment. currentPage
 * must track the pager so that edits and searches reach the right tab.
 */
package com.jalrodex.babytime.record.focus.search2;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.babytime.R;
import com.jalrodex.babytime.record.focus.search2.kid.SearchNearbyFragment;
import com.jalrodex.babytime.record.focus.search2.user.SearchUserFragment;
import com.jalrodex.common.activity.BaseActivity;

public class FocusSearch2Activity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SearchTabViewAdapter tabAdapter;
    private EditText etSearch;
    private ImageView ivClear;
    private TextView tvSearch;
    /**
     * Index of the selected tab. 0 is the baby tab and 1 the user tab, in the same order as the
     * adapter's titles.
     */
    private int currentPage = 0;
    private SearchUserFragment userFragment;
    private SearchNearbyFragment nearbyFragment;
    /**
     * One remembered query per tab, so switching tabs restores what was typed there. Both stay
     * null until the user edits on that tab.
     */
    private String searchUserKey;
    private String searchBabyKey;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_focus_search2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("搜索");
        tvSearch = (TextView) findViewById(R.id.tv_search);
        // The search button view is hidden, so searching starts only from the keyboard action
        // handled in onEditorAction.
        tvSearch.setVisibility(View.GONE);

        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.addTextChangedListener(watcherSearch);
        etSearch.setOnEditorActionListener(this);
        etSearch.setVisibility(View.VISIBLE);

        ivClear = (ImageView) findViewById(R.id.iv_search_clear);
        // The clear icon starts hidden; the watcher shows it only while the field has text.
        ivClear.setVisibility(View.GONE);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.setText("");
            }
        });

        tabLayout = findViewById(R.id.tab_search);
        viewPager = findViewById(R.id.view_pager_search);

        tabAdapter = new SearchTabViewAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This is set before setText below because setText fires the watcher, which files
                // the text under currentPage. With the old index, the restored text of the new tab
                // would overwrite the previous tab's key.
                currentPage = position;
                if (position == 1) {
                    if (null == userFragment) {
                        // The adapter returns the fragment already held by the fragment manager,
                        // so this is the same instance the pager shows.
                        userFragment = (SearchUserFragment) findPage(1);
                    }
                    etSearch.setHint("请输入用户名");
                    // A null key gives an empty field, so the tab-specific hint shows.
                    etSearch.setText(searchUserKey);
                } else if (position == 0) {
                    if (null == nearbyFragment) {
                        nearbyFragment = (SearchNearbyFragment) findPage(0);
                    }
                    etSearch.setHint("请输入宝贝名");
                    etSearch.setText(searchBabyKey);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tab 0 is the first page, so its fragment reference is fetched now. The user fragment is
        // fetched the first time tab 1 is selected.
        nearbyFragment = (SearchNearbyFragment) findPage(0);
        viewPager.setCurrentItem(0);
    }

    /**
     * Wraps instantiateItem in startUpdate and finishUpdate so the adapter's fragment transaction
     * is opened and committed. FragmentPagerAdapter reuses the fragment already added under the
     * pager's tag, or creates one through getItem.
     */
    private Object findPage(int position) {
        tabAdapter.startUpdate(viewPager);
        Object page = tabAdapter.instantiateItem(viewPager, position);
        tabAdapter.finishUpdate(viewPager);
        return page;
    }

    private TextWatcher watcherSearch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!TextUtils.isEmpty(editable.toString())) {
                ivClear.setVisibility(View.VISIBLE);
            } else {
                ivClear.setVisibility(View.GONE);
            }
            // Every edit, including the setText done on a tab switch, is saved under the current
            // tab's key. onResume and onEditorAction search with these keys.
            if (currentPage == 1) {
                searchUserKey = editable.toString();
            } else if (currentPage == 0) {
                searchBabyKey = editable.toString();

            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-runs the current tab's search on return only if its fragment reference exists and its
        // key is non-empty, so an empty field sends no request.
        if (currentPage == 1 && null != userFragment && !TextUtils.isEmpty(searchUserKey)) {
            userFragment.search(searchUserKey);
        } else if (currentPage == 0 && null != nearbyFragment && !TextUtils.isEmpty(searchBabyKey)) {
            nearbyFragment.searchKey(searchBabyKey);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        etSearch.removeTextChangedListener(watcherSearch);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the IME search action is handled and consumed with true. Any other action returns
        // false so default handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(
                        textView.getApplicationWindowToken(), 0);
            }
            // There is no empty check here. For the baby tab, SearchNearbyFragment.searchKey
            // clears the list instead of requesting when the key is empty.
            if (currentPage == 1) {
                userFragment.search(searchUserKey);
            } else if (currentPage == 0) {
                nearbyFragment.searchKey(searchBabyKey);
            }
            return true;
        }
        return false;
    }
}
