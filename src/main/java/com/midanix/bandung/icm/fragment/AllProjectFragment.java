/*
 * Shows the user's name and a "PRODUCT" heading, then loads a list of project items from the
 * server into a vertical RecyclerView. getDataLoad is the only loading path. It runs once when the
 * view is created and again on each pull-to-refresh, and each run builds a new AdapterAllProject
 * from the answer's detail list.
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
import com.midanix.bandung.icm.adapter.AdapterAllProject;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.AllProject.DetailItem;
import com.midanix.bandung.icm.model.AllProject.ResponseAllProject;
import com.midanix.bandung.icm.network.MyRetrofitClient;
import com.midanix.bandung.icm.network.RestApi;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllProjectFragment extends Fragment {
    ViewDialogCustom alert;
    SessionManager sessionManager;
    RecyclerView listAllproject;
    TextView lblname, lbljudul;
    AdapterAllProject adapter;
    SwipeRefreshLayout swipeRefreshLayout;

    public static AllProjectFragment newInstance(int index, String nama) {
        AllProjectFragment fragment = new AllProjectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("someInt", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_project, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle data = getArguments();
        alert = new ViewDialogCustom();
        sessionManager = new SessionManager(view.getContext());
        listAllproject = view.findViewById(R.id.recy_all_project);
        lblname = view.findViewById(R.id.lblname);
        lbljudul = view.findViewById(R.id.lbljudul);
        // Shows the name stored in the session followed by "!".
        lblname.setText(sessionManager.getNamaC().concat("!"));
        lbljudul.setText("PRODUCT");

        swipeRefreshLayout = view.findViewById(R.id.scwhatson);
        // Each pull-to-refresh runs the same full load again.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataLoad();
            }
        });

        // The refresh indicator cycles through these four colors while it spins.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        getDataLoad();
    }

    /**
     * Loads the project list with a progress dialog. It sends the JWT and the token both taken
     * from the session.
     */
    private void getDataLoad() {
        alert.showDialogProgresUmum(getActivity(), "Loading...");
        String Apiurl = "https://service.example/portal/api_srv/index.php/";
        RestApi restApi = MyRetrofitClient.getInstaceRetrofit(Apiurl);
        Call<ResponseAllProject> call = restApi.getAllProject(sessionManager.getJwt(), sessionManager.getTokenSession());
        call.enqueue(new Callback<ResponseAllProject>() {
            @Override
            public void onResponse(Call<ResponseAllProject> call, Response<ResponseAllProject> response) {
                alert.dissmis_dialog();
                if (response.isSuccessful()) {
                    // Any 2xx answer is taken as success, and its detail list is shown without
                    // checking a status field.
                    final List<DetailItem> detailItems = response.body().getDetail();
                    adapter = new AdapterAllProject(getContext(), detailItems);
                    // The layout manager and adapter are replaced on every load, so a refresh
                    // rebuilds the whole list.
                    listAllproject.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                    listAllproject.setAdapter(adapter);
                } else {
                    // Every non-2xx answer shows the same fixed message, whatever the server
                    // returned.
                    alert.showDialogUmum(getActivity(), "No Have Image Project");
                }
            }

            @Override
            public void onFailure(Call<ResponseAllProject> call, Throwable t) {
                alert.dissmis_dialog();
                alert.showDialogNoConnection(getActivity());
            }
        });
        // This runs right after the request is queued, not when the answer comes back, so the
        // refresh indicator is cleared at once and the progress dialog is what shows that loading
        // is still going on.
        swipeRefreshLayout.setRefreshing(false);
    }
}
