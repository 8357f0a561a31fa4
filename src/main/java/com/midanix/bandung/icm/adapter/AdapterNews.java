/*
 * Binds news cards. Each card shows a title and a cover image loaded through Glide with a
 * SpinKitView passed alongside the image. A tap opens MainFragment's detail dialog with the item's
 * body and cover. Each holder fixes its card width from MyConstant.LEBAR_LAYAR when it is created.
 */
package com.midanix.bandung.icm.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.midanix.bandung.icm.model.DataCoverItem;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.List;

public class AdapterNews extends RecyclerView.Adapter<AdapterNews.ViewHolder> {

    private Context context;
    private List<DataCoverItem> valueHeader;
    ViewDialogCustom alert;
    SessionManager sessionManager;
    private FragmentActivity fa;

    public AdapterNews(Context context, List<DataCoverItem> valueHeader, FragmentActivity fa) {
        this.context = context;
        this.valueHeader = valueHeader;
        this.fa = fa;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lnews, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // With more than two items, the position is taken modulo the list size before use. For
        // example, with 5 items, position 7 becomes 2.
        if (valueHeader.size()>2){
            position = position % valueHeader.size();
        }

        sessionManager = new SessionManager(context);

        holder.txtJudul.setText(valueHeader.get(position).getJudul());
        // fitCenter scales the image to fit inside the view. AUTOMATIC lets Glide choose the
        // disk-cache strategy for each source, and HIGH priority puts this load ahead of
        // lower-priority ones.
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .diskCacheStrategy( DiskCacheStrategy.AUTOMATIC )
                .priority( Priority.HIGH);

        String newPath = MyFunction.getNewPath(valueHeader.get(position).getCover(), "");
        // A new GlideImageLoadingProgress is built on every bind for this holder's image and
        // spinner.
        new GlideImageLoadingProgress(holder.img, holder.loading_proses).load(newPath,options);


        // The body and cover are captured at bind time. The listener uses these copies and reads
        // the list again only to log the item's id.
        final String cover = valueHeader.get(position).getCover();
        final String isi = valueHeader.get(position).getIsi();
        // position was reassigned above, so the anonymous listener needs this effectively final
        // copy.
        final int finalPosition = position;
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("TANGAKAPP", "onClick: " + valueHeader.get(finalPosition).getIdCover());
                MainFragment.openDialogDetail(isi, cover, context);
            }
        });
    }

    @Override
    public int getItemCount() {
        return valueHeader.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView txtJudul;
        CardView cardView;
        SpinKitView loading_proses;

        public ViewHolder( View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            txtJudul = itemView.findViewById(R.id.txtnews);
            cardView =  itemView.findViewById(R.id.cviewd);
            loading_proses =  itemView.findViewById(R.id.loading_proses);

            // The cast requires the card's parent in lnews to be a FrameLayout. The width is 80%
            // of LEBAR_LAYAR, truncated: 1080 gives 864.
            FrameLayout.LayoutParams params= (FrameLayout.LayoutParams ) cardView.getLayoutParams();
            params.width=(int) (MyConstant.LEBAR_LAYAR *0.80);

            // setMaxHeight takes pixels, so this limit is 150px whatever the screen density.
            img.setMaxHeight(150);
        }
    }
}
