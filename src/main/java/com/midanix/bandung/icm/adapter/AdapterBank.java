/*
 * Lists DataItemBank entries as bank rows that show the bank name, the virtual account number and
 * a logo. onBindViewHolder maps each item's img key to a logo resource and an app package name.
 * The copy button puts the VA number on the clipboard through the FragmentActivity. The app button
 * passes the chosen package name to BillingFragment.keBank, so fragment and fa must be set before
 * any button is tapped.
 */
package com.midanix.bandung.icm.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.fragment.BillingFragment;
import com.midanix.bandung.icm.model.DataItemBank;

import java.util.List;

public class AdapterBank extends RecyclerView.Adapter<AdapterBank.ViewHolder> {
    private List<DataItemBank> valueHeader;
    private ScrollView scrollView;
    private Context context;
    private RecyclerView recyclerView;
    private CardView camount;
    private ViewDialogCustom alert;
    private FragmentActivity fa;
    private Spinner spinnerKdunit;
    private BillingFragment fragment;
    private WebView txtisi_pesan;
    private TextView txtjudul_pesan;
    private TextView txttgl_pesan;

    public AdapterBank(Context context, List<DataItemBank> valueHeader, RecyclerView recyclerView,
                       ScrollView scrollView, ViewDialogCustom alert, BillingFragment fragment,
                       FragmentActivity fa, CardView camount, Spinner spinnerKdunit) {
        this.context = context;
        this.valueHeader = valueHeader;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.camount = camount;
        this.spinnerKdunit = spinnerKdunit;
        this.fragment = fragment;
        this.alert = alert;
        this.fa = fa;
    }


    @Override
    public AdapterBank.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lbank, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The item is fetched once and made final so that both click handlers below use this row's
        // data.
        final DataItemBank dataItemBank = valueHeader.get(position);

        holder.nbank.setText(dataItemBank.getBank());
        holder.va.setText(dataItemBank.getVa());
        // The key is matched with equals, so a null img throws. Matching is also case-sensitive:
        // "BCA" does not match "bca" and falls to the else branch.
        String img = dataItemBank.getImg();
        final String packageName;
        // Each known key sets both the logo and the package name together. When a new bank is
        // added, it needs a branch that sets both.
        if (img.equals("bca")) {
            packageName = "com.bca";
            holder.status_gmbr.setImageResource(R.mipmap.bca_i);
        } else if (img.equals("bni")) {
            packageName = "src.com.bni";
            holder.status_gmbr.setImageResource(R.mipmap.bni_i);

        } else if (img.equals("mandiri")) {
            packageName = "id.bmri.livin";
            holder.status_gmbr.setImageResource(R.mipmap.mandiri_i);
        } else if (img.equals("permata")) {
            packageName = "net.myinfosys.PermataMobileX";
            holder.status_gmbr.setImageResource(R.mipmap.permata_i);
        } else if (img.equals("danamon")) {
            packageName = "com.dbank.mobile";
            holder.status_gmbr.setImageResource(R.mipmap.danamon_i);
        } else {
            // Any other key clears the logo and gives an empty package name. That empty name is
            // still passed to keBank when the app button is tapped.
            packageName = "";
            holder.status_gmbr.setImageDrawable(null);
        }

        holder.copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard service is taken from fa instead of context, so fa must be
                // non-null when the button is tapped.
                ClipboardManager clipboard = (ClipboardManager) fa.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is empty. Concatenating with "" turns a null VA into the text
                // "null" rather than throwing.
                ClipData clip = ClipData.newPlainText("", "" + dataItemBank.getVa());
                clipboard.setPrimaryClip(clip);

                Toast.makeText(fa, "VA to copy", Toast.LENGTH_SHORT).show();
            }
        });
        holder.app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // packageName is final and captured per bind, so each row opens the package chosen for its
                // own bank.
                fragment.keBank(packageName);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return valueHeader.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nbank;
        TextView copy;
        TextView app;
        TextView va;
        ImageView status_gmbr;

        View garis_batas;
        LinearLayout dendaX;

        /**
         * Only five views are looked up here. Each one must exist in lbank, or the matching
         * setText or setImageResource call in bind throws.
         */
        ViewHolder(View itemView) {
            super(itemView);
            nbank = itemView.findViewById(R.id.nbank);
            copy = itemView.findViewById(R.id.copy);
            app = itemView.findViewById(R.id.app);
            va = itemView.findViewById(R.id.va);
            status_gmbr = itemView.findViewById(R.id.status_gmbr);
        }
    }
}
