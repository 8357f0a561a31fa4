/*
 * Binds billing and notification items into list rows and turns a tapped row into a detail view
 * held by the host screen. Each row shows the subject, text, date and billing amounts.
 * `getFlagbaca() == 1` picks the "gelap" icon set with grey styling; any other value picks the
 * "terang" set with black text and a primary-colored divider. A click restyles the row, swaps the
 * host's list for its detail pane and writes two static flags on other classes. It then starts two
 * independent Retrofit calls: `getPesanDetail` loads the message body into the WebView, and
 * `setUpdatePesan` is sent with the item's `noacak` id.
 */
package com.midanix.bandung.icm.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.MainMenuActivity;
import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.fragment.BillingFragment;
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

public class AdapterBilling extends RecyclerView.Adapter<AdapterBilling.ViewHolder> {
    private Context context;
    /**
     * The caller's list is stored by reference, not copied, so `getItemCount` and binding always
     * see its current contents.
     */
    private List<DataPesanItem> valueHeader;
    /**
     * This field and the next three are views of the host screen, outside any row; the click
     * handler fills or toggles them to show the detail pane.
     */
    private TextView txtjudul_pesan;
    private WebView txtisi_pesan;
    private ScrollView scrollView_detail_pesan;
    private RecyclerView recyclerView;
    /**
     * `token` and `jwt` are passed unchanged as the last two arguments of both API calls made on
     * click.
     */
    private String token;
    private String jwt;
    /**
     * Shows the progress dialog when a detail fetch starts. Every exit path of that fetch
     * dismisses it: response, failure or JSON error.
     */
    private ViewDialogCustom alert;
    private TextView txttgl_pesan;
    private FragmentActivity fa;
    private CardView camount;
    private Spinner spinnerKdunit;

    /**
     * Every view argument here is used unguarded in the click handler, so none may be null.
     */
    public AdapterBilling(Context context, List<DataPesanItem> mitem, RecyclerView recyclerView, ScrollView scrollView_detail_pesan, TextView txtjudul_pesan, WebView txtisi_pesan, String token, String jwt, ViewDialogCustom al, FragmentActivity fa, TextView txttgl_pesan, CardView camount, Spinner spinnerKdunit) {

        this.context = context;
        this.valueHeader = mitem;
        this.recyclerView = recyclerView;
        this.scrollView_detail_pesan = scrollView_detail_pesan;
        this.camount = camount;
        this.spinnerKdunit = spinnerKdunit;
        this.txtjudul_pesan = txtjudul_pesan;
        this.txtisi_pesan = txtisi_pesan;
        this.token = token;
        this.jwt = jwt;
        this.alert = al;
        this.fa = fa;
        this.txttgl_pesan = txttgl_pesan;
    }

    // Leaves all fields unset.
    public AdapterBilling(Context context, List<DataPesanItem> mitem, RecyclerView recyclerView, ScrollView scrollView_detail_pesan, TextView txtjudul_pesan, WebView txtisi_pesan, String token, String jwt, ViewDialogCustom al, FragmentActivity fa) {
    }

