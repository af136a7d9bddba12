/*
 * Hosts a three-tab search screen (user, tag, nearby) that shares one search box. On a tab switch,
 * the text of the tab being left is saved in Preferences under that tab's key and the box is
 * cleared. The arriving tab's saved text, or else a hint, is then put in the box and that tab's
 * search runs. On the tag tab the edit box gives way to a text view, and tapping the top bar opens
 * SearchTagsActivity. searchKey follows the box through a TextWatcher and is sent again on resume
 * and on the keyboard's search action.
 */
package com.jalrodex.babytime.record.search;

import android.content.Context;
import android.content.Intent;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.babytime.R;
import com.jalrodex.babytime.record.search.nearby.SearchNearbyFragment;
import com.jalrodex.babytime.record.search.tag.SearchTagFragment;
import com.jalrodex.babytime.record.search.tag.SearchTagsActivity;
import com.jalrodex.babytime.record.search.user.SearchUserFragment;
import com.jalrodex.common.activity.BaseActivity;
import com.jalrodex.common.util.Preferences;

/**
 * 发现-搜索
 */
public class SearchActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {
    private SearchTabViewAdapter tabAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private EditText etSearch;
    private TextView tvSearch;
    private FrameLayout flSearchTop;
    private ImageView ivClear;
    /**
     * Selected tab index: 0 user, 1 tag, 2 nearby.
     */
    private int currentPage = 0;
    /**
     * Mirrors the box text through watcherSearch, but onPageSelected and onResume also set or read
     * it directly.
     */
    private String searchKey;
    /**
     * Tab selected before the latest change; it decides under which key the text being left is
     * saved.
     */
    private int prepage = 0;

    /**
     * Preference keys, one per tab; onDestroy resets all three to empty, so saved text lasts only
     * while this screen exists.
     */
    private static final String TAG_SEARCH_USER = "user";
    private static final String TAG_SEARCH_TAG = "tag";
    private static final String TAG_SEARCH_NEARBY = "nearBy";

