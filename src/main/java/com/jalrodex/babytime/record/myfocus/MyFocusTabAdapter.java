/*
 * Gives the pager its pages, building each tab's fragment on first request and caching it in the
 * fragments array at the same index as its title. getCount reports one fewer than the number of
 * titles, so with two titles only position 0, the kid list, is ever requested or given a tab.
 */
package com.jalrodex.babytime.record.myfocus;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrodex.babytime.record.myfocus.kid.MyFocusKidFragment;
import com.jalrodex.babytime.record.myfocus.nearby.MyFocusNearbyFragment;

public class MyFocusTabAdapter extends FragmentPagerAdapter {

    private String[] titles = new String[]{"小孩", "附近"};
    private Fragment[] fragments = new Fragment[titles.length];

    public MyFocusTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A repeat request for a position returns the cached instance rather than building a new
        // fragment.
        if (position == 0 && fragments[0] == null) {
            fragments[0] = new MyFocusKidFragment();
        }

        if (position == 1 && fragments[1] == null) {
            fragments[1] = new MyFocusNearbyFragment();
        }
        // A position other than 0 or 1 throws ArrayIndexOutOfBoundsException.
        return fragments[position];
    }

    // Only the kid tab is shown
    @Override
    public int getCount() {
        return titles.length - 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
