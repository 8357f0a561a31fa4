/*
 * Builds the customer request menu: a grid of image buttons, most of which open screens through
 * the hosting MainMenuActivity. onViewCreated starts an asynchronous unit lookup, binds the views,
 * hides buttons 1, 2, 6, 7 and 8, fixes the grid height and greets the user with the session name.
 * The callback shows buttons 1, 2 and 8 again and enlarges the grid only when the lookup succeeds
 * with status true and its unit flag true. The reduced menu is therefore the default, and the
 * extra entries appear only after the server confirms. The session manager and dialog helper must
 * exist before the lookup starts, because its setup and callbacks use both.
 */
package com.midanix.bandung.icm.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.MainMenuActivity;
import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.ResponseDataUnitCust;
import com.midanix.bandung.icm.network.MyRetrofitClient;
import com.midanix.bandung.icm.network.RestApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fields are assigned in onViewCreated. c is the view's context, and every listener except button
 * 4's casts it to MainMenuActivity, so this fragment can only be hosted by that activity.
 */
public class CustReqMenuFragment extends Fragment {
    List<String > dataunit = new ArrayList<>();


    String kdunitx="";
    Context c;
    SessionManager sessionManager;
    TextView lblname;
    RecyclerView rcvCustReq;

    ViewDialogCustom alert;
    ImageView button1, button2, button3, button4, button5,button6,button7,button8;

    String[] namaIcon = new String[]{"unit_defect","public_area","finance","fasilitas"};
    int[] gambarIcon   = new int[]{
             R.mipmap.unitdefect,R.mipmap.publicarea,R.mipmap.finance,R.mipmap.fasilitas};
    GridLayout gridLayout;
    boolean xstr;


    /**
     * Puts someInt and someTitle into the arguments bundle, which the framework keeps when it
     * recreates the fragment.
     */
    public static CustReqMenuFragment newInstance(int someInt, String someTitle, Context context) {
        CustReqMenuFragment fragment = new CustReqMenuFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("someTitle", someTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_cust_req_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.c = view.getContext();
        sessionManager = new SessionManager(view.getContext());
        alert = new ViewDialogCustom();
        // This is called before the buttons are looked up. That works because the enqueued
        // callback runs later on the main thread, after onViewCreated has returned and the button
        // and grid fields are assigned. The progress dialog it opens needs alert to have been
        // created on the line above.
        getKdunitCust();
        gridLayout = view.findViewById(R.id.gridLayout);
        lblname = view.findViewById(R.id.lblname);
        button1 = view.findViewById(R.id.button1);
        button2 = view.findViewById(R.id.button2);
        button3 = view.findViewById(R.id.button3);
        button4 = view.findViewById(R.id.button4);
        button5 = view.findViewById(R.id.button5);
        button6 = view.findViewById(R.id.button6);
        button7 = view.findViewById(R.id.button7);
        button8 = view.findViewById(R.id.button8);

        Boolean xstr = Boolean.valueOf(sessionManager.getStr());
        // These hides run synchronously after the request is queued. They are therefore applied
        // before the response callback can run, and a later reveal of buttons 1, 2 and 8 is not
        // undone.
        button7.setVisibility(View.GONE);
        button8.setVisibility(View.GONE);
        button6.setVisibility(View.GONE);
        button1.setVisibility(View.GONE);
        // Height in pixels for the reduced menu; the callback raises it to 1200 when the extra
        // entries are shown.
        gridLayout.getLayoutParams().height = 500;
        button2.setVisibility(View.GONE);
        lblname.setText(sessionManager.getNamaC().concat("!"));
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainMenuActivity) c).keUnitDefect();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainMenuActivity) c).kePublicArea();
            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainMenuActivity) c).keFinance();
            }
        });
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Button 4 opens an informational dialog instead of opening another screen.
                alert.showDialogCR(getActivity(),"Cooming Soon","FACILITIES");
            }
        });

        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainMenuActivity) c).keLayanan();
            }
        });
        button6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainMenuActivity) c).keAccessCard();
            }
        });
        button8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainMenuActivity) c).keBarang();
            }
        });
    }

    /**
     * Fetches the customer's unit data with the session JWT and a MyFunction token, and uses only
     * its unit flag to decide whether the extended menu is shown. A progress dialog covers the
     * request, and both callbacks dismiss it first.
     */
    private void getKdunitCust() {
        alert.showDialogProgresUmum(getActivity(),"Loading...");

        RestApi service = MyRetrofitClient.getInstaceRetrofit("https://backend.example/app/api_srv/index.php/");
        String token = MyFunction.getToken();

        service.getdataunitcust(
                sessionManager.getJwt(),
                token
        ).enqueue(new Callback<ResponseDataUnitCust>() {
            @Override
            public void onResponse(Call<ResponseDataUnitCust> call, Response<ResponseDataUnitCust> response) {
                alert.dissmis_dialog();

                if (response.isSuccessful()) {
                    if (response.body().isStatus()) {
                        // Only a successful HTTP response whose body status is true reaches this
                        // flag. A false status leaves the reduced menu in place and shows no
                        // message.
                        Boolean xstr = response.body().getDataUnitStr();

                        Log.d("cekkkkkkkkkstr","onResponse: "+xstr);
                        // Unit owners get the extra menu entries and a taller grid
                        if (xstr == true){
                            button1.setVisibility(View.VISIBLE);
                            gridLayout.getLayoutParams().height = 1200;
                            button2.setVisibility(View.VISIBLE);
                            button8.setVisibility(View.VISIBLE);


                        }
                    }


                }else{
                    // Error bodies are expected to be JSON with a boolean status and a msg. The
                    // message is shown only when status is false, and a body that cannot be parsed
                    // is only logged, leaving the reduced menu.
                    try {
                        JSONObject jsonRes = new JSONObject(response.errorBody().string());
                        if (!jsonRes.getBoolean("status")) {
                            alert.showDialogUmum(getActivity(), jsonRes.getString("msg"));
                        }
                    } catch (Exception e) {
                        Log.d("ERRROR", e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseDataUnitCust> call, Throwable t) {
                alert.dissmis_dialog();
                // A network failure shows the no-connection dialog and leaves the reduced menu as
                // it is.
                alert.showDialogNoConnection(getActivity());
            }
        });
    }

}
