/*
 * Adapter that shows DetailItem entries as image cards from lallproject. Each bind rewrites the
 * item's image path with MyFunction.getNewPath and passes it to GlideImageLoadingProgress together
 * with the row's image view and spinner. It also sets a click handler that sends the item's
 * trimmed id and name to MainMenuActivity.keUtipe. That call happens only when the adapter's
 * context is that activity.
 */
package com.midanix.bandung.icm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.MainMenuActivity;
import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.helper.GlideImageLoadingProgress;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.model.AllProject.DetailItem;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.List;

public class AdapterAllProject extends RecyclerView.Adapter<AdapterAllProject.ViewHolder> {
    private List<DetailItem> valueHeader;
    private Context context;

    public AdapterAllProject(Context context, List<DetailItem> valueHeader) {
        this.context = context;
        this.valueHeader = valueHeader;
    }

    @Override
    public AdapterAllProject.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lallproject, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Glide options for this row: scale to fit the view, AUTOMATIC disk caching, and HIGH
        // request priority.
        RequestOptions options = new RequestOptions().fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .priority(Priority.HIGH);
        // getNewPath is given an empty second argument. The path it returns is what Glide loads.
        String newPath = MyFunction.getNewPath(valueHeader.get(position).getGambar(), "");
        new GlideImageLoadingProgress(holder.imgh, holder.loading_proses)
                .load(newPath, options);


        // Both values are read and trimmed at bind time and captured as finals. Each click handler
        // therefore reports the row it was bound for, and a recycled holder gets a new handler on
        // its next bind.
        final String id_px = valueHeader.get(position).getIdfx().trim();
        final String nm_px = valueHeader.get(position).getNmfx().trim();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // When the adapter was built with any other kind of Context, the tap does nothing.
                if (context instanceof MainMenuActivity){
                    ((MainMenuActivity)context).keUtipe(id_px,nm_px);}


            }
        });

    }


    @Override
    public int getItemCount() {
        return valueHeader.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgh;
        CardView cardView;
        SpinKitView loading_proses;

        public ViewHolder(View itemView) {
            super(itemView);
           imgh = itemView.findViewById(R.id.img_allproject);
           cardView = itemView.findViewById(R.id.cview);
           loading_proses = itemView.findViewById(R.id.loading_proses);
        }
    }

}
