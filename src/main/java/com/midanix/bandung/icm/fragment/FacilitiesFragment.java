/*
 * Lists facilities in a vertical RecyclerView filled from the get_facilities endpoint with the
 * session JWT and session token. onViewCreated greets the user with the session name, wires
 * pull-to-refresh to getDataLoad and then loads once. Each load builds a new AdapterFacilities
 * from the returned list. A successful HTTP response is used as it is, without checking any status
 * flag in the body.
 */
package com.midanix.bandung.icm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.adapter.AdapterFacilities;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.Facilities.DataFclItem;
import com.midanix.bandung.icm.model.Facilities.ResponseFacilities;
import com.midanix.bandung.icm.network.MyRetrofitClient;
import com.midanix.bandung.icm.network.RestApi;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FacilitiesFragment extends Fragment {

    RecyclerView listFacilities;
    SessionManager sessionManager;
    AdapterFacilities adapter;
    TextView lbljudul;

    ViewDialogCustom alert;
    TextView lblname;
    SwipeRefreshLayout swipeRefreshLayout;
    public static FacilitiesFragment newInstance(int someInt, String someTitle) {
        FacilitiesFragment fragment = new FacilitiesFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_facilities, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        alert = new ViewDialogCustom();
        sessionManager = new SessionManager(view.getContext());
        listFacilities = view.findViewById(R.id.recy_facilities);
        lblname = view.findViewById(R.id.lblname);
        lblname.setText(sessionManager.getNamaC().concat("!"));
        swipeRefreshLayout = view.findViewById(R.id.scwhatson);
        // Pull-to-refresh reruns the full load and replaces the adapter instead of updating the
        // existing one.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataLoad();
            }
        });
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        getDataLoad();
    }



    /**
     * Needs alert, sessionManager, listFacilities and swipeRefreshLayout already bound, which
     * onViewCreated guarantees for the first load and for later refresh calls.
     */
    private void getDataLoad() {

        alert.showDialogProgresUmum(getActivity(), "Loading...");

        RestApi service = MyRetrofitClient.getInstaceRetrofit("https://backend.example/app/api_srv/index.php/");
        Call<ResponseFacilities> api = service.get_facilities(
                sessionManager.getJwt(),
                sessionManager.getTokenSession());
        api.enqueue(new Callback<ResponseFacilities>() {
            @Override
            public void onResponse(Call<ResponseFacilities> call, Response<ResponseFacilities> response) {
                alert.dissmis_dialog();
                // Any successful HTTP response is rendered directly from getDataFcl. The layout
                // manager and adapter are replaced each time, so a refresh swaps in the new list.
                if (response.isSuccessful()) {
                    List<DataFclItem> list = response.body().getDataFcl();
                    adapter = new AdapterFacilities(getContext(), list);
                    listFacilities.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                    listFacilities.setAdapter(adapter);

                } else {
                    // Every non-success HTTP status shows this same fixed message; the error body
                    // is not read.
                    alert.showDialogUmum(getActivity(), "No Have Image Project");
                }
            }

            @Override
            public void onFailure(Call<ResponseFacilities> call, Throwable t) {
                alert.showDialogNoConnection(getActivity());
            }
        });
        // Called as soon as the request is queued, so the swipe spinner stops before the response
        // arrives and the progress dialog covers the wait.
        swipeRefreshLayout.setRefreshing(false);
    }
}
