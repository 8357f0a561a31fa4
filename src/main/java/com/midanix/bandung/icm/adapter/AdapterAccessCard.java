/*
 * RecyclerView adapter that gives each DataAccessCard in the list a row inflated from
 * l_access_card and shows the item's trimmed getNmPrefixd text in it. The ViewHolder looks up its
 * views once when the row is created, so binding only has to set text on a recycled row.
 */
package com.midanix.bandung.icm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.model.DataAccessCard;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.List;

public class AdapterAccessCard extends RecyclerView.Adapter<AdapterAccessCard.ViewHolder> {
    private List<DataAccessCard> valueHeader;
    private Context context;
    LayoutInflater inflater;

    /**
     * Keeps the caller's list object rather than a copy, so adds or removes made to that list
     * change the row count once the adapter is notified.
     */
    public AdapterAccessCard(Context context, List<DataAccessCard> valueHeader) {
        this.context = context;
        this.valueHeader = valueHeader;


    }


    @Override
    public AdapterAccessCard.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.l_access_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        RequestOptions options = new RequestOptions().fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .priority(Priority.HIGH);


        // trim() drops leading and trailing whitespace, so "  A1 " shows as "A1". A null name
        // would throw NullPointerException here, so every item needs one.
        holder.lblket.setText(valueHeader.get(position).getNmPrefixd().trim());


    }




    @Override
    public int getItemCount() {
        // The row count is read live from the stored list, and an empty list shows no rows.
        return valueHeader.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgh;
        TextView lblket;
        SpinKitView loading_proses;

        public ViewHolder(View itemView) {
            super(itemView);
            imgh = itemView.findViewById(R.id.hgmbr);
            lblket = itemView.findViewById(R.id.l);
            loading_proses = itemView.findViewById(R.id.loading_proses);
        }
    }


}
