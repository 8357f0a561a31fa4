/*
 * Shows the units of one type code in a two-column grid, with swipe-to-refresh. onViewCreated
 * reads and trims kode_tipe from the arguments, sets the title from MyConstant.NM_TIPE and the
 * name from the session, and then loads. The first load and each refresh run the same getUnitTipe
 * request. It sends a JSON string holding jenis, together with the stored JWT and a token. A true
 * status fills the grid with a new adapter; otherwise a message or a no-connection dialog is
 * shown.
 */
package com.midanix.bandung.icm.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.adapter.AdapterUnitTipe;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.helper.MyConstant;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.DataUnitItem;
import com.midanix.bandung.icm.model.ResponseUnitTipe;
import com.midanix.bandung.icm.network.MyRetrofitClient;
import com.midanix.bandung.icm.network.RestApi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnitTipeFragment extends Fragment {

    RecyclerView listUnittipe;
    AdapterUnitTipe adapter;
    ViewDialogCustom alert;
    TextView lbljudul, lblname;
    SessionManager sessionManager;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * kode_tipe is trimmed in onViewCreated, so it must be non-null and the fragment must come
     * from this method.
     */
    public static UnitTipeFragment newInstance(int someInt, String kodeTipe) {
        UnitTipeFragment myFragment = new UnitTipeFragment();

        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("kode_tipe", kodeTipe);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_unit_tipe, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle b = getArguments();
        alert = new ViewDialogCustom();

        // Trimmed once and captured by the refresh listener, so every refresh sends this same
        // value.
        String kode_tipe = b.getString("kode_tipe").trim();

        sessionManager = new SessionManager(view.getContext());
        listUnittipe = view.findViewById(R.id.recy_utipe);
        lblname = view.findViewById(R.id.lblname);
        lbljudul = view.findViewById(R.id.lbljudul);
        // The title comes from a shared constant, not from the arguments.
        lbljudul.setText(MyConstant.NM_TIPE);
        lblname.setText(sessionManager.getNamaC().concat("!"));


        // Must be looked up before the first getUnitTipe call, because that method ends by calling
        // setRefreshing on it.
        swipeRefreshLayout = view.findViewById(R.id.scwhatson);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reruns the whole request, including the progress dialog.
                getUnitTipe(view, kode_tipe);
            }
        });
        // The spinner cycles through these four colors while refreshing.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        getUnitTipe(view, kode_tipe);
    }

    private void getUnitTipe(View view, String jenis) {
        alert.showDialogProgresUmum(getActivity(), "Loading...");
        RestApi instaceRetrofit = MyRetrofitClient.getInstaceRetrofit("https://backend.example/app/api_srv/index.php/");
        JSONObject p = new JSONObject();
        try {
            String token = MyFunction.getToken();
            String jwt = sessionManager.getJwt();
            // For a jenis of "A", p.toString() gives {"jenis":"A"}.
            p.put("jenis", jenis);

            Call<ResponseUnitTipe> call = instaceRetrofit.getUnitTipe(p.toString(), jwt, token);
            call.enqueue(new Callback<ResponseUnitTipe>() {
                @Override
                public void onResponse(Call<ResponseUnitTipe> call, Response<ResponseUnitTipe> response) {
                    alert.dissmis_dialog();
                    if (response.isSuccessful()) {
                        if (response.body().isStatus()) {
                            List<DataUnitItem> dataUnit = response.body().getDataUnit();
                            adapter = new AdapterUnitTipe(getContext(), dataUnit);
                            // Each successful refresh replaces both the adapter and the layout
                            // manager with new ones.
                            listUnittipe.setAdapter(adapter);
                            // Two spans per row: items 0 and 1 fill the first row, so 5 items take
                            // 3 rows.
                            GridLayoutManager manager = new GridLayoutManager(view.getContext(), 2, GridLayoutManager.VERTICAL, false);
                            listUnittipe.setLayoutManager(manager);
                        } else {
                            alert.showDialogUmum(getActivity(), response.body().getMsg());
                        }
                    } else {
                        try {
                            // Only an error body with status false shows the server's msg; a body
                            // with status true shows nothing.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            // The error message is shown only when the error body explicitly says
                            // status false; a body that cannot be read so shows the parse error.
                            if (jObjError.getBoolean("status") == false) {
                                alert.showDialogUmum(getActivity(), jObjError.getString("msg"));
                            }
                        } catch (Exception e) {
                            Log.d("ERRROR", String.valueOf(e.getMessage()));
                            alert.showDialogUmum(getActivity(), e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseUnitTipe> call, Throwable t) {
                    // Reached when no HTTP response is obtained or the body cannot be converted.
                    alert.dissmis_dialog();
                    alert.showDialogNoConnection(getActivity());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs right after enqueue, not after the response, so the swipe spinner stops at once
        // while the progress dialog covers the wait.
        swipeRefreshLayout.setRefreshing(false);
    }
}
