/*
 * Supplies the two search tabs to the pager: position 0 is the baby search fragment and position 1
 * the user search fragment. Titles come from the same array, so the tab count and labels stay in
 * step.
 */
package com.jalrodex.babytime.record.focus.search2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrodex.babytime.record.focus.search2.kid.SearchNearbyFragment;
import com.jalrodex.babytime.record.focus.search2.user.SearchUserFragment;

public class SearchTabViewAdapter extends FragmentPagerAdapter {
    /**
     * Its length fixes getCount and the size of the fragment cache.
     */
    private String[] titles = {"小孩", "用户"};
    /**
     * Caches one fragment per tab so getItem returns the same instance on every call.
     */
    private Fragment[] fragments = new Fragment[titles.length];

    public SearchTabViewAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 1) {
            if (null == fragments[1]) {
                fragments[1] = new SearchUserFragment();
            }
        }
        if (position == 0) {
            if (null == fragments[0]) {
                fragments[0] = new SearchNearbyFragment();
            }
        }
        // Only positions 0 and 1 are filled; any index past titles.length throws
        // ArrayIndexOutOfBoundsException.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
