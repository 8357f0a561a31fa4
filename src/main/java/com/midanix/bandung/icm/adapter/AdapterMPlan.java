/*
 * Displays DataMPItem entries as image rows with a caption from lmplan, and opens
 * MasterPlanDFragment for a tapped row. Binding loads the image through GlideImageLoadingProgress
 * with the row's spinner. The click handler reads the list again at the bound position to build
 * the fragment's path and title, so the list must still hold that entry when the row is tapped.
 */
package com.midanix.bandung.icm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.fragment.MasterPlanDFragment;
import com.midanix.bandung.icm.helper.GlideImageLoadingProgress;
import com.midanix.bandung.icm.helper.GlobalFunction;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.model.DataMPItem;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.List;

public class AdapterMPlan extends RecyclerView.Adapter<AdapterMPlan.ViewHolder> {

    LayoutInflater inflater;
    private Context c;
    private List<DataMPItem> valueHeader;

    public AdapterMPlan(Context c, List<DataMPItem> valueHeader){
        this.c = c;
        this.valueHeader = valueHeader;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(c).inflate(R.layout.lmplan,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position){

        // These options are built anew on each bind: fit-center scaling, Glide-chosen disk caching
        // and high request priority.
        RequestOptions options = new RequestOptions().fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .priority(Priority.HIGH);

        // Unlike the caption, the image name is not trimmed before it goes to
        // MyFunction.getNewPath.
        String newPath = MyFunction.getNewPath(valueHeader.get(position).getGambar(), "");
        new GlideImageLoadingProgress(holder.imgh, holder.loading_proses).load(newPath, options);
        // A null caption throws NullPointerException at trim.
        holder.lblket_mplan.setText(valueHeader.get(position).getNmPrefixd().trim());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At tap time this recomputes the same path and trimmed caption from the position
                // captured in the bind, then shows the fragment under the tag MPLAN; the cast
                // throws if c is not an AppCompatActivity.
                GlobalFunction.displayFragment(MasterPlanDFragment.newInstance(1, MyFunction.getNewPath(valueHeader.get(position).getGambar(), ""), valueHeader.get(position).getNmPrefixd().trim()), (AppCompatActivity) c, "MPLAN", true);
            }
        });
    }

    @Override
    public int getItemCount(){
        return valueHeader.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imgh;
        TextView lblket_mplan;
        SpinKitView loading_proses;

        public ViewHolder(View itemView){
            super(itemView);
            imgh=itemView.findViewById(R.id.hgmbr);
            lblket_mplan =itemView.findViewById(R.id.lblket_mplan);
            loading_proses = itemView.findViewById(R.id.loading_proses);
        }
    }
}
