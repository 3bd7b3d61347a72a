/*
 * Supplies fragments and tab titles by position to a pager with tabs, reading titles from an array
 * that runs parallel to the fragment list. Only the current fragment is resumed. The page count
 * comes from the fragment list alone, so tabNames needs at least that many entries or getPageTitle
 * fails. A null list gives no pages.
 */
package com.mivinor.moduledevice.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabLayoutPageAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private String[] tabNames;

    public TabLayoutPageAdapter(FragmentManager fm, List<Fragment> fragments, String[] tabNames) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.tabNames = tabNames;
    }

    /**
     * This replaces the titles without notifying the pager.
     */
    public void setTabNames(String[] tabNames) {
        this.tabNames = tabNames;
    }

    public String[] getTabNames() {
        return tabNames;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabNames[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments != null ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }
}
