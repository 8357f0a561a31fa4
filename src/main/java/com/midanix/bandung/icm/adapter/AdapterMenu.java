/*
 * Fills a RecyclerView with image tiles, one for each entry of namaMenu, and takes each tile's
 * picture from the same index in gambarMenu. Each bind sizes the tile from the screen width. A tap
 * compares the entry's name with fixed keys and calls the matching navigation method on the
 * hosting MainMenuActivity, and for two of the keys it sets MyConstant.TIPE_UNIT first.
 */
package com.midanix.bandung.icm.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.MainMenuActivity;
import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.helper.MyConstant;

public class AdapterMenu extends RecyclerView.Adapter<AdapterMenu.ViewHolder> {
    private Context context;
    /**
     * Drawable resource ids, read at the same index as namaMenu. The array must be at least as
     * long as namaMenu, because the item count comes from namaMenu.
     */
    int[] gambarMenu;
    String[]  namaMenu;

    public AdapterMenu(Context context, String[] namaMenu, int[] gambarMenu) {
        // Every tap casts this context to MainMenuActivity, so the adapter must be built with that
        // activity.
        this.context = context;
        this.namaMenu = namaMenu;
        this.gambarMenu = gambarMenu;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.l_menu_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Converts 80dp to pixels using the context's density; at density 3 this is 240px. The
        // result is subtracted from the full system screen width below.
        float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics());
        int targetWidth = Resources.getSystem().getDisplayMetrics().widthPixels - (int) margin;

        ViewGroup.LayoutParams params = holder.imgh.getLayoutParams();
        // Each tile takes a third of the remaining width, using integer division.
        params.width = targetWidth/3;

        // The height is the width minus 14.5% of it, rounded down. On a 1080px-wide screen at
        // density 3, targetWidth is 840, the width is 280, the cut is floor(40.6) = 40 and the
        // height is 240.
        int cut = (int) Math.floor((targetWidth/3) * 14.5 / 100);
        holder.imgh.getLayoutParams().height = (targetWidth/3) - cut;

        // The old background is cleared before the drawable for this position is set, because rows
        // are recycled.
        holder.imgh.setBackground(null);
        holder.imgh.setBackgroundResource(gambarMenu[position]);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener uses the position that was current at bind time. A name that
                // matches none of the keys makes the tap do nothing.
                String nama = namaMenu[position];
                if (nama.equals("project")){
                    MyConstant.TIPE_UNIT = "UI";
                    ((MainMenuActivity) context).keProject();
                }
                else if (nama.equals("download")){
                    ((MainMenuActivity) context).keDownload();
                }
                else if (nama.equals("show_unit")){
                    // TIPE_UNIT is set here and then passed straight to keSU together with
                    // NM_TIPE.
                    MyConstant.TIPE_UNIT = "SU";
                    ((MainMenuActivity) context).keSU(MyConstant.TIPE_UNIT, MyConstant.NM_TIPE);
                }
                else if (nama.equals("billing")){
                    ((MainMenuActivity) context).keBilling();
                }
                else if (nama.equals("cust_req")){
                    ((MainMenuActivity) context).keCustReq();
                }
                else if (nama.equals("barang")){
                    ((MainMenuActivity) context).keBarang();
                }
            }});
    }

    @Override
    public int getItemCount() {
        return namaMenu.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imgh;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgh = itemView.findViewById(R.id.gbr);
        }
    }
}
