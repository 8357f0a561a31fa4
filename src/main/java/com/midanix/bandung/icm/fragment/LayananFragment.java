/*
 * Service-request form that reuses RequestFormFragment's complaint setup with a two-item catalog
 * and its own photo upload adapter.
 */
package com.midanix.bandung.icm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.adapter.AdapterUploadImgLayanan;

/**
 * Service request form: internet (jenis "7") and cable TV (TV Kabel, "8"), sent to
 * complain/addComplain like UnitDefectFragment does.
 */
public class LayananFragment extends RequestFormFragment {

    /**
     * The two arguments are only stored in the bundle; nothing here reads them.
     */
    public static LayananFragment newInstance(int someInt, String someTitle) {
        LayananFragment fragmentFirst = new LayananFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("someTitle", someTitle);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layanan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initForm(view);
        // The three arrays line up by position: the "PILIH ITEM" entry has the platform's more
        // icon and an empty code, while the other two pair their own icons with the codes "7" and
        // "8".
        initComplaint(view,
                new String[]{"PILIH ITEM", "INTERNET", "TV KABEL"},
                new int[]{android.R.drawable.ic_menu_more, R.mipmap.internet_list, R.mipmap.tv_kabel_list},
                new String[]{"", "7", "8"});
    }

    @Override
    RecyclerView.Adapter<?> newUploadAdapter() {
        // Photos go through AdapterUploadImgLayanan over the inherited pathImg list, with this
        // fragment passed to the adapter.
        return new AdapterUploadImgLayanan(getContext(), pathImg, this);
    }
}
