/*
 * Supplies the three search tabs, user, tag and child, with their titles. Each fragment is created
 * on its first getItem call and kept in an array, so later calls return the same instance.
 */
package com.jalrodex.babytime.record.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrodex.babytime.record.search.nearby.SearchNearbyFragment;
import com.jalrodex.babytime.record.search.tag.SearchTagFragment;
import com.jalrodex.babytime.record.search.user.SearchUserFragment;

public class SearchTabViewAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private Fragment[] fragments;

    public SearchTabViewAdapter(FragmentManager fm) {
        super(fm);
        titles = new String[]{"用户", "标签", "小孩"};
        // Sized from titles, so both arrays stay the same length.
        fragments = new Fragment[titles.length];
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0 && fragments[0] == null) {
            fragments[0] = new SearchUserFragment();
        }
        if (position == 1 && fragments[1] == null) {
            fragments[1] = new SearchTagFragment();
        }
        if (position == 2 && fragments[2] == null) {
            fragments[2] = new SearchNearbyFragment();
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        // The tab count comes from titles, and getPageTitle indexes the same array.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
