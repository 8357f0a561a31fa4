/*
 * Shows a list of messages, and on a tap turns the same screen into a detail view. The tapped row
 * is restyled as read, the list is hidden and the scroll view holding the caller's detail widgets
 * is shown. A progress dialog then covers two asynchronous requests. The first fetches the message
 * body by its nopesan and renders it as HTML in the WebView; the second sends setUpdatePesan with
 * the item's noacak. Both requests carry the jwt and token given to the constructor. The tap also
 * writes the shared static fields MessageFragment.isOpenDetail and MainMenuActivity.statusBack.
 */
package com.midanix.bandung.icm.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.MainMenuActivity;
import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.fragment.MessageFragment;
import com.midanix.bandung.icm.helper.GlobalFunction;
import com.midanix.bandung.icm.helper.MyConstant;
import com.midanix.bandung.icm.model.DataPesanItem;
import com.midanix.bandung.icm.model.ResponsePesanDetail;
import com.midanix.bandung.icm.model.ResponseUpdatePesan;
import com.midanix.bandung.icm.network.MyRetrofitClient;
import com.midanix.bandung.icm.network.RestApi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterMessage extends RecyclerView.Adapter<AdapterMessage.ViewHolder> {

    /**
     * Used to inflate rows and to resolve colours.
     */
    private Context context;
    private List<DataPesanItem> valueHeader;
    private String token, jwt;
    private ViewDialogCustom alert;
    private FragmentActivity fa;
    /**
     * Detail-pane widgets that belong to the caller's layout. Every row's tap writes into these
     * same views, so the pane shows whichever message was tapped last.
     */
    private TextView txttgl_pesan;
    private TextView txtjudul_pesan;
    private WebView txtisi_pesan;
    /**
     * On a tap these two swap: the list becomes GONE and the scroll view becomes VISIBLE.
     */
    private RecyclerView recyclerView;
    private ScrollView scrollView;

    /**
     * Stores every argument. The tap handler depends on these views, the credentials, the dialog
     * and the activity.
     */
    public AdapterMessage(Context context, List<DataPesanItem> valueHeader, RecyclerView recyclerView, ScrollView scrollView, TextView txtjudul_pesan, WebView txtisi_pesan, String token, String jwt, ViewDialogCustom alert, FragmentActivity fa, TextView txttgl_pesan) {
        this.context = context;
        this.txtjudul_pesan = txtjudul_pesan;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.token = token;
        this.jwt = jwt;
        this.alert = alert;
        this.fa = fa;
        this.txttgl_pesan = txttgl_pesan;
        this.txtisi_pesan = txtisi_pesan;
        this.valueHeader = valueHeader;
    }

    // Leaves every field unset.
    public AdapterMessage(Context context, List<DataPesanItem> valueHeader, RecyclerView recyclerView, ScrollView scrollView, TextView txtjudul_pesan, WebView txtisi_pesan, String token, String jwt, ViewDialogCustom alert, FragmentActivity fa) {}

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lpesan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        final DataPesanItem dataPesanItem = valueHeader.get(position);
        viewHolder.txtjudul_pesan.setText(dataPesanItem.getSubject());
        viewHolder.txtisi_pesan.setText(dataPesanItem.getIsinotif());

        // jenis selects the row icon. It is trimmed so that surrounding spaces in the value do not
        // defeat the equals checks below.
        final String status_gambar = dataPesanItem.getJenis().trim();
        final String tgl_request = GlobalFunction.convertDateSQLToIndo(valueHeader.get(position).getTgljam());
        // Rows are recycled, so the new marker and the paid label are reset on every bind. The
        // paid label becomes visible again only for the two billing types.
        viewHolder.status_new.setVisibility(View.INVISIBLE);
        viewHolder.paid.setVisibility(View.GONE);

        // A flagbaca of 1 means read: the row gets the _gelap icons and grey text and divider. Any
        // other value gets the _terang icons and the layout colours.
        if (dataPesanItem.getFlagbaca() == 1){
            // Both billing types share one icon. A jenis that matches none of the four keys sets
            // no icon, so the view keeps whatever image it already had.
            if ((status_gambar.equals(MyConstant.BILLING_BELUM_BAYAR)) || (status_gambar.equals(MyConstant.BILLING_SUDAH_BAYAR))){
                viewHolder.status_gmbr.setImageResource(R.mipmap.billing_gelap);
                viewHolder.paid.setVisibility(View.VISIBLE);
            }
            else if (status_gambar.equals(MyConstant.ULANG_TAHUN)) {
                viewHolder.status_gmbr.setImageResource(R.mipmap.greeting_gelap);
            }
            else if (status_gambar.equals(MyConstant.PROJECT)) {
                viewHolder.status_gmbr.setImageResource(R.mipmap.cust_request_gelap);
            }
            else if (status_gambar.equals(MyConstant.NEWS_DAN_EVENT)){
                viewHolder.status_gmbr.setImageResource(R.mipmap.news_gelap);
            }

            viewHolder.txttglrequest.setText(tgl_request);
            viewHolder.txtjudul_pesan.setTextColor(ContextCompat.getColor(context,R.color.colorGrey));
            viewHolder.txtisi_pesan.setTextColor(ContextCompat.getColor(context,R.color.colorGrey));
            viewHolder.garis_batas.setBackgroundColor(ContextCompat.getColor(context,R.color.colorGrey));
        }
        else {
            if ((status_gambar.equals(MyConstant.BILLING_BELUM_BAYAR)) || (status_gambar.equals(MyConstant.BILLING_SUDAH_BAYAR))){
                viewHolder.status_gmbr.setImageResource(R.mipmap.billing_terang);
                viewHolder.paid.setVisibility(View.VISIBLE);
            }
            else if (status_gambar.equals(MyConstant.ULANG_TAHUN)) {
                viewHolder.status_gmbr.setImageResource(R.mipmap.greeting_terang);
            }
            else if (status_gambar.equals(MyConstant.PROJECT)) {
                viewHolder.status_gmbr.setImageResource(R.mipmap.cust_request_terang);
            }
            else if (status_gambar.equals(MyConstant.NEWS_DAN_EVENT)){
                viewHolder.status_gmbr.setImageResource(R.mipmap.news_terang);
            }
            // Unread rows use black text and the primary colour for the divider.
            viewHolder.txtjudul_pesan.setTextColor(ContextCompat.getColor(context,R.color.black));
            viewHolder.txtisi_pesan.setTextColor(ContextCompat.getColor(context,R.color.black));
            viewHolder.garis_batas.setBackgroundColor(ContextCompat.getColor(context,R.color.colorPrimary));
        }

        Log.d(status_gambar, "onBindViewHolder: " + status_gambar);
        // The date comes from getTgljam, converted by GlobalFunction.convertDateSQLToIndo, and is
        // set for both read states.
        viewHolder.txttglrequest.setText(tgl_request);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records in MessageFragment's static flag that a detail view is open.
                MessageFragment.isOpenDetail = true;
                viewHolder.status_new.setVisibility(View.INVISIBLE);
                // Restyles the tapped row to the read look directly on the holder. The item's
                // flagbaca is not changed here, so a later rebind still follows the stored value.
                if ((status_gambar.equals(MyConstant.BILLING_BELUM_BAYAR)) || (status_gambar.equals(MyConstant.BILLING_SUDAH_BAYAR))){
                    viewHolder.status_gmbr.setImageResource(R.mipmap.billing_gelap);
                }
                else if (status_gambar.equals(MyConstant.ULANG_TAHUN)) {
                    viewHolder.status_gmbr.setImageResource(R.mipmap.greeting_gelap);
                }
                else if (status_gambar.equals(MyConstant.PROJECT)) {
                    viewHolder.status_gmbr.setImageResource(R.mipmap.cust_request_gelap);
                }
                else if (status_gambar.equals(MyConstant.NEWS_DAN_EVENT)) {
                    viewHolder.status_gmbr.setImageResource(R.mipmap.news_gelap);
                }

                viewHolder.txtjudul_pesan.setTextColor(ContextCompat.getColor(context,R.color.colorGrey));
                viewHolder.txtisi_pesan.setTextColor(ContextCompat.getColor(context,R.color.colorGrey));
                viewHolder.garis_batas.setBackgroundColor(ContextCompat.getColor(context,R.color.colorGrey));

                // The header of the shared detail pane is filled from the tapped item before any
                // network call returns.
                txttgl_pesan.setText(tgl_request);
                txtjudul_pesan.setText(dataPesanItem.getSubject());
                // Empties the WebView so the body of the previously opened message is not shown
                // while the new one loads.
                txtisi_pesan.loadData("","text/html", "UTF-8");

                recyclerView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                // The dialog is closed in onResponse, in onFailure, and in the catch block when
                // building the request JSON fails.
                alert.showDialogProgresUmum(fa,"Loading...");

                RestApi instaceRetrofit = MyRetrofitClient.getInstaceRetrofit("https://portal.example/app/api_srv/index.php/");
                JSONObject paramObject = new JSONObject();
                try {
                    // The request body is the JSON object {"id": trimmed nopesan}, serialised to a
                    // string.
                    paramObject.put("id", dataPesanItem.getNopesan().trim());
                    instaceRetrofit.getPesanDetail(paramObject.toString(), jwt,token).enqueue(new Callback<ResponsePesanDetail>() {
                        @Override
                        public void onResponse(Call<ResponsePesanDetail> call, Response<ResponsePesanDetail> response) {
                            // The dialog is dismissed before the result is checked. An
                            // unsuccessful response or a false status still closes it and leaves
                            // the WebView body empty.
                            alert.dissmis_dialog();
                            if (response.isSuccessful())
                            {
                                if (response.body().isStatus())
                                {
                                    // Loading a placeholder, reloading and scrolling to 0,0 resets
                                    // the WebView's position before the real body is loaded.
                                    txtisi_pesan.loadData("Loading...!","text/html", "UTF-8");
                                    txtisi_pesan.reload();
                                    txtisi_pesan.scrollTo(0, 0);
                                    String isipesan = response.body().getDataPesand().getIsipesan();
                                    // Prepends a style block to the server HTML. It loads a font
                                    // from the app's font resources for p elements, and shows
                                    // images inline at no more than the view's width, with the
                                    // height kept in proportion.
                                    String data = "<style type='text/css'>@font-face {font-family: josefinsans_semibold; src: url('file:///android_res/font/josefinsans_semibold.ttf')} p {font-family: josefinsans_semibold; font-size: 6px;} img{display: inline; height: auto; max-width: 100%;}</style>" + isipesan;
                                    txtisi_pesan.loadDataWithBaseURL(null,data, "text/html", "UTF-8", null);

                                    Log.d("TANGAKAPP", isipesan);
                                }
                            }
                            else
                            {
                                try {
                                    // On an HTTP error the error body is parsed as JSON. Any
                                    // exception, including a missing status field, is only logged.
                                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                    jsonObject.getBoolean("status");
                                }catch (Exception e){
                                    Log.d("ERRROR", e.getMessage());
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponsePesanDetail> call, Throwable t) {
                            // On a network failure only the dialog is closed. The detail pane
                            // keeps the header it was given and an empty body.
                            alert.dissmis_dialog();
                        }

                    });

                } catch (JSONException e) {
                    alert.dissmis_dialog();
                    e.printStackTrace();
                }

                // Set on every tap, whatever the outcome of either request.
                MainMenuActivity.statusBack = "PESAN";
                JSONObject jsonObject = new JSONObject();
                try {
                    // The second request uses noacak rather than nopesan as its id. It is enqueued
                    // right after the first, so the two callbacks may arrive in either order.
                    jsonObject.put("id", dataPesanItem.getNoacak().trim());
                    instaceRetrofit.setUpdatePesan(jsonObject.toString(), jwt,token).enqueue(new Callback<ResponseUpdatePesan>() {
                        @Override
                        public void onResponse(Call<ResponseUpdatePesan> call, Response<ResponseUpdatePesan> response) {
                            if (response.isSuccessful())
                            {
                                Boolean.valueOf(response.body().isStatus());
                            }
                            else
                            {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                    jsonObject.getBoolean("status");
                                }catch (Exception e){
                                    Log.d("ERRROR", e.getMessage());
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseUpdatePesan> call, Throwable t) {
                        }

                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor. The adapter keeps that list by
        // reference, so the caller must notify the adapter after changing it.
        return valueHeader.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtjudul_pesan, txtisi_pesan, txttglpesan, txttglrequest, paid;
        ImageView status_new, status_gmbr;
        View garis_batas;

        /**
         * Looks up the row's views once per inflated row, so binds do not repeat findViewById.
         */
        ViewHolder(View itemView) {
            super(itemView);
            txtjudul_pesan = itemView.findViewById(R.id.txtjudul_pesan);
            txtisi_pesan = itemView.findViewById(R.id.txtisi_pesan);
            status_new = itemView.findViewById(R.id.status_new);
            status_gmbr =  itemView.findViewById(R.id.status_gmbr);
            garis_batas =  itemView.findViewById(R.id.garis_batas);
            txttglrequest =  itemView.findViewById(R.id.txttglrequest);
            txttglpesan = itemView.findViewById(R.id.txttgl_pesan);
            paid = itemView.findViewById(R.id.paid);
        }
    }
}
