/*
 * Shows project images in cards, loaded through Glide alongside a SpinKitView. With more than two
 * projects, the adapter reports ten times the list size and maps each position back onto the list,
 * so scrolling cycles through the images ten times. With two or fewer, each image appears once.
 */
package com.midanix.bandung.icm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.helper.GlideImageLoadingProgress;
import com.midanix.bandung.icm.helper.MyConstant;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.model.DataProjectItem;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.List;

public class AdapterProject extends RecyclerView.Adapter<AdapterProject.ViewHolder>{
    private Context context;
    private List<DataProjectItem> valueHeader;

    public AdapterProject(Context context, List<DataProjectItem> valueHeader) {
        this.context = context;
        this.valueHeader = valueHeader;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lproject, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // This maps the inflated count back onto the real list. With 4 items there are 40
        // positions, and position 13 maps to 13 % 4 = 1.
        if (valueHeader.size()>2){
            position = position % valueHeader.size();
        }

        // fitCenter, automatic disk caching and high priority are rebuilt on every bind.
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .diskCacheStrategy( DiskCacheStrategy.AUTOMATIC )
                .priority( Priority.HIGH);

        String newPath = MyFunction.getNewPath(valueHeader.get(position).getGambar(), "");
        new GlideImageLoadingProgress(holder.imgh,
                holder.loading_proses).load(newPath,options);
    }

    @Override
    public int getItemCount() {
        // The tenfold count applies only above two items, which keeps positions in range for the
        // modulo in onBindViewHolder.
        return (valueHeader.size()>2)?(valueHeader.size() * 10 ) : valueHeader.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgh;
        CardView cardView;
        SpinKitView loading_proses;

        public ViewHolder( View itemView) {
            super(itemView);
            imgh = itemView.findViewById(R.id.hgmbr);
            cardView =  itemView.findViewById(R.id.cview);
            loading_proses =  itemView.findViewById(R.id.loading_proses);

            // The cast requires the card's parent in lproject to be a FrameLayout. The width is
            // 75% of LEBAR_LAYAR, truncated: 1080 gives 810.
            FrameLayout.LayoutParams params= (FrameLayout.LayoutParams ) cardView.getLayoutParams();
            params.width=(int) (MyConstant.LEBAR_LAYAR *0.75);
        }
    }
}
