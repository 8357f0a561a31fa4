/*
 * Shows the user's downloadable items as a vertical list loaded from the getDownload endpoint with
 * the session JWT and session token. onViewCreated binds the greeting and the swipe-refresh
 * layout, then calls init once. Each later pull-to-refresh calls init again, which builds a fresh
 * adapter from the new response. A successful load also stores the response year in the static
 * GlobalVariable.TAHUN, which any other code in the process can read.
 */
package com.midanix.bandung.icm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.adapter.AdapterDownload;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.helper.GlobalVariable;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.Download.DetailItem;
import com.midanix.bandung.icm.model.Download.ResponseDownload;
import com.midanix.bandung.icm.network.MyRetrofitClient;
import com.midanix.bandung.icm.network.RestApi;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadFragment extends Fragment {
  RecyclerView listAllrec;
  SwipeRefreshLayout swipeRefreshLayout;
  SessionManager sessionManager;
  TextView lblname;


  ImageView img_brochure, img_flyer;
  AdapterDownload adapter;
  ViewDialogCustom alert;
  String pathBR, pathFL = "";

  public static DownloadFragment newInstance(int someInt, String someTitle) {
    DownloadFragment fragment = new DownloadFragment();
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
    return inflater.inflate(R.layout.fragment_download, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    sessionManager = new SessionManager(view.getContext());
    alert = new ViewDialogCustom();
    listAllrec = view.findViewById(R.id.recy_all);
    lblname = view.findViewById(R.id.lblname);

    lblname.setText(sessionManager.getNamaC().concat("!"));
    swipeRefreshLayout = view.findViewById(R.id.scwhatson);
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        init();
      }
    });
    swipeRefreshLayout.setColorSchemeResources(
        android.R.color.holo_blue_bright,
        android.R.color.holo_green_light,
        android.R.color.holo_orange_light,
        android.R.color.holo_red_light);
    init();

  }

  /**
   * Requires sessionManager, alert and swipeRefreshLayout to be set, which onViewCreated does
   * before its first call.
   */
  private void init() {
    alert.showDialogProgresUmum(getActivity(), "Loading...");

    RestApi service = MyRetrofitClient.getInstaceRetrofit("https://backend.example/app/api_srv/index.php/");
    Call<ResponseDownload> api = service.getDownload(
        sessionManager.getJwt(),
        sessionManager.getTokenSession());
    api.enqueue(new Callback<ResponseDownload>() {
      @Override
      public void onResponse(Call<ResponseDownload> call, Response<ResponseDownload> response) {
        alert.dissmis_dialog();
        // The list is replaced only when the HTTP call succeeds and the body's status is true. Any
        // other response just dismisses the progress dialog, keeps the current list and shows no
        // message.
        if (response.isSuccessful() && response.body().isStatus()) {
          List<DetailItem> list_download = response.body().getDetail();
          // Overwritten on every successful load, so it holds the year from the most recent
          // response.
          GlobalVariable.TAHUN = response.body().getTahun();
          adapter = new AdapterDownload(getContext(), list_download);
          // The layout manager and adapter are set anew on each load, so a refresh replaces the
          // whole previous list.
          listAllrec.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
          listAllrec.setAdapter(adapter);
        }
      }

      @Override
      public void onFailure(Call<ResponseDownload> call, Throwable t) {
        alert.dissmis_dialog();
        alert.showDialogNoConnection(getActivity());
      }
    });
    // This runs right after the request is queued, not when it completes. The swipe spinner stops
    // at once, and the progress dialog shows the wait instead.
    swipeRefreshLayout.setRefreshing(false);
  }
}
