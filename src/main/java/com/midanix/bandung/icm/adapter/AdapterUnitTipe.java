/*
 * Lists DataUnitItem entries as thumbnail-only rows from R.layout.lunittipe, loading each
 * thumbnail with a spinner through GlideImageLoadingProgress. Tapping a row builds a
 * UnitTipeDFragment for that unit's id and description and displays it through
 * GlobalFunction.displayFragment with the tag UNIT. This requires the constructor's context to be
 * an AppCompatActivity.
 */
package com.midanix.bandung.icm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.fragment.UnitTipeDFragment;
import com.midanix.bandung.icm.helper.GlideImageLoadingProgress;
import com.midanix.bandung.icm.helper.GlobalFunction;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.model.DataUnitItem;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.List;

public class AdapterUnitTipe extends RecyclerView.Adapter<AdapterUnitTipe.ViewHolder> {

    private Context context;
    private List<DataUnitItem> valueHeader;
    /**
     * The list is stored as given, so later changes to it show only after the adapter is notified.
     */
    public AdapterUnitTipe(Context context, List<DataUnitItem> valueHeader) {
        this.context = context;
        this.valueHeader = valueHeader;
    }

    @Override
    public AdapterUnitTipe.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.lunittipe, parent, false);
        return new AdapterUnitTipe.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AdapterUnitTipe.ViewHolder holder, int position) {

        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .priority(Priority.HIGH)
                ;

        // thumbnail, idUnit and ketUnit are all trimmed, so a null in any of them throws
        // NullPointerException at bind time.
        String img_path= MyFunction.getNewPath(valueHeader.get(position).getThumbnail().trim(),"");
        new GlideImageLoadingProgress(holder.imgh, holder.loading_proses).load(img_path,requestOptions);

        // Captured as finals for the click listener, so each row opens the unit it was bound with.
        final String id_unit = valueHeader.get(position).getIdUnit().trim();
        final String nm_unit = valueHeader.get(position).getKetUnit().trim();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The 1 and the true are passed through unchanged. Casting context throws
                // ClassCastException if the adapter was built with a context that is not an
                // AppCompatActivity.
                GlobalFunction.displayFragment(UnitTipeDFragment.newInstance(1,id_unit,nm_unit), (AppCompatActivity) context, "UNIT",true);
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
        public ViewHolder(View itemView) {
            super(itemView);
            imgh = itemView.findViewById(R.id.hgmbr);

            loading_proses=itemView.findViewById(R.id.loading_proses);
        }
    }

}
