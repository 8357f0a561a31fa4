/*
 * Shows a list of image paths or URLs as scrolling cards, each loaded by Glide, and opens a tapped
 * image in a zoomable dialog. The list is held by reference and read on every bind, so a caller
 * who changes it must notify the adapter itself. Card and image sizes are scaled from the
 * MyConstant screen values.
 */
package com.midanix.bandung.icm.adapter;

import android.app.AlertDialog;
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
import com.midanix.bandung.icm.helper.MyConstant;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class AdapterUploadImgHistory extends RecyclerView.Adapter<AdapterUploadImgHistory.ViewHolder> {
    private Context context;
    /**
     * Image sources, one per row. Each entry is trimmed before loading, so whitespace around a
     * path does not reach Glide.
     */
    private List<String> valueHeader;
    LayoutInflater inflater;


    public AdapterUploadImgHistory(Context context, List<String> valueHeader) {
        this.context = context;
        this.valueHeader = valueHeader;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the row gets RecyclerView layout params
        // while RecyclerView adds the view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.lupload_img_history, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Fit-center keeps the whole picture visible inside the fixed-height slot. The same
        // options are reused for the larger dialog load below.
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .priority(Priority.HIGH);

        // Declared final so the click listener below can capture it and load the same image into
        // the dialog.
        final String path_img = valueHeader.get(position).trim();
        Glide.with(context)
                .load(path_img)
                .apply(options)
                .into(holder.imgupload_rec);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Inflated with no parent because the dialog supplies its own container once
                // setView is called.
                View dialogView = LayoutInflater.from(context.getApplicationContext())
                        .inflate(R.layout.dialog_image, null);
                PhotoView imgz = dialogView.findViewById(R.id.imageViewz);
                // The dialog image takes 90% of MyConstant.TINGGI_LAYAR. For a value of 2000 that
                // gives a height of 1800 pixels.
                imgz.getLayoutParams().height = (int) (MyConstant.TINGGI_LAYAR * 0.9);
                Glide.with(context)
                        .load(path_img)
                        .apply(options)
                        .into(imgz);
                builder.setView(dialogView);
                builder.create().show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return valueHeader.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgupload_rec;
        CardView cardView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgupload_rec = itemView.findViewById(R.id.imgupload_rec);
            cardView = itemView.findViewById(R.id.cview_upload);
            // The cast requires the card's parent in lupload_img_history to be a FrameLayout; any
            // other parent type makes holder construction throw ClassCastException.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cardView.getLayoutParams();
            // Sizes are set once per holder, not per bind. With MyConstant.LEBAR_LAYAR at 1080,
            // the card is 972 pixels wide and the image 540 high.
            lp.width = (int) (MyConstant.LEBAR_LAYAR * 0.9);
            imgupload_rec.getLayoutParams().height = (int) (MyConstant.LEBAR_LAYAR * 0.5);
        }
    }
}
