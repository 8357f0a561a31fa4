/*
 * Feeds promo cards from a list of DataPromoItem, each card 75% of MyConstant.LEBAR_LAYAR wide
 * with an image and a loading spinner. With more than two items, getItemCount reports ten times
 * the list size and onBindViewHolder folds positions back with a modulo, so the same cards cycle.
 * Tapping a card calls getDetailPromo with the item's id_prefixd, which posts it with the
 * session's JWT and token and, on a true status, opens MainFragment.openDialogDetail with the
 * returned text and image. The sessionManager field is only created in onBindViewHolder, so
 * getDetailPromo relies on a bind having happened first, as it has for any tapped card.
 */
package com.midanix.bandung.icm.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.fragment.MainFragment;
import com.midanix.bandung.icm.helper.GlideImageLoadingProgress;
import com.midanix.bandung.icm.helper.MyConstant;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.DataPromoItem;
import com.midanix.bandung.icm.model.ResponseDetailPromo;
import com.midanix.bandung.icm.network.MyRetrofitClient;
import com.midanix.bandung.icm.network.RestApi;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterPromoHome extends RecyclerView.Adapter<AdapterPromoHome.ViewHolder> {

    private Context context;
    private FragmentActivity fragmentActivity;
    /**
     * Progress dialog shared with the network callbacks; getDetailPromo replaces it on each call
     * and the callbacks close it.
     */
    ViewDialogCustom alert;
    SessionManager sessionManager;
    private List<DataPromoItem> valueHeader;
    /**
     * fragmentActivity hosts the progress and message dialogs, while context is used for
     * inflation, the session and the detail dialog.
     */
    public AdapterPromoHome(Context context, List<DataPromoItem> valueHeader, FragmentActivity fragmentActivity) {
        this.context = context;
        this.valueHeader = valueHeader;
        this.fragmentActivity = fragmentActivity;
    }

    @Override
    public AdapterPromoHome.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.lpromo_home, parent, false);
        return new AdapterPromoHome.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AdapterPromoHome.ViewHolder holder, int position) {
        // With more than two items the list repeats, so map the position back onto the data
        if(valueHeader.size()>2){
            // Example with 4 items: getItemCount is 40, and position 13 maps to 13 % 4 = 1, the
            // second item. With one or two items the positions already match the list.
            position = position % valueHeader.size();
        }

        // Rebuilt on every bind; getDetailPromo reads the JWT and token through this field.
        sessionManager=new SessionManager(context);
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .priority(Priority.HIGH)
                ;

        String img_path= MyFunction.getNewPath(valueHeader.get(position).getGambar(),"");
        new GlideImageLoadingProgress(holder.imgh, holder.loading_proses).load(img_path,requestOptions);
        // Copy of the folded position, needed because the parameter is reassigned above and the
        // anonymous listener may only capture an effectively final variable.
        int finalPosition = position;
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("TANGAKAPP", "onClick: " + valueHeader.get(finalPosition).getId_prefixd());
                getDetailPromo(valueHeader.get(finalPosition).getId_prefixd());
            }
        });

    }


    @Override
    public int getItemCount() {

        // Two or fewer items are shown once each. Above that the count is multiplied by ten, so 3
        // items give 30 positions, and an empty list gives 0.
        if(valueHeader.size()>2) {
            return valueHeader.size() * 10;
        }else{
            return valueHeader.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgh;
        CardView cardView;
        SpinKitView loading_proses;
        public ViewHolder(View itemView) {
            super(itemView);
            imgh = itemView.findViewById(R.id.hgmbr);
            cardView = itemView.findViewById(R.id.cview);
            loading_proses=itemView.findViewById(R.id.loading_proses);

            // The cast requires the card's parent in lpromo_home to be a FrameLayout. The width is
            // 75% of MyConstant.LEBAR_LAYAR, truncated, so 1080 gives 810.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)cardView.getLayoutParams();
            int cardWidth = (int)(MyConstant.LEBAR_LAYAR*0.75);
            params.width = cardWidth;
        }
    }

    /**
     * Fetches the details for one id_prefixd and shows them. The progress dialog opened here is
     * closed in every callback path and in the JSONException path.
     */
    private void getDetailPromo(String id_prefixd) {
        alert = new ViewDialogCustom();
        alert.showDialogProgresUmum(fragmentActivity,"Loading...");
        // The call needs sessionManager to have been set by onBindViewHolder, since the jwt and
        // token are read from it.
        RestApi apinya = MyRetrofitClient.getInstaceRetrofit("https://portal.example/app/api_srv/index.php/");
        String jwt = sessionManager.getJwt();
        String token = sessionManager.getTokenSession();

        // The request body is a JSON object with the single key id_prefixd, sent as a string
        // alongside the jwt and token.
        JSONObject json= new JSONObject();
        try {
            json.put("id_prefixd",id_prefixd);
            apinya.getDetailGbrPromo(json.toString(),jwt,token).enqueue(new Callback<ResponseDetailPromo>() {
                @Override
                public void onResponse(Call<ResponseDetailPromo> call, Response<ResponseDetailPromo> response) {
                    // Closed before the reply is inspected, so the dialog goes away even when
                    // nothing else is shown.
                    alert.dissmis_dialog();
                    if (response.isSuccessful()){
                        // A successful reply whose status is false shows nothing further.
                        if(response.body().isStatus()) {
                            MainFragment.openDialogDetail(
                                    response.body().getDetailDataPromo().getIsi2(),
                                    response.body().getDetailDataPromo().getGambar(),context);
                            Log.d("TANGAKAPP", "onClick: " + response.body().getDetailDataPromo().getIsi2());
                        }


                    }else {
                        try {
                            // A non-2xx reply with a false status shows its message; a parse
                            // failure is only logged.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            if (!jObjError.getBoolean("status"))
                                alert.showDialogUmum(fragmentActivity, jObjError.getString("msg"));
                        } catch (Exception e) {
                            Log.d("ERRROR",e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseDetailPromo> call, Throwable t) {
                    // On a network failure only the progress dialog is closed; no message is
                    // shown.
                    alert.dissmis_dialog();
                }
            });
        } catch (JSONException e) {
            alert.dissmis_dialog();
            e.printStackTrace();
        }

    }

}
