/*
 * Builds pager pages by instantiating fragment classes by reflection. The page count and titles
 * come from the tabs when given, otherwise from the classes. getItem clamps the position to the
 * last class and attaches whatever getBundle returns for that position as the fragment's
 * arguments.
 */
package md.cc.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of fragments made from their classes; with one class and several tabs, every page is that class and
 * getBundle tells the pages apart.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private Class[] fragments;
    private CharSequence[] tabs;

    public FragmentAdapter(FragmentManager fm, Class[] fragments) {
        this(fm, fragments, null);
    }

    public FragmentAdapter(FragmentManager fm, Class[] fragments, CharSequence[] tabs) {
        super(fm);
        this.fragments = fragments;
        this.tabs = tabs;
    }

    /**
     * Subclasses override this to tell the pages apart; by default pages get null arguments.
     */
    public Bundle getBundle(int position) {
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // With one class and three tabs, positions 0 to 2 all use fragments[0]. Each class
            // needs a public no-argument constructor; a reflection failure is rethrown as
            // RuntimeException.
            Fragment fragment = (Fragment) fragments[Math.min(position, fragments.length - 1)].newInstance();
            fragment.setArguments(getBundle(position));
            return fragment;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getCount() {
        // Tabs decide the count when present, so more tabs than classes reuse the last class.
        return tabs != null ? tabs.length : fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without tabs the pages have no titles.
        return tabs != null ? tabs[position] : null;
    }
}
