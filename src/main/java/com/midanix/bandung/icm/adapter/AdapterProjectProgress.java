/*
 * Binds DataProjectProgItem entries into rows inflated from R.layout.lunittiped, each showing an
 * image with a loading spinner and a trimmed caption. On binding, the image path goes through
 * MyFunction.getNewPath, and both the image view and its SpinKitView are handed to
 * GlideImageLoadingProgress. Tapping a row fires an ACTION_VIEW intent for that item's link, so
 * the context given to the constructor must be a MainMenuActivity.
 */
package com.midanix.bandung.icm.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.MainMenuActivity;
import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.helper.GlideImageLoadingProgress;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.model.DataProjectProgItem;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.List;

public class AdapterProjectProgress extends RecyclerView.Adapter<AdapterProjectProgress.ViewHolder> {

    private Context context;
     LayoutInflater inflater;
    private List<DataProjectProgItem> valueHeader;
    /**
     * The list is stored as given and getItemCount reads its size on every call, so a caller that
     * changes it must notify the adapter.
     */
    public AdapterProjectProgress(Context context, List<DataProjectProgItem> valueHeader) {
        this.context = context;
        this.valueHeader = valueHeader;
    }

    @Override
    public AdapterProjectProgress.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.lunittiped, parent, false);
        return new AdapterProjectProgress.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AdapterProjectProgress.ViewHolder holder, int position) {

        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .priority(Priority.HIGH)
                ;

        // gambar, keterangan and link are each trimmed, so a null in any of them throws
        // NullPointerException during binding.
        String img_path= MyFunction.getNewPath(valueHeader.get(position).getGambar().trim(),"");
        new GlideImageLoadingProgress(holder.imgh, holder.loading_proses).load(img_path,requestOptions);

        holder.lblket.setText(valueHeader.get(position).getKeterangan().trim());

        // Held in a final local so the listener built below keeps the link of the row as it was
        // bound.
        final String link = valueHeader.get(position).getLink().trim();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Casting context throws ClassCastException if the adapter was built with anything
                // other than a MainMenuActivity, and a link no app can handle makes startActivity
                // throw ActivityNotFoundException.
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(link));
                ((MainMenuActivity)context).startActivity(i);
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
