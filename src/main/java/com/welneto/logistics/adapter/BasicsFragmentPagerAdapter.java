package com.welneto.logistics.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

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

    /**
     * The pager's fragment at the position takes that place in the list, so getItem hands back the
     * page shown, also when the system re-created the activity and restored its fragments.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        fragments.set(position, (BasicsUseFragment) fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
