/*
 * Supplies the tabbed pager. The header list sets the page count and the titles, while positions
 * 0, 1 and 2 map to recyclerviewWSF, recyclerviewVID and recyclerview.
 */
package com.download.storystatus;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<String> mTabHeader;
    public SampleFragmentPagerAdapter(FragmentManager fragmentManager, ArrayList<String> mTabHeader) {
        super(fragmentManager);
        this.mTabHeader = mTabHeader;
    }

    @Override
    public int getCount() {
        return mTabHeader.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment, and any position past 2 returns null.
        switch (position) {
            case 0:
                return new recyclerviewWSF();
            case 1:
                return new recyclerviewVID();
            case 2:
                return new recyclerview();
            default:
                return null; // for UnSupported fragment
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come straight from the header list, so its order has to match the fragment order
        // above.
        return mTabHeader.get(position);

    }

}
