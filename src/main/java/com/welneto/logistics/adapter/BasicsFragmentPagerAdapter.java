package com.welneto.logistics.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welneto.logistics.fragment.BasicsUseFragment;

import java.util.ArrayList;

/**
 * One page per fragment of the list, in list order.
 */
public class BasicsFragmentPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<BasicsUseFragment> fragments;

    public BasicsFragmentPagerAdapter(FragmentManager fm, ArrayList<BasicsUseFragment> fragments) {
        super(fm);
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
}
