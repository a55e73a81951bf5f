package com.lannotra.free.musiconline.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a list of fragments, with an optional title list indexed the same way.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> pageTitle = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        return mFragmentList.get(i);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    /**
     * Adds no title, so mixing this with the titled adders makes the two lists differ in length;
     * getPageTitle then gives the default title.
     */
    public void addFragment(Fragment fragment){
        mFragmentList.add(fragment);
    }

    public void addFragmentWithTitle(Fragment fragment, String title){
        mFragmentList.add(fragment);
        pageTitle.add(title);
    }

    /**
     * Swaps in the caller's list by reference; the title list is left unchanged.
     */
    public void addListFragments(List<Fragment> fragments){
        this.mFragmentList = fragments;
    }

    public void addListFragmentWithTitle(List<Fragment> fragments, List<String> titles){
        this.mFragmentList = fragments;
        this.pageTitle = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or shorter title list falls back to the default title.
        if (pageTitle != null && position < pageTitle.size()){
            return pageTitle.get(position);
        }else {
            return super.getPageTitle(position);
        }
    }
}
