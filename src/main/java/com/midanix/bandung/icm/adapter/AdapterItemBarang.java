/*
 * Shows DataItemWo entries for the BarangRequestFragment screen as rows of item text, price and
 * quantity, using the same litemwo layout. A row whose text equals TOTAL becomes a summary line
 * with centered, bold item text and a bold price. All other rows are restored to start-aligned,
 * normal-weight text. Binding and inflation read only the list and the Context.
 */
package com.midanix.bandung.icm.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.fragment.BarangRequestFragment;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.dip.DataItemWo;

import java.util.List;

public class AdapterItemBarang extends RecyclerView.Adapter<AdapterItemBarang.ViewHolder> {
    private Context c;
    private List<DataItemWo> valueHeader;

    private BarangRequestFragment fragment;
    private RecyclerView recyclerView;
    private String token, jwt;
    private FragmentActivity fa;
    SessionManager sessionManager;
    private ViewDialogCustom alert;

    public AdapterItemBarang(Context c, List<DataItemWo> valueHeader, RecyclerView recyclerView, BarangRequestFragment fragment, String token, String jwt, ViewDialogCustom alert, FragmentActivity fa){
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
        View view = LayoutInflater.from(c).inflate(R.layout.litemwo,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String woid=valueHeader.get(position).getWoId();
        final String items=valueHeader.get(position).getIsiRequest();
        final String ids=valueHeader.get(position).getId();
        final String jenis=valueHeader.get(position).getJenis();

        // Text, price and quantity are copied into the views unchanged; no number formatting
        // happens here.
        holder.txtitem.setText(valueHeader.get(position).getIsiRequest());
        holder.txtprice.setText(valueHeader.get(position).getPrice());
        holder.txtqty.setText(valueHeader.get(position).getQty());

        // This throws NullPointerException if the entry's text is null. Only the exact,
        // case-sensitive string TOTAL counts: "total" is styled as a normal row.
        if(items.equals("TOTAL")){
            // Centering applies to the item text alone; the price only switches to bold.
            holder.txtitem.setGravity(Gravity.CENTER);
            holder.txtitem.setTypeface(null, Typeface.BOLD);
            holder.txtprice.setTypeface(null, Typeface.BOLD);
        } else {
            holder.txtitem.setGravity(Gravity.START);
            holder.txtitem.setTypeface(null, Typeface.NORMAL);
            holder.txtprice.setTypeface(null, Typeface.NORMAL);
        }
    }

    @Override
    public int getItemCount() {
        // The summary row is counted like any other entry, since it lives in the same list.
        return valueHeader.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView txtitem,txtprice, txtqty;

        public ViewHolder(View itemView) {
            super(itemView);
            txtitem=itemView.findViewById(R.id.txtitem);
            txtprice=itemView.findViewById(R.id.txtprice);
            txtqty=itemView.findViewById(R.id.txtqty);
        }
    }
}