    /**
     * Filled lazily through findPage; userFragment is set at the end of onCreate and the others on
     * first selection of their tab.
     */
    private SearchUserFragment userFragment;
    private SearchTagFragment tagFragment;
    private SearchNearbyFragment nearbyFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("搜索");
        flSearchTop = (FrameLayout) findViewById(R.id.fl_search_top);
        flSearchTop.setOnClickListener(this);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvSearch.setVisibility(View.GONE);//初始化加载EditText

        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.addTextChangedListener(watcherSearch);
        etSearch.setOnEditorActionListener(this);
        etSearch.setVisibility(View.VISIBLE);
        ivClear = (ImageView) findViewById(R.id.iv_search_clear);
        // Stays hidden until watcherSearch sees non-empty text.
        ivClear.setVisibility(View.GONE);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires watcherSearch, which hides this icon and empties
                // searchKey.
                etSearch.setText("");
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tab_search);
        viewPager = (ViewPager) findViewById(R.id.view_pager_search);

        tabAdapter = new SearchTabViewAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        // The tabs take their labels from SearchTabViewAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: going from user (0) to nearby (2) saves the box under the user key and
                // clears the box. prepage then becomes 2, the nearby key's text or the baby-name
                // hint is shown, and nearbyFragment.searchKey runs.
                currentPage = position;
                tvSearch.setVisibility(currentPage == 1 ? View.VISIBLE : View.GONE);//初始化加载EditText
                etSearch.setVisibility(currentPage != 1 ? View.VISIBLE : View.GONE);
                //判断切换到不同的tab页时，请求不同的网络接口
                //更新对象
                if (currentPage == 0) {
                    if (null == userFragment) {
                        // The adapter returns the fragment already held by the fragment manager,
                        // so the same instance is reused each time.
                        userFragment = (SearchUserFragment) findPage(0);
                    }
                } else if (currentPage == 1) {
                    if (null == tagFragment) {
                        tagFragment = (SearchTagFragment) findPage(1);
                    }
                } else if (currentPage == 2) {
                    if (null == nearbyFragment) {
                        nearbyFragment = (SearchNearbyFragment) findPage(2);
                    }
                }
                // Nothing is saved when the same page is reported again; the tag branch stores
                // nothing either.
                if (prepage != currentPage) {
                    //保存对应的搜索值
                    if (prepage == 0) {
                        Preferences.putString(TAG_SEARCH_USER, etSearch.getText().toString());
                    } else if (prepage == 1) {
                    } else if (prepage == 2) {
                        Preferences.putString(TAG_SEARCH_NEARBY, etSearch.getText().toString());
                    }
                    // This setText fires watcherSearch, so searchKey is briefly empty until the
                    // branch below assigns it.
                    etSearch.setText("");
                }
                prepage = currentPage;
                if (currentPage == 0) {
                    // TextUtils.isEmpty is true for both null and "", so either kind of missing
                    // value shows the hint.
                    if (TextUtils.isEmpty(Preferences.getString(TAG_SEARCH_USER))) {
                        etSearch.setHint("请输入用户名");
                    } else {
                        etSearch.setText(Preferences.getString(TAG_SEARCH_USER));
                    }
                    searchKey = Preferences.getString(TAG_SEARCH_USER);
                    userFragment.search(searchKey);
                } else if (currentPage == 1) {
                    // The tag tab always searches with an empty key, whatever the box holds.
                    tagFragment.search("");
                } else if (currentPage == 2) {
                    if (TextUtils.isEmpty(Preferences.getString(TAG_SEARCH_NEARBY))) {
                        etSearch.setHint("请输入宝贝名");
                    } else {
                        etSearch.setText(Preferences.getString(TAG_SEARCH_NEARBY));
                    }
                    searchKey = Preferences.getString(TAG_SEARCH_NEARBY);
                    nearbyFragment.searchKey(searchKey);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // ViewPager does not call onPageSelected for the first page, so the user fragment is
        // resolved here.
        userFragment = (SearchUserFragment) findPage(0);
    }

    /**
     * Starting an update, instantiating and finishing it makes FragmentPagerAdapter return the
     * fragment the manager already holds for this position, or create it through getItem and
     * commit it.
     */
    private Object findPage(int position) {
        tabAdapter.startUpdate(viewPager);
        Object page = tabAdapter.instantiateItem(viewPager, position);
        tabAdapter.finishUpdate(viewPager);
        return page;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The top bar only opens tag search while the tag tab is selected.
            case R.id.fl_search_top:
                searchTag();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user tab searches again only for a non-empty key, so the first onResume after
        // onCreate, with searchKey still null, skips it; the tag and nearby tabs search whenever
        // their fragment exists.
        if (currentPage == 0) {
            if (null != userFragment && !TextUtils.isEmpty(searchKey)) {
                userFragment.search(searchKey);
            }
        } else if (currentPage == 1) {
            if (null != tagFragment) {
                tagFragment.search("");
            }
        } else if (currentPage == 2) {
            if (null != nearbyFragment) {
                nearbyFragment.searchKey(searchKey);
            }
        }
    }

    private void searchTag() {
        if (currentPage == 1) {
            Intent intent = new Intent(this, SearchTagsActivity.class);
            startActivity(intent);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tag key is reset too, though nothing here writes it.
        Preferences.putString(TAG_SEARCH_USER, "");
        Preferences.putString(TAG_SEARCH_TAG, "");
        Preferences.putString(TAG_SEARCH_NEARBY, "");
        etSearch.removeTextChangedListener(watcherSearch);
    }

    /**
     * Shows the clear icon only for non-empty text and copies the text into searchKey after every
     * change, including setText calls made by this class.
     */
    private TextWatcher watcherSearch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString())) {
                ivClear.setVisibility(View.VISIBLE);
            } else {
                ivClear.setVisibility(View.GONE);
            }
            searchKey = s.toString();
        }
    };

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search action hides the keyboard if the input method is active and runs the current
        // tab's search; the tag tab runs none.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm.isActive()){
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            if (currentPage == 0) {
                userFragment.search(searchKey);
            } else if (currentPage == 1) {
            } else if (currentPage == 2) {
                nearbyFragment.searchKey(searchKey);
            }
            // Returning true consumes the search action; other actions return false so default
            // handling goes on.
            return true;
        }
        return false;
    }
}
