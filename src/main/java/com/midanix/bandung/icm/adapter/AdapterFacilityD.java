/*
 * Shows DetailDataFclItem entries as rows with an image and a caption, and opens the image full
 * size in a dialog when a row is tapped. Binding loads the image through
 * GlideImageLoadingProgress, so the row's spinner follows the load. The click handler reuses the
 * same path and RequestOptions to load the image again, into a PhotoView inside an AlertDialog.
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
import com.midanix.bandung.icm.model.Facilities.DetailDataFclItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.List;

public class AdapterFacilityD extends RecyclerView.Adapter<AdapterFacilityD.ViewHolder> {
    private Context c;
    private List<DetailDataFclItem> valueHeader;
    LayoutInflater inflater;

    public AdapterFacilityD(Context c, List<DetailDataFclItem> valueHeader){
        this.c = c;
        this.valueHeader = valueHeader;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(c).inflate(R.layout.l_facilityd_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position){

        // A fresh options object is built per bind and captured by the click handler, so the
        // dialog loads with the same fit-center, cache and priority settings.
        RequestOptions options = new RequestOptions().fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .priority(Priority.HIGH);

        // The image name is trimmed before it becomes a path, so a null name throws
        // NullPointerException here.
        String gmbr= valueHeader.get(position).getGambar().trim();
        // Declared final so the click handler below can load the same URL that the row shows.
        final String path_img= MyFunction.getNewPath(gmbr, "");

        new GlideImageLoadingProgress(holder.imgh, holder.loading_proses).load(path_img, options);
        // The caption is trimmed as well and must be non-null.
        holder.lblket.setText(valueHeader.get(position).getNmPrefixd().trim());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                AlertDialog.Builder alertDialo = new AlertDialog.Builder(c);
                // A new dialog layout is inflated on every tap, so each tap builds and shows a
                // separate dialog; it has no parent because AlertDialog takes it through setView.
                View dialoglayout = LayoutInflater.from(c.getApplicationContext()).inflate(R.layout.dialog_image, null);

                PhotoView photoView = dialoglayout.findViewById(R.id.imageViewz);
                // The viewer height is fixed at 90 percent of MyConstant.TINGGI_LAYAR, truncated
                // to an int: a value of 2000 gives 1800.
                photoView.getLayoutParams().height = (int) (MyConstant.TINGGI_LAYAR * 0.9);
                // This load goes straight through Glide without a spinner, unlike the row image.
                Glide.with(c).load(path_img).apply(options).into(photoView);
                alertDialo.setView(dialoglayout);
                alertDialo.create().show();
            }
        });
    }

    @Override
    public int getItemCount(){
        return valueHeader.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imgh;
        TextView lblket;
        SpinKitView loading_proses;

        public ViewHolder(View itemView){
            super(itemView);
            imgh=itemView.findViewById(R.id.hgmbr);
            lblket=itemView.findViewById(R.id.lblket);
            loading_proses = itemView.findViewById(R.id.loading_proses);
        }
    }

}
