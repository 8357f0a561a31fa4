/*
 * Loads the master plan items from the server and shows them in a two-column grid, greeting the
 * user by their session name. onViewCreated starts the first load, and swipe-to-refresh calls
 * getMplan again with the same root view. Each load shows a progress dialog and sends the session
 * JWT and token. On success it installs a new AdapterMPlan and GridLayoutManager over the fresh
 * list.
 */
package com.midanix.bandung.icm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.adapter.AdapterMPlan;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.DataMPItem;
import com.midanix.bandung.icm.model.ResponseMPlan;
import com.midanix.bandung.icm.network.MyRetrofitClient;
import com.midanix.bandung.icm.network.RestApi;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MasterPlanFragment extends Fragment {
    RecyclerView listMplan;
    TextView lblname;
    SwipeRefreshLayout swipeRefreshLayout;
    ViewDialogCustom alert;
    AdapterMPlan adapter;
    SessionManager sessionManager;
    /**
     * Stores the page and title in the arguments bundle under "someInt" and "someTitle".
     */
    public static MasterPlanFragment newInstance(int page, String title) {
        MasterPlanFragment fragment = new MasterPlanFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_master_plan, parent, false);
    }
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        alert = new ViewDialogCustom();
        sessionManager = new SessionManager(view.getContext());
        listMplan = view.findViewById(R.id.recy_mplan);
        lblname   = view.findViewById(R.id.lblname);
        lblname.setText(sessionManager.getNamaC().concat("!"));
        swipeRefreshLayout = view.findViewById(R.id.scwhatson);
        swipeRefreshLayout.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                 public void onRefresh() {
                    // Passes the fragment's root view so getMplan can build its layout manager
                    // from that view's context.
                    getMplan(view);
                }
            }
        );
        // The refresh indicator cycles through these four colours while it spins.
        swipeRefreshLayout.setColorSchemeResources (android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        getMplan(view);
    }
    /**
     * Each call builds a new adapter instead of updating the old one, so the grid always shows the
     * latest successful response.
     */
    private void getMplan(final View view) {
        alert.showDialogProgresUmum(getActivity(), "Loading...");
        RestApi api = MyRetrofitClient.getInstaceRetrofit("https://api.example/app/api_srv/index.php/");
        Call<ResponseMPlan> call = api.getMPlan(sessionManager.getJwt(), sessionManager.getTokenSession());
        call.enqueue(new Callback<ResponseMPlan>() {
            @Override
            public void onResponse(Call<ResponseMPlan> call, Response<ResponseMPlan> response) {
                alert.dissmis_dialog();
                // A non-2xx reply leaves the grid as it was and shows nothing after the dialog
                // closes.
                if (response.isSuccessful()) {
                    List<DataMPItem> dataMP =  response.body().getDataMP();
                    adapter = new AdapterMPlan(getContext(), dataMP);
                    listMplan.setAdapter(adapter);
                    // Two columns with vertical scrolling in normal, non-reversed order.
                    GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), 2, GridLayoutManager.VERTICAL, false);
                    listMplan.setLayoutManager(layoutManager);
                }
            }
            @Override
            public void onFailure(Call<ResponseMPlan> call, Throwable t) {
                alert.dissmis_dialog();
                alert.showDialogNoConnection(getActivity());
            }
        });
        // This runs right after the call is queued rather than inside the callbacks, so the swipe
        // indicator clears at once and the progress dialog marks the wait.
        swipeRefreshLayout.setRefreshing(false);
    }

}
