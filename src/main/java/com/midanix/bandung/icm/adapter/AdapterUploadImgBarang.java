/*
 * Shows a list of image path strings as upload preview cards for a BarangFragment, each card 90%
 * of MyConstant.LEBAR_LAYAR wide with an image half that width tall. The adapter only reads the
 * list. A tap on a row's remove label goes to confirmRemoveImage with the row's index, and a tap
 * on its button goes to openImage. Sizing and the button listener are fixed once per view holder,
 * while the image and the remove listener are refreshed on each bind.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.fragment.BarangFragment;
import com.midanix.bandung.icm.helper.MyConstant;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class AdapterUploadImgBarang extends RecyclerView.Adapter<AdapterUploadImgBarang.ViewHolder> {

    private Context context;
    private ArrayList<String> valueHeader;
    BarangFragment fragment;
    /**
     * values is kept as given, so any change the fragment makes to it shows only after the adapter
     * is notified.
     */
    public AdapterUploadImgBarang(Context context, ArrayList<String> values,
                                  BarangFragment fragment) {
        this.context = context;
        this.valueHeader = values;
        this.fragment=fragment;
    }

    @Override
    public AdapterUploadImgBarang.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.lupload_img, parent, false);
        return new AdapterUploadImgBarang.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AdapterUploadImgBarang.ViewHolder holder, final int position) {

        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .priority(Priority.HIGH)
                ;

        // Each entry is trimmed and loaded into the preview directly with Glide, without a loading
        // spinner.
        String path = valueHeader.get(position).trim();
        Glide.with(context)
                .load(path)
                .apply(requestOptions)
                .into(holder.imgupload_rec);

        holder.img_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands confirmRemoveImage the index in valueHeader that this row was bound with.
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
        public ViewHolder(View itemView) {
            super(itemView);
            imgupload_rec=itemView.findViewById(R.id.imgupload_rec);
            cardView = itemView.findViewById(R.id.cview_upload);
            btnupload_multi=itemView.findViewById(R.id.btnupload_multi);
            img_remove=itemView.findViewById(R.id.img_remove);

            // The cast requires the card's parent in lupload_img to be a FrameLayout. With
            // MyConstant.LEBAR_LAYAR at 720, the card is 648 wide and the preview 360 tall, both
            // truncated.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cardView.getLayoutParams();
            int cardWidth = (int)(MyConstant.LEBAR_LAYAR*0.9);
            params.width = cardWidth;

            imgupload_rec.getLayoutParams().height = (int) (MyConstant.LEBAR_LAYAR*0.5);
            // Attached once in the constructor because it needs no position; every row's button
            // calls the same fragment.openImage.
            btnupload_multi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int i = view.getLayoutDirection();
                    fragment.openImage();
                }
            });
        }
    }

}
