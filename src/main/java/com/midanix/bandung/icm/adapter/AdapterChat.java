/*
 * Binds chat messages into rows that each contain both a sent bubble and a received bubble. Each
 * message shows exactly one of them: `jenis` "1" shows the sent bubble, and any other value shows
 * the received bubble with the sender's name. An image attached to a message, named by `imgs`, is
 * loaded with Glide from a fixed image folder while a spinner shows progress. Binding reads only
 * the message list; the constructor's other arguments are stored in fields.
 */
package com.midanix.bandung.icm.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.fragment.HistoryRequestFragment;
import com.midanix.bandung.icm.helper.GlideImageLoadingProgress;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.dip.DataChat;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.List;

public class AdapterChat extends RecyclerView.Adapter<AdapterChat.ViewHolder> {
    private Context context;
    /**
     * Stored by reference; the caller's later changes to the list show up in `getItemCount` and in
     * binding.
     */
    private List<DataChat> valueHeader;
    private RecyclerView recyclerView;
    private HistoryRequestFragment fragment;
    private String token;
    private String jwt;
    private ViewDialogCustom alert;
    private FragmentActivity fa;
    private String namax = "";
    private Boolean sload = true;
    SessionManager sessionManager;

    public AdapterChat(Context context, List<DataChat> mitem, RecyclerView recyclerView, HistoryRequestFragment fragment, String token, String jwt, ViewDialogCustom al, FragmentActivity fa) {

        this.context = context;
        this.valueHeader = mitem;
        this.recyclerView = recyclerView;
        this.fragment = fragment;
        this.token = token;
        this.jwt = jwt;
        this.alert = al;
        this.fa = fa;

        // Created once per adapter from the given context.
        sessionManager = new SessionManager(context);
    }

    @NonNull
    @Override
    public AdapterChat.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ichat, parent, false);
        return new AdapterChat.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdapterChat.ViewHolder holder, int position) {

        String isi = valueHeader.get(position).getIsi();
        String jenis = valueHeader.get(position).getJenis();
        String nama = valueHeader.get(position).getXname();
        String img = valueHeader.get(position).getImgs();
        // Both bubbles are hidden first because a recycled row may still show the other one; the
        // branch below makes exactly one visible.
        holder.csend.setVisibility(View.GONE);
        holder.creceived.setVisibility(View.GONE);

        // Only the exact string "1" counts as sent; "0", "2" or any other text falls to the
        // received layout. A null `jenis` would throw.
        if (jenis.equals("1")) {
            //send
            holder.csend.setVisibility(View.VISIBLE);
            holder.txtisisend.setText(isi);
            // The image and its spinner are hidden by default and shown only when a file name is
            // present, so a recycled row never keeps an old image slot.
            holder.sloading_proses.setVisibility(View.GONE);
            holder.simg.setVisibility(View.GONE);

            // An empty `imgs` means a text-only message. A null value would throw.
            if(!img.equals("") ){
                holder.sloading_proses.setVisibility(View.VISIBLE);
                holder.simg.setVisibility(View.VISIBLE);

                // Scales the image with fitCenter, lets Glide pick what to cache on disk, and
                // loads at low priority.
                RequestOptions options = new RequestOptions()
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .priority(Priority.LOW);
                // The full URL is the fixed chat-image folder plus the trimmed file name. It then
                // goes through `MyFunction.getNewPath` with an empty token.
                String newURl = "https://portal.example/app/api_srv/img/imgchat/"+img.trim();
                // The helper receives both the image view and its spinner, so it can track loading
                // progress for this row.
                new GlideImageLoadingProgress(holder.simg, holder.sloading_proses).load(MyFunction.getNewPath(newURl, ""), options);
            }
        } else {
            //received
            holder.creceived.setVisibility(View.VISIBLE);
            holder.txtisireceiv.setText(isi);
            // Only received messages show the sender's name.
            holder.txtname.setText(nama);
            holder.loading_proses.setVisibility(View.GONE);
            holder.rimg.setVisibility(View.GONE);

            if(!img.equals("") ){
                holder.loading_proses.setVisibility(View.VISIBLE);
                holder.rimg.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions()
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .priority(Priority.LOW);
                String newURl = "https://portal.example/app/api_srv/img/imgchat/"+img.trim();
                new GlideImageLoadingProgress(holder.rimg, holder.loading_proses).load(MyFunction.getNewPath(newURl, ""), options);
            }
        }


        // Logs the bound position and the list size on every bind.
        Log.d("TAGi", "onBindViewHolder: "+position);
        Log.d("TAGSIZE", "onBindViewHolder: "+valueHeader.size());
    }

    @Override
    public int getItemCount() {

        return valueHeader.size();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView txtisireceiv, txtjrecive, txtisisend, txtjsend,txtname;
        LinearLayout creceived, csend;
        ImageView rimg, simg;
        SpinKitView loading_proses, sloading_proses;

        public ViewHolder(View view) {
            super(view);
            txtisireceiv = view.findViewById(R.id.icreceiv);
            txtname = view.findViewById(R.id.sname);
            txtisisend = view.findViewById(R.id.icsend);
            txtjrecive = view.findViewById(R.id.rjam);
            txtjsend = view.findViewById(R.id.sjam);
            creceived = view.findViewById(R.id.creceive);
            csend = view.findViewById(R.id.csend);
            rimg = view.findViewById(R.id.rimage);
            loading_proses = view.findViewById(R.id.loading_proses);
            sloading_proses = view.findViewById(R.id.sloading_proses);
            simg = view.findViewById(R.id.simage);
        }
    }
}