    @NonNull
    @Override
    public AdapterBilling.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // `attachToRoot` is false because the RecyclerView attaches the row itself; passing
        // `parent` still lets the layout's own size attributes apply.
        View view = LayoutInflater.from(context).inflate(R.layout.lbilling, parent, false);
        return new AdapterBilling.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterBilling.ViewHolder viewHolder, final int position) {

        // The position is valid because RecyclerView only binds positions below `getItemCount()`.
        final DataPesanItem dataPesanItem = valueHeader.get(position);
        viewHolder.txtjudul_pesan.setText(dataPesanItem.getSubject());
        viewHolder.txtisi_pesan.setText(dataPesanItem.getIsinotif());
        // Trimming lets the row type match the `MyConstant` values despite surrounding spaces. A
        // null `jenis` would throw here.
        final String status_gambar = dataPesanItem.getJenis().trim();
        final String tgl_request = GlobalFunction.convertDateSQLToIndo(valueHeader.get(position).getTgljam());
        // Recycled holders keep the previous row's state, so `status_new` and `paid` are reset
        // first. `paid` is shown again only for the two billing types.
        viewHolder.status_new.setVisibility(View.INVISIBLE);
        viewHolder.paid.setVisibility(View.GONE);
        // If `jenis` matches none of the four constants in either branch, `status_gmbr` keeps
        // whatever image the recycled holder last had.
        if (dataPesanItem.getFlagbaca() == 1) {
            if (status_gambar.equals(MyConstant.BILLING_BELUM_BAYAR) || status_gambar.equals(MyConstant.BILLING_SUDAH_BAYAR)) {
                viewHolder.status_gmbr.setImageResource(R.mipmap.billing_gelap);
                viewHolder.paid.setVisibility(View.VISIBLE);
            } else if (status_gambar.equals(MyConstant.ULANG_TAHUN)) {
                viewHolder.status_gmbr.setImageResource(R.mipmap.greeting_gelap);
            } else if (status_gambar.equals(MyConstant.PROJECT)) {
                viewHolder.status_gmbr.setImageResource(R.mipmap.cust_request_gelap);
            } else if (status_gambar.equals(MyConstant.NEWS_DAN_EVENT)) {
                viewHolder.status_gmbr.setImageResource(R.mipmap.news_gelap);
            }

            viewHolder.txttglrequest.setText(tgl_request);
            viewHolder.txtjudul_pesan.setTextColor(ContextCompat.getColor(context, R.color.colorBlack2));
            viewHolder.txtisi_pesan.setTextColor(ContextCompat.getColor(context, R.color.colorBlack2));
            viewHolder.garis_batas.setBackgroundColor(ContextCompat.getColor(context, R.color.colorGrey));
        } else {
            if (status_gambar.equals(MyConstant.BILLING_BELUM_BAYAR) || status_gambar.equals(MyConstant.BILLING_SUDAH_BAYAR)) {
                viewHolder.status_gmbr.setImageResource(R.mipmap.billing_terang);
                viewHolder.paid.setVisibility(View.VISIBLE);
            } else if (status_gambar.equals(MyConstant.ULANG_TAHUN)) {
                viewHolder.status_gmbr.setImageResource(R.mipmap.greeting_terang);
            } else if (status_gambar.equals(MyConstant.PROJECT)) {
                viewHolder.status_gmbr.setImageResource(R.mipmap.cust_request_terang);
            } else if (status_gambar.equals(MyConstant.NEWS_DAN_EVENT)) {
                viewHolder.status_gmbr.setImageResource(R.mipmap.news_terang);
            }
            viewHolder.txtjudul_pesan.setTextColor(ContextCompat.getColor(context, R.color.black));
            viewHolder.txtisi_pesan.setTextColor(ContextCompat.getColor(context, R.color.black));
            viewHolder.garis_batas.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }

        // Uses the row type as the log tag and logs the amount text.
        Log.d(status_gambar, "onBindViewHolder1: "+dataPesanItem.getAmountx());

        viewHolder.txttglrequest.setText(tgl_request);
        // The status text always goes into `paid`, but it is visible only when a billing branch
        // above made it so.
        viewHolder.paid.setText(dataPesanItem.getStatus());
        viewHolder.paid2.setText(dataPesanItem.getTotal());
        viewHolder.amount.setText(dataPesanItem.getAmountx());
        viewHolder.denda.setText(dataPesanItem.getDenda());
        viewHolder.pay.setText(dataPesanItem.getPay());

        // Exact string comparison: only the text "Rp. 0,00" hides the fine row. Any other
        // formatting of zero, such as "Rp 0", shows it. A null `denda` throws.
        if (dataPesanItem.getDenda().equals("Rp. 0,00")){
            viewHolder.dendaX.setVisibility(View.GONE);
        }else{
            viewHolder.dendaX.setVisibility(View.VISIBLE);
        }

        // Only the exact, case-sensitive value "Paid" hides the total block and uses the primary
        // color; any other status shows the total in the accent color.
        if (dataPesanItem.getStatus().equals("Paid")){
            viewHolder.total.setVisibility(View.GONE);
            viewHolder.paid.setTextColor(ContextCompat.getColor(context,R.color.colorPrimary));
        }else{
            viewHolder.total.setVisibility(View.VISIBLE);
            viewHolder.paid.setTextColor(ContextCompat.getColor(context,R.color.colorAccent));
        }

        // The listener captures this bind's item and type. Each rebind installs a new listener, so
        // a recycled holder never opens the previous row's item.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Static flag on `BillingFragment`, set before any network work, marking that a
                // detail view is open.
                BillingFragment.isOpenDetail = true;
                // The row is restyled to the "gelap" look right away, without waiting for either
                // server call.
                viewHolder.status_new.setVisibility(View.INVISIBLE);
                if (status_gambar.equals(MyConstant.BILLING_BELUM_BAYAR) || status_gambar.equals(MyConstant.BILLING_SUDAH_BAYAR)) {
                    viewHolder.status_gmbr.setImageResource(R.mipmap.billing_gelap);
                } else if (status_gambar.equals(MyConstant.ULANG_TAHUN)) {
                    viewHolder.status_gmbr.setImageResource(R.mipmap.greeting_gelap);
                } else if (status_gambar.equals(MyConstant.PROJECT)) {
                    viewHolder.status_gmbr.setImageResource(R.mipmap.cust_request_gelap);
                } else if (status_gambar.equals(MyConstant.NEWS_DAN_EVENT)) {
                    viewHolder.status_gmbr.setImageResource(R.mipmap.news_gelap);
                }

                viewHolder.txtjudul_pesan.setTextColor(ContextCompat.getColor(context, R.color.black_overlay));
                viewHolder.txtisi_pesan.setTextColor(ContextCompat.getColor(context, R.color.black_overlay));
                viewHolder.garis_batas.setBackgroundColor(ContextCompat.getColor(context, R.color.colorGrey));
                // Fills the detail header, then blanks the WebView so the previous message is not
                // shown while the new one loads.
                txttgl_pesan.setText(tgl_request);
                txtjudul_pesan.setText(dataPesanItem.getSubject());
                txtisi_pesan.loadData("", "text/html", "UTF-8");
                // Hides the list, the amount card and the unit spinner, and shows the detail
                // scroll view. This happens before the request, so the pane stays open even if the
                // fetch fails.
                recyclerView.setVisibility(View.GONE);
                scrollView_detail_pesan.setVisibility(View.VISIBLE);
                camount.setVisibility(View.GONE);
                spinnerKdunit.setVisibility(View.GONE);
                // From here the dialog is dismissed in `onResponse`, in `onFailure` or in the
                // `JSONException` catch below.
                alert.showDialogProgresUmum(fa, "Loading...");
                // One client instance serves both requests that follow.
                final RestApi instaceRetrofit = MyRetrofitClient.getInstaceRetrofit("https://portal.example/app/api_srv/index.php/");
                JSONObject jsonObject = new JSONObject();
                try {
                    // The request body is the JSON string {"id": trimmed nopesan}. A null
                    // `nopesan` throws a NullPointerException, which this catch does not handle.
                    jsonObject.put("id", dataPesanItem.getNopesan().trim());
                    // `enqueue` runs asynchronously; on Android, Retrofit delivers the callbacks
                    // on the main thread, so the views can be touched directly.
                    instaceRetrofit.getPesanDetail(jsonObject.toString(), jwt, token).enqueue(new Callback<ResponsePesanDetail>() {
                        @Override
                        public void onResponse(Call<ResponsePesanDetail> call, Response<ResponsePesanDetail> response) {
                            alert.dissmis_dialog();
                            // Content loads only when the HTTP call succeeds and the body's status
                            // is true. If the status is false, the blank page loaded before the
                            // request stays. A null body would throw.
                            if (response.isSuccessful()) {
                                Boolean status = response.body().isStatus();
                                if (status) {
                                    // Loads a placeholder, reloads and scrolls to the top, so the
                                    // new message starts at the top rather than at the old scroll
                                    // offset.
                                    txtisi_pesan.loadData("Loading...!", "text/html", "UTF-8");
                                    txtisi_pesan.reload();
                                    txtisi_pesan.scrollTo(0, 0);
                                    String isi = response.body().getDataPesand().getIsipesan();
                                    // Prepends a style block that loads a font from the app's
                                    // resources, sets the paragraph font and size, and caps images
                                    // at 100% width so wide images fit the WebView. The server
                                    // HTML follows unchanged, with a null base URL.
                                    txtisi_pesan.loadDataWithBaseURL(null, "<style type='text/css'>@font-face {font-family: josefinsans_semibold; src: url('file:///android_res/font/josefinsans_semibold.ttf')} p {font-family: josefinsans_semibold; font-size: 6px;} img{display: inline; height: auto; max-width: 100%;}</style>" + isi, "text/html", "UTF-8", null);
                                    Log.d("TANGAKAPP", isi);
                                }
                            } else {
                                try {
                                    // An HTTP error body is parsed as JSON to read its status. Any
                                    // parse or read failure is only logged.
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    Boolean st = jObjError.getBoolean("status");
                                } catch (Exception e) {
                                    Log.d("ERRROR", e.getMessage());
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponsePesanDetail> call, Throwable t) {
                            // On a transport failure only the dialog closes; the detail pane stays
                            // open with the blank page.
                            alert.dissmis_dialog();
                        }
                    });
                } catch (JSONException e) {
                    alert.dissmis_dialog();
                    e.printStackTrace();
                }

                // Static field on `MainMenuActivity` that records "BILLING" when a detail opens.
                // It is set whether or not the first request could be built.
                MainMenuActivity.statusBack = "BILLING";
                JSONObject jsonObject1 = new JSONObject();
                try {
                    // Uses `noacak`, not `nopesan`, as the id. This call is queued right after the
                    // first one, so both are in flight together and neither waits for the other.
                    jsonObject1.put("id", dataPesanItem.getNoacak().trim());
                    instaceRetrofit.setUpdatePesan(jsonObject1.toString(), jwt, token).enqueue(new Callback<ResponseUpdatePesan>() {
                        @Override
                        public void onResponse(Call<ResponseUpdatePesan> call, Response<ResponseUpdatePesan> response) {
                            // The row was already restyled at click time, so neither branch of
                            // this callback changes the UI.
                            if (response.isSuccessful()) {
                                Boolean st = response.body().isStatus();
                            } else {
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    Boolean st = jObjError.getBoolean("status");
                                } catch (Exception e) {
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
        // The row count follows the stored list; a null list would throw here.
        return valueHeader.size();
    }

    /**
     * Looks up each child view once per holder so binding avoids repeated `findViewById` calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtjudul_pesan, txtisi_pesan, txttglrequest, txttglpesan, paid, paid2, amount, denda, pay;
        ImageView status_new, status_gmbr;
        View garis_batas;
        LinearLayout dendaX, total;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtjudul_pesan = itemView.findViewById(R.id.txtjudul_pesan);
            txtisi_pesan = itemView.findViewById(R.id.txtisi_pesan);
            status_new = itemView.findViewById(R.id.status_new);
            status_gmbr = itemView.findViewById(R.id.status_gmbr);
            garis_batas = itemView.findViewById(R.id.garis_batas);
            txttglrequest = itemView.findViewById(R.id.txttglrequest);
            txttglpesan = itemView.findViewById(R.id.txttgl_pesan);
            paid = itemView.findViewById(R.id.paid);
            paid2 = itemView.findViewById(R.id.paid2);
            // The `amount` field is bound to the layout view with id `tagihan`.
            amount = itemView.findViewById(R.id.tagihan);
            denda = itemView.findViewById(R.id.denda);
            dendaX = itemView.findViewById(R.id.dendaX);
            total = itemView.findViewById(R.id.total);
            pay = itemView.findViewById(R.id.pay);
        }
    }
}
