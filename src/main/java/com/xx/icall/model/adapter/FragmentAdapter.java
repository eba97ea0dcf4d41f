package com.xx.icall.model.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.xx.icall.model.entity.Fragments;

import java.util.List;

/**
 * Pager adapter over a list of pages and their titles.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private List<Fragments> list;

    public FragmentAdapter(FragmentManager fm, List<Fragments> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getTitle();
    }
}
