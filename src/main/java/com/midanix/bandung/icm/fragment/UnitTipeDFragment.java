/*
 * Shows the detail units of one unit as a horizontally scrolling carousel. newInstance stores
 * idunit and nmunit, and onViewCreated trims both, sets the title from nmunit and requests the
 * details for idunit. The request sends a JSON string holding id_unit, together with the stored
 * JWT and a token. On success the list gets an adapter, a CenterZoomLayoutManager, a page
 * indicator and, after the first layout, a snap helper. The close button calls keUtipe2 on the
 * host, so the fragment must be hosted by MainMenuActivity.
 */
package com.midanix.bandung.icm.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.MainMenuActivity;
import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.adapter.AdapterUnitTipeD;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.helper.CenterZoomLayoutManager;
import com.midanix.bandung.icm.helper.LinePagerIndicatorDecoration;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.DataUnitdItem;
import com.midanix.bandung.icm.model.ResponseUnitTipeD;
import com.midanix.bandung.icm.network.MyRetrofitClient;
import com.midanix.bandung.icm.network.RestApi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnitTipeDFragment extends Fragment {

    ViewDialogCustom alert;
    RecyclerView listUnittiped;
    TextView lbljudul, lblname;
    Button btnclose;
    AdapterUnitTipeD adapter;
    SessionManager sessionManager;

    /**
     * onViewCreated calls trim on both idunit and nmunit, so both must be non-null and the
     * fragment must be built through this method.
     */
    public static UnitTipeDFragment newInstance(int someInt, String idunit, String nmunit) {
        UnitTipeDFragment myFragment = new UnitTipeDFragment();

        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("idunit", idunit);
        args.putString("nmunit", nmunit);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_unit_tipe_d, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Null if the fragment was created without newInstance, which would make the trim below
        // throw.
        Bundle b = getArguments();

        alert = new ViewDialogCustom();

        sessionManager = new SessionManager(view.getContext());
        listUnittiped = view.findViewById(R.id.recy_utiped);
        lblname = view.findViewById(R.id.lblname);
        lbljudul = view.findViewById(R.id.lbljudul);
        btnclose = view.findViewById(R.id.btnclose);
        lblname.setText(sessionManager.getNamaC().concat("!"));

        String idunit = b.getString("idunit").trim();
        // The call is asynchronous, so starting it before setting the title does not change what
        // is shown.
        getUnitTiped(view, idunit);

        lbljudul.setText(b.getString("nmunit").trim());

        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainMenuActivity) getActivity()).keUtipe2();
            }
        });
    }

    private void getUnitTiped(View view, String idUnit) {
        Log.d("TESMNUX", "getUnitTiped: TES");
        alert.showDialogProgresUmum(getActivity(), "Loading...");
        RestApi instaceRetrofit = MyRetrofitClient.getInstaceRetrofit("https://backend.example/app/api_srv/index.php/");
        // For an idUnit of "12", p.toString() gives {"id_unit":"12"}, which is passed as a string
        // argument.
        JSONObject p = new JSONObject();
        try {
            String token = MyFunction.getToken();
            String jwt = sessionManager.getJwt();
            p.put("id_unit", idUnit);

            Call<ResponseUnitTipeD> call = instaceRetrofit.getUnitTipeD(p.toString(), jwt, token);
            call.enqueue(new Callback<ResponseUnitTipeD>() {
                @Override
                public void onResponse(Call<ResponseUnitTipeD> call, Response<ResponseUnitTipeD> response) {
                    // Each response path starts by closing the progress dialog shown above.
                    alert.dissmis_dialog();
                    if (response.isSuccessful()) {
                        if (response.body().isStatus()) {
                            List<DataUnitdItem> dataUnitd = response.body().getDataUnitd();
                            adapter = new AdapterUnitTipeD(getContext(), dataUnitd);

                            // The adapter and the layout manager are both set before the first
                            // layout, so their order here does not matter.
                            listUnittiped.setAdapter(adapter);
                            CenterZoomLayoutManager manager = new CenterZoomLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
                            listUnittiped.setLayoutManager(manager);
                            // With no items, getChildAt(0) in the posted code would return null,
                            // so the centering step is skipped.
                            if (dataUnitd.size() > 0) {
                                // center the first item once laid out, then snap items to the center
                                listUnittiped.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // For a list 1080 px wide and a first child 720 px wide,
                                        // padding is (1080 − 720) / 2 = 180, and the list is
                                        // scrolled 180 px toward its start.
                                        int padding = (listUnittiped.getWidth() - listUnittiped.getChildAt(0).getWidth())  / 2;
                                        listUnittiped.scrollBy(-padding, 0);
                                        // Attaching a second snap helper to the same list throws
                                        // IllegalStateException; it is attached here once, after
                                        // layout, so it snaps from the centered start.
                                        LinearSnapHelper helper = new LinearSnapHelper();
                                        helper.attachToRecyclerView(listUnittiped);

                                    }
                                });
                            }

                            // Added for every successful response, even when the list is empty.
                            listUnittiped.addItemDecoration(new LinePagerIndicatorDecoration());

                        } else {
                            alert.showDialogUmum(getActivity(), response.body().getMsg());
                        }
                    } else {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            // Non-2xx bodies are read as JSON. Parse errors or missing keys show
                            // the parse error.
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
                public void onFailure(Call<ResponseUnitTipeD> call, Throwable t) {
                    // Reached when no HTTP response is obtained or the body cannot be converted.
                    alert.dissmis_dialog();
                    alert.showDialogNoConnection(getActivity());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
