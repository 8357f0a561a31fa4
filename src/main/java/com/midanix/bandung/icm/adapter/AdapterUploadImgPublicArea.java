/*
 * Lists the images chosen for upload in PublicAreaFragment as Glide-loaded cards, built from the
 * same row layout used for LayananFragment. Taps are forwarded to the fragment: remove goes to
 * confirmRemoveImage with the row position, and the per-row upload button goes to openImage. Any
 * change to the shared list has to be followed by a notify call from the fragment.
 */
package com.midanix.bandung.icm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.fragment.PublicAreaFragment;
import com.midanix.bandung.icm.helper.MyConstant;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class AdapterUploadImgPublicArea extends RecyclerView.Adapter<AdapterUploadImgPublicArea.ViewHolder> {
    private Context context;
    /**
     * The fragment's own list, read live on every bind and count. Each entry is trimmed before it
     * is loaded.
     */
    private ArrayList<String> valueHeader;
    /**
     * Receives the row actions. It must be non-null once rows are shown and tapped.
     */
    PublicAreaFragment fragment;

    public AdapterUploadImgPublicArea(Context context, ArrayList<String> valueHeader, PublicAreaFragment f) {
        this.context = context;
        this.valueHeader = valueHeader;
        this.fragment = f;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.lupload_img, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Fit-center scales the picture to fit inside the image slot without cropping.
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .priority(Priority.HIGH);
        String path = valueHeader.get(position).trim();
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(holder.imgupload_rec);

        holder.img_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index sent here is the one fixed at bind time for this row.
                fragment.confirmRemoveImage(position);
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
        Button btnupload_multi;
        TextView img_remove;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgupload_rec = itemView.findViewById(R.id.imgupload_rec);
            cardView = itemView.findViewById(R.id.cview_upload);

            // The upload button's listener is attached in the constructor, so each recycled holder
            // wires it only once.
            btnupload_multi = itemView.findViewById(R.id.btnupload_multi);
            img_remove = itemView.findViewById(R.id.img_remove);

            // Throws ClassCastException unless the card sits in a FrameLayout. For LEBAR_LAYAR
            // equal to 720, the card is 648 pixels wide and the image 360 high.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cardView.getLayoutParams();
            lp.width = (int) (MyConstant.LEBAR_LAYAR * 0.9);
            imgupload_rec.getLayoutParams().height = (int) (MyConstant.LEBAR_LAYAR * 0.5);

            btnupload_multi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int currOrientation = view.getLayoutDirection();

                    fragment.openImage();
                }
            });
        }
    }
}
