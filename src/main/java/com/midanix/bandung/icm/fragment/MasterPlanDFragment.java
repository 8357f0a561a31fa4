/*
 * Shows one master plan image in a zoomable PhotoView with its caption, both taken from the
 * arguments set by newInstance. The view is sized from MyConstant.TINGGI_LAYAR, Glide loads the
 * trimmed image path into it, and the close button hands control back to MainMenuActivity through
 * keMPlan2.
 */
package com.midanix.bandung.icm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.midanix.bandung.icm.MainMenuActivity;
import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.helper.MyConstant;
import com.midanix.bandung.icm.helper.SessionManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;

public class MasterPlanDFragment extends Fragment {
    PhotoView photoView;
    TextView lblket_photo, lblname;
    Button close_button;
    SessionManager sessionManager;
    /**
     * Packs the page, image URL and caption under "someInt", "image_path" and "ket". onViewCreated
     * reads the last two from getArguments, so the fragment must be built through this factory.
     */
    public static MasterPlanDFragment newInstance(int page, String url, String ket) {
        MasterPlanDFragment fragment = new MasterPlanDFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("image_path", url);
        args.putString("ket", ket);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_master_plan_d, parent, false);
    }
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sessionManager = new SessionManager(view.getContext());
        final Bundle getArg = getArguments();
        photoView       = view.findViewById(R.id.photoView);
        lblket_photo    = view.findViewById(R.id.lblket_photo);
        lblname         = view.findViewById(R.id.lblname);
        close_button    = view.findViewById(R.id.btnclose);
        // The greeting shows the session's name followed by "!".
        lblname.setText(sessionManager.getNamaC().concat("!"));
        // Glide fits the image inside the view, keeps it in the disk cache under its automatic
        // strategy, and loads it at high priority.
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .priority(Priority.HIGH);
        // trim strips surrounding spaces from the path before Glide loads it.
        String image_path = getArg.getString("image_path").trim();

        ViewGroup.LayoutParams params = photoView.getLayoutParams();
        // Height is 60% of MyConstant.TINGGI_LAYAR, e.g. 2000 gives 1200, and the width fills the
        // parent. This must be set before the load so the image fits that box.
        params.height   = (int) (MyConstant.TINGGI_LAYAR * 0.6);
        params.width   = ViewGroup.LayoutParams.MATCH_PARENT;
        photoView.setLayoutParams(params);

        Glide.with(getContext()).load(image_path).apply(requestOptions).into(photoView);
        lblket_photo.setText(getArg.getString("ket"));
        // The cast requires the host activity to be MainMenuActivity, and keMPlan2 is what decides
        // the screen to return to.
        close_button.setOnClickListener(
            new View.OnClickListener() {
                @Override
                 public void onClick(View v) {
                    ((MainMenuActivity) getActivity()).keMPlan2();
                }
            }
        );
    }
}
