/*
 * Lists DataUnitdItem entries as image-and-caption rows from R.layout.lunittiped, loading each
 * image with a spinner through GlideImageLoadingProgress. Tapping a row opens an AlertDialog
 * holding a PhotoView, whose height is set to 90% of MyConstant.TINGGI_LAYAR. The PhotoView loads
 * the same path with the same RequestOptions. Both values are computed in onBindViewHolder and
 * captured by the click listener, so the dialog shows the image of the row as it was last bound.
 */
package com.midanix.bandung.icm.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.helper.GlideImageLoadingProgress;
import com.midanix.bandung.icm.helper.MyConstant;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.model.DataUnitdItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.List;

public class AdapterUnitTipeD extends RecyclerView.Adapter<AdapterUnitTipeD.ViewHolder> {

    private Context context;
    LayoutInflater inflater;
    private List<DataUnitdItem> valueHeader;
    /**
     * The list is stored as given; getItemCount reads its size each time, so the caller must
     * notify the adapter after changing it.
     */
    public AdapterUnitTipeD(Context context, List<DataUnitdItem> valueHeader) {
        this.context = context;
        this.valueHeader = valueHeader;
    }

    @Override
    public AdapterUnitTipeD.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.lunittiped, parent, false);
        return new AdapterUnitTipeD.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AdapterUnitTipeD.ViewHolder holder, int position) {

        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .priority(Priority.HIGH)
                ;

        // Final so the click listener reuses the resolved path. gambar and ketUnitd are trimmed,
        // so a null in either throws NullPointerException at bind time.
        final String path_img= MyFunction.getNewPath(valueHeader.get(position).getGambar().trim(),"");
        new GlideImageLoadingProgress(holder.imgh, holder.loading_proses).load(path_img,requestOptions);

        holder.lblket.setText(valueHeader.get(position).getKetUnitd().trim());

holder.itemView.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        // Show the full image in a zoomable dialog
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        // Inflated with no parent; the dialog supplies the container once the builder is given
        // this view.
        final View dialogView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.dialog_image, null);
        PhotoView imageView = dialogView.findViewById(R.id.imageViewz);
        // The height is 90% of MyConstant.TINGGI_LAYAR, truncated, so 2000 gives 1800.
        imageView.getLayoutParams().height =(int)(MyConstant.TINGGI_LAYAR*0.9);
        // Loaded straight into the PhotoView with Glide rather than through
        // GlideImageLoadingProgress, so the dialog shows no spinner.
        Glide.with(context)
                .load(path_img)
                .apply(requestOptions)
                .into(imageView);

        dialogBuilder.setView(dialogView);

        // A new dialog and a new view are built on every tap, and the adapter keeps no reference
        // to either.
        dialogBuilder.create().show();
    }
});
    }

    @Override
    public int getItemCount() {
        return valueHeader.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgh;
        TextView lblket;

        SpinKitView loading_proses;
        public ViewHolder(View itemView) {
            super(itemView);
            imgh = itemView.findViewById(R.id.hgmbr);
            lblket=itemView.findViewById(R.id.lblket);


            loading_proses=itemView.findViewById(R.id.loading_proses);
        }
    }

}
