/*
 * Shows request-history rows from DataItemBarang items using the lhistory layout: the created date
 * converted by GlobalFunction.convertDateSQLToIndo, plus title, body and status text. On each bind
 * the adapter decides whether the "new" marker stays visible, based on the status id and that
 * status's read timestamp. At position 0 it dismisses the shared ViewDialogCustom. A tap on a row
 * hides the marker and opens the request's detail through BarangRequestFragment.showDetail.
 */
package com.midanix.bandung.icm.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.fragment.BarangRequestFragment;
import com.midanix.bandung.icm.helper.GlobalFunction;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.dip.DataItemBarang;

import java.util.List;

public class AdapterBarang extends RecyclerView.Adapter<AdapterBarang.ViewHolder> {
    private List<DataItemBarang> valueHeader;
    SessionManager sessionManager;
    private Context context;
    private RecyclerView recyclerView;
    private BarangRequestFragment fragment;
    private ViewDialogCustom alert;
    private FragmentActivity fa;
    private String token, jwt;

    public AdapterBarang(Context context, List<DataItemBarang> valueHeader, RecyclerView recyclerView, BarangRequestFragment fragment,
                         ViewDialogCustom alert, FragmentActivity fa) {
        this.context = context;
        this.valueHeader = valueHeader;
        this.recyclerView = recyclerView;
        this.token = token;
        this.jwt = jwt;
        this.fragment = fragment;
        this.alert = alert;
        this.fa = fa;
        // A SessionManager is built from the adapter's context whenever the adapter is
        // constructed.
        sessionManager = new SessionManager(context);

    }


    @Override
    public AdapterBarang.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lhistory, parent, false);
        return new AdapterBarang.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final AdapterBarang.ViewHolder holder, final int position) {
        // The row's values are read at bind time into finals so the click handler can use them
        // later. Any of the three read timestamps used below must be non-null when its status
        // branch is reached, because equals is called on it.
        final String id_request = valueHeader.get(position).getComplainId();
        final String jenis_request = valueHeader.get(position).getJenisId();
        final String status_request = valueHeader.get(position).getStatusId();
        final String tgl_request = GlobalFunction.convertDateSQLToIndo(valueHeader.get(position).getCreated());
        final String diterima = valueHeader.get(position).getTglReadDiterima();
        final String diperiksa = valueHeader.get(position).getTglReadDiperiksa();
        final String diproses = valueHeader.get(position).getTglReadDiproses();
        final String selesai = valueHeader.get(position).getTglReadSelesai();
        final String closingtenant = valueHeader.get(position).getTglClosingTenant();
        final String id_poll = valueHeader.get(position).getIdpoll();


        holder.txttglrequest.setText(tgl_request);
        holder.txtjudul_pesan.setText(valueHeader.get(position).getJudulRequest());
        holder.txtisi_pesan.setText(valueHeader.get(position).getIsiRequest());
        holder.txtstatus.setText(valueHeader.get(position).getStatus());


        // The alert dialog is dismissed when the first position is bound, the first row a new list
        // lays out. With an empty list, no row is bound and the dialog is not dismissed here.
        if (position == 0) {
            alert.dissmis_dialog();
        }


        // The button and marker are reset on every bind because holders are recycled. Without this
        // reset, a marker hidden for one row would stay hidden when the view is reused for another
        // row.
        holder.btnselesai.setVisibility(View.GONE);
        holder.status_new.setVisibility(View.VISIBLE);
        // Each status from "1" to "3" checks its own read timestamp: diterima, diperiksa or
        // diproses. The marker stays only when that timestamp equals the placeholder string; any
        // other value hides it. Status "4" and any unmatched status keep the marker visible.
        if (status_request.equals("1")) {
            if (!diterima.equals("1900-01-01 00:00:00")) {
                holder.status_new.setVisibility(View.GONE);
            }
        } else if (status_request.equals("2")) {
            if (!diperiksa.equals("1900-01-01 00:00:00")) {
                holder.status_new.setVisibility(View.GONE);
            }
        } else if (status_request.equals("3")) {
            if (!diproses.equals("1900-01-01 00:00:00")) {
                holder.status_new.setVisibility(View.GONE);
            }
        } else if (status_request.equals("4")) {
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The marker is hidden only on this view. A later rebind recomputes it from the
                // item's data, so it comes back if that data still holds the placeholder.
                holder.status_new.setVisibility(View.GONE);
                Log.d("TAGid", "onClick: " + id_request);


                // The detail is opened with the fixed first argument 1 and this row's complaint
                // id.
                fragment.showDetail(1, id_request);
            }
        });

        holder.btnselesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return valueHeader.size();
    }


    /**
     * The view ids looked up here must all exist in lhistory. Bind uses every one of them except
     * status_gmbr.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtjudul_pesan;
        TextView txtisi_pesan;
        TextView txttglrequest;
        TextView txtstatus;
        ImageView status_new;
        ImageView status_gmbr;
        public Button btnselesai;

        public ViewHolder(View itemView) {
            super(itemView);
            txtjudul_pesan = itemView.findViewById(R.id.txtjudul_pesan);
            txtisi_pesan = itemView.findViewById(R.id.txtisi_pesan);
            txttglrequest = itemView.findViewById(R.id.txttglrequest);
            txtstatus = itemView.findViewById(R.id.txtstatus);
            status_new = itemView.findViewById(R.id.status_new);
            status_gmbr = itemView.findViewById(R.id.status_gmbr);
            btnselesai = itemView.findViewById(R.id.btnselesai);
        }
    }


}
