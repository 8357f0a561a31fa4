/*
 * Builds the shared-area complaint screen on top of RequestFormFragment. newInstance packs its
 * arguments and onCreateView inflates the layout. onViewCreated first wires the shared form views,
 * then the title spinner with its parallel title, icon and jenis-code arrays. The base class
 * rebuilds the list of picked photos through newUploadAdapter after each change, and
 * AdapterUploadImgPublicArea draws it.
 */
package com.midanix.bandung.icm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.adapter.AdapterUploadImgPublicArea;

/**
 * Complaint form for the shared areas: public area (jenis "2"), security (Keamanan, "14") and
 * cleanliness (Kebersihan, "15"), sent to complain/addComplain like UnitDefectFragment does.
 */
public class PublicAreaFragment extends RequestFormFragment {

    public static PublicAreaFragment newInstance(int someInt, String someTitle) {
        PublicAreaFragment fragmentFirst = new PublicAreaFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("someTitle", someTitle);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_public_area, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initForm sets the fields that initComplaint's Save handler later reads: the description
        // box, the session and the unit code.
        initForm(view);
        // The arrays line up by index. Picking KEAMANAN is position 2, so the title KEAMANAN, the
        // keamanan_list icon and jenis "14" go together.
        initComplaint(view,
                new String[]{"PILIH ITEM", "PUBLIC AREA", "KEAMANAN", "KEBERSIHAN"},
                new int[]{android.R.drawable.ic_menu_more, R.mipmap.publicarea, R.mipmap.keamanan_list, R.mipmap.kebersihan_list},
                new String[]{"", "2", "14", "15"});
    }

    @Override
    RecyclerView.Adapter<?> newUploadAdapter() {
        // The adapter gets the live pathImg list and this fragment, so it shows whatever the base
        // class has just added or removed.
        return new AdapterUploadImgPublicArea(getContext(), pathImg, this);
    }
}
