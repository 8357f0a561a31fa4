/*
 * Shows the details of one facility, chosen by the id prefix passed through newInstance, as a
 * horizontal zooming carousel with a pager indicator. onViewCreated reads the idpref and nmpref
 * arguments, trims them, starts the detail request and sets the title. The fragment must therefore
 * be created through newInstance with both strings present, or the trim calls fail. getFacilityd
 * sends the prefix as a JSON string. On success it attaches the adapter, a
 * CenterZoomLayoutManager, a deferred offset of the first item with a snap helper, and the
 * indicator decoration. The close button hands control to the hosting MainMenuActivity.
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
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.MainMenuActivity;
import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.adapter.AdapterFacilityD;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.helper.CenterZoomLayoutManager;
import com.midanix.bandung.icm.helper.LinePagerIndicatorDecoration;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.Facilities.DetailDataFclItem;
import com.midanix.bandung.icm.model.Facilities.ResponseDetailFacility;
import com.midanix.bandung.icm.network.MyRetrofitClient;
import com.midanix.bandung.icm.network.RestApi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FacilityDFragment extends Fragment {

    RecyclerView listFacility;
    SessionManager sessionManager;
    AdapterFacilityD adapter;
    TextView lbljudul;
    Button btnclose;

    ViewDialogCustom alert;
    TextView lblname;

    public static FacilityDFragment newInstance(int someInt,String id_pref,String nm_pref) {
        FacilityDFragment fragment = new FacilityDFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("idpref",id_pref);
        args.putString("nmpref",nm_pref);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_facility_d, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        alert = new ViewDialogCustom();
        sessionManager = new SessionManager(view.getContext());
        listFacility = view.findViewById(R.id.recy_facilityd);
        lblname = view.findViewById(R.id.lblname);
        lbljudul = view.findViewById(R.id.lbljudul);
        btnclose = view.findViewById(R.id.btnclose);
        lblname.setText(sessionManager.getNamaC().concat("!"));
        // The request is queued before the title is set; both read arguments that newInstance
        // stores under idpref and nmpref.
        getFacilityd(view,bundle.getString("idpref").trim());
        lbljudul.setText(bundle.getString("nmpref").trim());

        btnclose.setOnClickListener(new View.OnClickListener() {
            // Casts the host activity, so this listener works only inside MainMenuActivity, whose
            // keFacilities method takes over.
            @Override
            public void onClick(View view) {
                ((MainMenuActivity) getActivity()).keFacilities();
            }
        });
    }

    /**
     * Sends {"id_prefix": idPrefix} as a JSON string together with the session JWT and a MyFunction
     * token. The whole request setup sits inside the try that JSONObject.put requires.
     */
    private void getFacilityd(View view, String idPrefix) {

        Log.d("TESMNUX","getFacilityd: TES");
        alert.showDialogProgresUmum(getActivity(),"Loading...");
        RestApi service = MyRetrofitClient.getInstaceRetrofit("https://backend.example/app/api_srv/index.php/");
        JSONObject paramObject = new JSONObject();
        try {


            String MyToken = MyFunction.getToken();
            String MyJwt = sessionManager.getJwt();
            // This is the only statement here that declares JSONException. If it throws, no
            // request is sent and the catch at the end only prints the trace.
            paramObject.put("id_prefix", idPrefix);

        // The arguments go in this order: the JSON parameter string, then the JWT, then the token.
        Call<ResponseDetailFacility > api = service.get_facility_d(
                paramObject.toString(),
                MyJwt,
                MyToken
        );
        api.enqueue(new Callback<ResponseDetailFacility>() {
            @Override
            public void onResponse(Call<ResponseDetailFacility> call, Response<ResponseDetailFacility> response) {
                alert.dissmis_dialog();
                if (response.isSuccessful()) {
                    if(response.body().isStatus()) {
                        List<DetailDataFclItem> list = response.body().getDetailDataFcl();
                        adapter = new AdapterFacilityD(getContext(), list);
                        listFacility.setAdapter(adapter);
                        CenterZoomLayoutManager layoutManager = new CenterZoomLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                        listFacility.setLayoutManager(layoutManager);

                        // Guards the posted code, which reads child 0. With an empty list there is
                        // no child, and getChildAt(0) would return null.
                        if (list.size() > 0){

                            // Center the first item once it has been laid out, then snap
                            listFacility.post(new Runnable() {
                                @Override
                                public void run() {
                                    // post defers this until after layout, when the widths are
                                    // known. Example: a 1080-pixel list with an 800-pixel first
                                    // card gives (1080 - 800) / 2 = 140, so the list is scrolled
                                    // by -140 horizontally.
                                    int offset = (listFacility.getWidth() - listFacility.getChildAt(0).getWidth()) / 2;
                                    listFacility.scrollBy(-offset, 0);
                                    // The snap helper is attached after the initial scroll, so
                                    // later flings settle on an item.
                                    new LinearSnapHelper().attachToRecyclerView(listFacility);
                                }
                            });
                        }

                        // The indicator is added even for an empty list. getFacilityd runs once
                        // per view creation, so each view gets one decoration.
                        listFacility.addItemDecoration(new LinePagerIndicatorDecoration());


                    }else{
                        // A successful HTTP response with status false shows the server's msg.
                        alert.showDialogUmum(getActivity(),response.body().getMsg());
                    }
                }else{
                    try {
                        // Same error-body contract as elsewhere: JSON with "status" and "msg".
                        // A body that cannot be read as such shows the parse error.
                        JSONObject jsonRes = new JSONObject(response.errorBody().string());
                        if (!jsonRes.getBoolean("status")) {
                            alert.showDialogUmum(getActivity(), jsonRes.getString("msg"));
                        }
                    } catch (Exception e) {
                        Log.d("ERRROR", String.valueOf(e.getMessage()));
                        alert.showDialogUmum(getActivity(), e.getMessage());
                    }
                }

            }


            @Override
            public void onFailure(Call<ResponseDetailFacility> call, Throwable t) {
                alert.dissmis_dialog();
                alert.showDialogNoConnection(getActivity());
            }
        });
    } catch (JSONException e) {
        // Reached only if building the parameter object fails; then no request is queued.
        e.printStackTrace();
    }
    }


}
