/*
 * Supplies the two pages of a ViewPager2 hosted in a fragment. Position 0 is a new
 * HistoryRequestFragment and position 1 a new BarangRequestFragment.
 */
package com.midanix.bandung.icm.adapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.midanix.bandung.icm.fragment.BarangRequestFragment;
import com.midanix.bandung.icm.fragment.HistoryRequestFragment;

public class ViewPagerAdapter extends FragmentStateAdapter {
    public ViewPagerAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new HistoryRequestFragment();
            case 1:
                return new BarangRequestFragment();
            // Reached for no position while getItemCount returns 2. It only ensures a page is
            // always returned.
            default:
                return new HistoryRequestFragment();
        }
    }

    @Override
    public int getItemCount() {
        return 2;
    }


}
