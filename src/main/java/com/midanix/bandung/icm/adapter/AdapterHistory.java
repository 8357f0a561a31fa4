/*
 * Renders DataItem records as history rows with a date, title, body, status text, a category icon,
 * a "new" marker and an optional button. Binding picks the icon from the request's type code. It
 * keeps or hides the marker by checking the read timestamp that matches the current status code,
 * and it shows the button only for status 4 rows whose idpoll is 0. Taps go to collaborators: a
 * row tap calls HistoryRequestFragment.showDetail, and the button opens a feedback dialog through
 * the shared ViewDialogCustom, which is also dismissed once the last row is bound.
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

import com.midanix.bandung.icm.MainMenuActivity;
import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.fragment.HistoryRequestFragment;
import com.midanix.bandung.icm.helper.GlobalFunction;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.dip.DataItem;

import java.util.List;

public class AdapterHistory  extends RecyclerView.Adapter<AdapterHistory.ViewHolder> {
    private Context c;
    private List<DataItem> valueHeader;

    private HistoryRequestFragment fragment;
    private RecyclerView recyclerView;
    private String token, jwt;
    private FragmentActivity fa;
    SessionManager sessionManager;
    /**
     * This dialog helper is shared with the caller: the adapter dismisses it when the last row
     * binds and uses it to open the feedback dialog.
     */
    private ViewDialogCustom alert;

    public AdapterHistory(Context c, List<DataItem> valueHeader, RecyclerView recyclerView, HistoryRequestFragment fragment, ViewDialogCustom alert, FragmentActivity fa){
        this.c = c;
        this.valueHeader = valueHeader;
        this.recyclerView=recyclerView;
        this.fragment=fragment;
        this.token=token;
        this.jwt=jwt;
        this.alert=alert;
        this.fa=fa;
        sessionManager = new SessionManager(c);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(c).inflate(R.layout.lhistory,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final String id_request=valueHeader.get(position).getComplainId();
        final String jenis_request = valueHeader.get(position).getJenisId();
        String status_jwb = valueHeader.get(position).getStatusId();
        // The created timestamp is shown only after GlobalFunction.convertDateSQLToIndo converts
        // it.
        String tgl_request = GlobalFunction.convertDateSQLToIndo(valueHeader.get(position).getCreated());

        String tgl_read_diterima = valueHeader.get(position).getTglReadDiterima();
        String tgl_read_diperiksa = valueHeader.get(position).getTglReadDiperiksa();
        String tgl_read_diproses = valueHeader.get(position).getTglReadDiproses();
        String tgl_read_selesai = valueHeader.get(position).getTglReadSelesai();

        String tgl_closing_tenant = valueHeader.get(position).getTglClosingTenant();
        String idpoll = valueHeader.get(position).getIdpoll();

        viewHolder.txttglrequest.setText(tgl_request);
        viewHolder.txtjudul_pesan.setText(valueHeader.get(position).getJudulRequest());
        viewHolder.txtisi_pesan.setText(valueHeader.get(position).getIsiRequest());
        viewHolder.txtstatus.setText(valueHeader.get(position).getStatus());

        // This runs on every bind of the last position, including rebinds after scrolling, not
        // only the first time the list is drawn.
        if(valueHeader.size()-1==position){
            alert.dissmis_dialog();
        }

        // A null type code skips the switch and only logs, so the recycled holder keeps whatever
        // icon it showed last.
        if(jenis_request!=null)
            switch(jenis_request) {
                case "1":
                    viewHolder.status_gmbr.setImageResource(R.mipmap.unitdefect);
                    break;
                case "2":
                    viewHolder.status_gmbr.setImageResource(R.mipmap.publicarea);
                    break;
                case "3":
                    viewHolder.status_gmbr.setImageResource(R.mipmap.finance);
                    break;
                case "4":
                    viewHolder.status_gmbr.setImageResource(R.mipmap.marketing);
                    break;
                case "7":
                    viewHolder.status_gmbr.setImageResource(R.mipmap.internet_list);
                    break;
                case "8":
                    viewHolder.status_gmbr.setImageResource(R.mipmap.tv_kabel_list);
                    break;
                case "9":
                    viewHolder.status_gmbr.setImageResource(R.mipmap.listrik_list);
                    break;
                case "10":
                    viewHolder.status_gmbr.setImageResource(R.mipmap.air_list);
                    break;
                case "11":
                    viewHolder.status_gmbr.setImageResource(R.mipmap.plumbing_list);
                    break;
                case "12":
                    viewHolder.status_gmbr.setImageResource(R.mipmap.dinding_list);
                    break;
                case "13":
                    viewHolder.status_gmbr.setImageResource(R.mipmap.lantai_list);
                    break;
                case "14":
                    viewHolder.status_gmbr.setImageResource(R.mipmap.keamanan_list);
                    break;
                case "15":
                    viewHolder.status_gmbr.setImageResource(R.mipmap.kebersihan_list);
                    break;
                // Codes without a case, such as 5, 6 or anything above 15, get the same icon as
                // code 1.
                default:
                    viewHolder.status_gmbr.setImageResource(R.mipmap.unitdefect);
                    break;
            }
        else
            Log.d("jenis_request ===", "onBindViewHolder: "+jenis_request);

        // Both views are reset before the checks below because holders are recycled; without this,
        // a reused row could keep an earlier item's button or hidden marker.
        viewHolder.btnselesai.setVisibility(View.GONE);

        viewHolder.status_new.setVisibility(View.VISIBLE);

        // status_jwb must be non-null. Each status from 1 to 4 looks only at its own read
        // timestamp: for status 3, if tgl_read_diproses equals the literal compared below, the
        // marker stays, and any other value hides it. Codes outside 1 to 4 leave the marker
        // visible.
        if(status_jwb.equals("1")){
            if(!tgl_read_diterima.equals("1900-01-01 00:00:00")){
                viewHolder.status_new.setVisibility(View.GONE);
            }
        }else if(status_jwb.equals("2")){
            if(!tgl_read_diperiksa.equals("1900-01-01 00:00:00")){
                viewHolder.status_new.setVisibility(View.GONE);
            }
        }else if(status_jwb.equals("3")){
            if(!tgl_read_diproses.equals("1900-01-01 00:00:00")){
                viewHolder.status_new.setVisibility(View.GONE);
            }
        }else if(status_jwb.equals("4")){
            if(!tgl_read_selesai.equals("1900-01-01 00:00:00")){
                viewHolder.status_new.setVisibility(View.GONE);
            }

            // This check runs independently of the read timestamp, so a status 4 row can show both
            // the marker and the button; idpoll must be non-null.
            if(idpoll.equals("0")){
                viewHolder.btnselesai.setVisibility(View.VISIBLE);
            }
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The marker is hidden on this holder at once, but the backing DataItem is
                // unchanged, so a later rebind decides again from its timestamps.
                viewHolder.status_new.setVisibility(View.GONE);

                // The request id passed here is the one captured when this row was bound.
                fragment.showDetail(1,  id_request);
            }
        });

        viewHolder.btnselesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires c to be a MainMenuActivity, or it throws ClassCastException;
                // the holder itself is passed along with the request id.
                alert.showDialogFeedbackCR((MainMenuActivity)c,  id_request, viewHolder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return valueHeader.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView txtjudul_pesan,txtisi_pesan, txtstatus, txttglrequest;
        ImageView status_gmbr,status_new;
        /**
         * The button is public, unlike the other views, so code outside the adapter that holds
         * this ViewHolder can reach it.
         */
        public Button btnselesai;

        public ViewHolder(View itemView) {
            super(itemView);
            txtjudul_pesan=itemView.findViewById(R.id.txtjudul_pesan);
            txtisi_pesan=itemView.findViewById(R.id.txtisi_pesan);
            txttglrequest=itemView.findViewById(R.id.txttglrequest);
            txtstatus=itemView.findViewById(R.id.txtstatus);
            status_new=itemView.findViewById(R.id.status_new);
            status_gmbr=itemView.findViewById(R.id.status_gmbr);
            btnselesai=itemView.findViewById(R.id.btnselesai);
        }
    }
}
