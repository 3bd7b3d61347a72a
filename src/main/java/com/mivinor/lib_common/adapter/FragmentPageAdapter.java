/*
 * Feeds a pager from a list of fragments; only the page on screen is resumed, and a null list
 * gives an empty pager.
 */
package com.mivinor.lib_common.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentPageAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept by reference, so later getItem and getCount calls read whatever the list holds at that
     * moment.
     */
    private List<Fragment> fragments;

    public FragmentPageAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments=fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments!=null?fragments.get(position):null;
    }

    @Override
    public int getCount() {
        return fragments!=null?fragments.size():0;
    }
}
