/*
 * Loads the session's project progress list and shows it in a vertical RecyclerView. onViewCreated
 * first creates the dialog helper and the session, then shows the stored name and starts one
 * asynchronous request. The request carries the stored JWT and a token from MyFunction. A progress
 * dialog covers the wait, and each callback path closes it first. A successful body whose status
 * is true fills the list through a new adapter; otherwise the server's msg or a no-connection
 * dialog is shown.
 */
package com.midanix.bandung.icm.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.adapter.AdapterProjectProgress;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.DataProjectProgItem;
import com.midanix.bandung.icm.model.ResponseProgressProject;
import com.midanix.bandung.icm.network.MyRetrofitClient;
import com.midanix.bandung.icm.network.RestApi;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProjectProgressFragment extends Fragment {

    RecyclerView recy_projectp;
    AdapterProjectProgress adapter;
    ViewDialogCustom alert;
    SessionManager sessionManager;
    TextView lblname;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Both values go into the arguments Bundle, which the framework keeps when it re-creates the
     * fragment.
     */
    public static ProjectProgressFragment newInstance(int someInt, String idunit) {
        ProjectProgressFragment myFragment = new ProjectProgressFragment();

        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("idunit", idunit);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Passing false leaves attaching the view to the container to the fragment manager.
        return inflater.inflate(R.layout.fragment_project_progress, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // alert and sessionManager must exist before getProgress runs, because it uses both at
        // once.
        alert = new ViewDialogCustom();
        sessionManager = new SessionManager(view.getContext());

        recy_projectp = view.findViewById(R.id.recy_projectp);

        lblname = view.findViewById(R.id.lblname);
        // A stored name of "User" is shown as "User!".
        lblname.setText(sessionManager.getNamaC().concat("!"));

        getProgress();
    }

    private void getProgress() {
        // Shown before the call is enqueued; onResponse and onFailure each dismiss it before doing
        // anything else.
        alert.showDialogProgresUmum(getActivity(), "Loading...");
        RestApi instaceRetrofit = MyRetrofitClient.getInstaceRetrofit("https://backend.example/app/api_srv/index.php/");
        Call<ResponseProgressProject> call = instaceRetrofit.getProgressProject(sessionManager.getJwt(), MyFunction.getToken());
        // enqueue returns at once, and Retrofit delivers the callback later on the Android main
        // thread, so views can be touched there.
        call.enqueue(new Callback<ResponseProgressProject>() {
            @Override
            public void onResponse(Call<ResponseProgressProject> call, Response<ResponseProgressProject> response) {
                alert.dissmis_dialog();
                if (response.isSuccessful()) {
                    // isStatus is the server's own success flag, separate from the HTTP code that
                    // isSuccessful checked.
                    if (response.body().isStatus()) {
                        List<DataProjectProgItem> dataProjectProg = response.body().getDataProjectProg();
                        adapter = new AdapterProjectProgress(getContext(), dataProjectProg);
                        recy_projectp.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                        recy_projectp.setAdapter(adapter);
                    } else {
                        alert.showDialogUmum(getActivity(), response.body().getMsg());
                    }
                } else {
                    try {
                        // A non-2xx body is read as JSON; a read or parse error, or a missing key,
                        // is only logged here, so the user sees no dialog in that case.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (jObjError.getBoolean("status") == false) {
                            alert.showDialogUmum(getActivity(), jObjError.getString("msg"));
                        }
                    } catch (Exception e) {
                        Log.d("ERRROR", e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseProgressProject> call, Throwable t) {
                // Reached when no HTTP response is obtained, for example on a network error, or
                // when the response cannot be converted.
                alert.dissmis_dialog();
                alert.showDialogNoConnection(getActivity());
            }
        });
    }
}
