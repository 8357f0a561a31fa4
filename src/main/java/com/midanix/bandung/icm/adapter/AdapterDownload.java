/*
 * Shows one cover image per downloadable item and opens the item's document when a row is tapped.
 * A tap writes the item's `jenis` and `path` into `GlobalVariable` static fields, then calls
 * `kePDF("MAIN")` on the context. For that call to work, the context must be a `MainMenuActivity`;
 * any other context makes the cast throw `ClassCastException`.
 */
package com.midanix.bandung.icm.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.MainMenuActivity;
import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.helper.GlideImageLoadingProgress;
import com.midanix.bandung.icm.helper.GlobalVariable;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.model.Download.DetailItem;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.List;

public class AdapterDownload extends RecyclerView.Adapter<AdapterDownload.ViewHolder> {
    private Context context;
    private List<DetailItem> valueHeader;

    public AdapterDownload(Context context, List<DetailItem> mitem) {

        this.context = context;
        this.valueHeader = mitem;
    }

    @NonNull
    @Override
    public AdapterDownload.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates `lallproject` as the row layout without attaching it, so RecyclerView can
        // attach it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.lallproject, parent, false);
        return new AdapterDownload.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdapterDownload.ViewHolder holder, int position) {
        // Loads covers at high priority, with fitCenter scaling and Glide's automatic disk
        // caching.
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .priority(Priority.HIGH);

        String newURl = valueHeader.get(position).getCover();
        // The cover URL goes through `getNewPath` with an empty token.
        String token = "";
        new GlideImageLoadingProgress(holder.imgh, holder.loading_proses).load(MyFunction.getNewPath(newURl, token), options);
        // All four fields are trimmed, and a null in any of them throws here. `tipe` and
        // `keterangan` are only logged; `jenis` and `path` are captured for the click.
        final String tipe = valueHeader.get(position).getTipe().trim();
        final String keterangan = valueHeader.get(position).getKeterangan().trim();
        final String path = valueHeader.get(position).getPath().trim();
        final String jenis = valueHeader.get(position).getJenis().trim();

        Log.d("TAG", "onBindViewHolder: "+tipe+keterangan+path+jenis);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both static fields are written before `kePDF` is called, and the values come
                // from the row bound last to this holder.
                GlobalVariable.JENIS_INFO = jenis;
                GlobalVariable.URL = path;
                ((MainMenuActivity) context).kePDF("MAIN");
            }
        });

    }

    @Override
    public int getItemCount() {

        return valueHeader.size();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        ImageView imgh;
        SpinKitView loading_proses;
        CardView cardView;

        public ViewHolder(View view) {
            super(view);
            // Caches the cover image, card and spinner views once; binding passes the image and
            // spinner to the Glide progress helper.
            imgh = view.findViewById(R.id.img_allproject);
            cardView = view.findViewById(R.id.cview);
            loading_proses = view.findViewById(R.id.loading_proses);
        }
    }
}
