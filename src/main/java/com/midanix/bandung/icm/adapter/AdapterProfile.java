/*
 * Lists units as rows of two labels: the cluster name from vcnamaloka and the unit code from
 * chkodeunit. The rows only display data and have no click handling.
 */
package com.midanix.bandung.icm.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.model.UnitItem;

import java.util.List;

public class AdapterProfile extends RecyclerView.Adapter<AdapterProfile.ViewHolder> {

    private Context context;
    private List<UnitItem> valueHeader;

    public AdapterProfile(Context context, List<UnitItem> valueHeader) {
        this.context = context;
        this.valueHeader = valueHeader;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.llist_unit, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both values are trimmed before display, so surrounding spaces do not appear in the
        // labels.
        holder.lblcluster.setText(valueHeader.get(position).getVcnamaloka().trim());
        holder.lblunit.setText(valueHeader.get(position).getChkodeunit().trim());
        // Both log lines print the lblcluster view object itself, not its text.
        Log.d("VIEWHOLDER 1", "onBindViewHolder: " + holder.lblcluster);
        Log.d("VIEWHOLDER 2", "onBindViewHolder: " + holder.lblcluster);
    }

    @Override
    public int getItemCount() {
        // One row for each element of the list given to the constructor; an empty list shows
        // nothing.
        return  valueHeader.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView lblcluster, lblunit;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            lblcluster = itemView.findViewById(R.id.lblcluster);
            lblunit = itemView.findViewById(R.id.lblunit);
        }
    }
}
