/*
 * Binds a list of DataFclItem records to rows inflated from l_facilities_item, each with an image
 * loaded through Glide, a SpinKit spinner and a name label. onCreateViewHolder inflates a row, and
 * the ViewHolder looks up its views once. onBindViewHolder then fills those views from the list
 * entry at the same position and attaches a click handler. A tap opens FacilityDFragment for that
 * entry's trimmed id and name, which requires the Context given to the constructor to be an
 * AppCompatActivity.
 */
package com.midanix.bandung.icm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.fragment.FacilityDFragment;
import com.midanix.bandung.icm.helper.GlideImageLoadingProgress;
import com.midanix.bandung.icm.helper.GlobalFunction;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.model.Facilities.DataFclItem;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.List;

public class AdapterFacilities extends RecyclerView.Adapter<AdapterFacilities.ViewHolder> {

    private Context c;
    /**
     * The list is held by reference, not copied, and getItemCount reads its size on each call, so
     * changes to it appear only after the adapter is notified.
     */
    private List<DataFclItem> valueHeader;

    public AdapterFacilities(Context c, List<DataFclItem> valueHeader){
        this.c = c;
        this.valueHeader = valueHeader;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(c).inflate(R.layout.l_facilities_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position){

        // Options are rebuilt on every bind: the image is fitted inside the view, Glide chooses
        // the disk caching, and the request runs at high priority.
        RequestOptions options = new RequestOptions().fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .priority(Priority.HIGH);

        String gmbr = valueHeader.get(position).getGambar();
        // The image name is passed to MyFunction.getNewPath with an empty second argument, and the
        // returned path is what gets loaded.
        String path_img = MyFunction.getNewPath(gmbr, "");
        // The loader receives both the image view and the row's spinner, so the spinner belongs to
        // this load.
        new GlideImageLoadingProgress(holder.imgh, holder.loading_proses).load(path_img, options);
        // Both values are trimmed before use, so a null id or name throws NullPointerException
        // here.
        final String id_px = valueHeader.get(position).getIdPrefix().trim();
        final String nm_px = valueHeader.get(position).getNmPrefix().trim();
        // Only the label turns spaces into line breaks, so a name like "Club House" shows on two
        // lines while the fragment still receives the single-line nm_px.
        String gantins = nm_px.replace(" ", "\n");
        holder.txtNamaFacility.setText(gantins);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast throws ClassCastException if c is not an AppCompatActivity; the
                // fragment is shown under the tag FACILITIES.
                GlobalFunction.displayFragment(FacilityDFragment.newInstance(1, id_px, nm_px), (AppCompatActivity) c, "FACILITIES", true);
            }
        });
    }

    @Override
    public int getItemCount(){
        return valueHeader.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imgh;
        TextView txtNamaFacility;
        CardView cardView;
        SpinKitView loading_proses;

        public ViewHolder(View itemView){
            super(itemView);
            imgh=itemView.findViewById(R.id.imgFacility);
            txtNamaFacility=itemView.findViewById(R.id.txtNamaFacility);
            cardView = itemView.findViewById(R.id.cvParent);
            loading_proses = itemView.findViewById(R.id.loading_proses);
        }
    }
}
