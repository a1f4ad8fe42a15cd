/*
 * Feeds a tabbed ViewPager from two parallel lists held by reference. Page i shows fragments[i]
 * and its tab text is titles[i].name, while the page count comes from fragments alone.
 */
package com.exchangezone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.exchangezone.bean.GetClassBean;

import java.util.List;

/** One page a class, titled with the class name. */
public class TabLayoutAdapter extends FragmentPagerAdapter {
    private final List<GetClassBean> titles;
    private final List<Fragment> fragments;

    public TabLayoutAdapter(FragmentManager fm, List<GetClassBean> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must line up with fragments and be at least as long, or this throws
        // IndexOutOfBoundsException.
        return titles.get(position).name;
    }
}
