/*
 * Inflates a layout holding a ViewPager2 and gives it a ViewPagerAdapter built on this fragment.
 * The pager's pages are therefore tied to this fragment rather than to the activity, and a new
 * adapter is made each time the view is created.
 */
package com.midanix.bandung.icm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.adapter.ViewPagerAdapter;

/**
 * Swipes between the request history (page 0) and the goods permits (page 1) of ViewPagerAdapter.
 */
public class ViewPagerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_view_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager2 viewPager = view.findViewById(R.id.view_pager);
        // The adapter is built on this fragment, so its pages follow this fragment's lifecycle.
        viewPager.setAdapter(new ViewPagerAdapter(this));
    }
}
