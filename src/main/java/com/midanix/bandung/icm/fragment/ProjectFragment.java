/*
 * Shows a horizontal project carousel and three cover cards that lead to other screens of
 * MainMenuActivity. getDataLoad runs on view creation and on every swipe refresh. It starts the
 * asynchronous project request, loads the three cover images with Glide and rebinds the card click
 * handlers. When the project response arrives, the list gets a zooming horizontal layout manager,
 * scrolls toward the middle, is offset so one item is centered, and then gets snap-to-item
 * behaviour.
 */
package com.midanix.bandung.icm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.midanix.bandung.icm.MainMenuActivity;
import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.adapter.AdapterProject;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.helper.CenterZoomLayoutManager;
import com.midanix.bandung.icm.helper.GlobalVariable;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.DataProjectItem;
import com.midanix.bandung.icm.model.ResponseProject;
import com.midanix.bandung.icm.network.MyRetrofitClient;
import com.midanix.bandung.icm.network.RestApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProjectFragment extends Fragment {

    RecyclerView listProject;
    TextView lblname;
    CardView master_plan, project_location, unit_tipe;
    ImageView img_master_plan, img_project_location_maps, img_unit_type;
    AdapterProject adapter;
    SessionManager sessionManager;
    ViewDialogCustom alert;
    /**
     * A single helper for the fragment, attached after each successful load. Attaching it again to
     * the same RecyclerView has no effect.
     */
    LinearSnapHelper snapHelper = new LinearSnapHelper();
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Stores two arguments; onViewCreated does not read them.
     */
    public static ProjectFragment newInstance(
            int someInt, String someTitle) {
        ProjectFragment projectFragment = new ProjectFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("someTitle", someTitle);
        projectFragment.setArguments(args);
        return projectFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_project, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sessionManager = new SessionManager(view.getContext());
        alert = new ViewDialogCustom();
        listProject = view.findViewById(R.id.recy_project);
        lblname = view.findViewById(R.id.lblname);
        lblname.setText(sessionManager.getNamaC().concat("!"));
        master_plan = view.findViewById(R.id.master_plan);
        project_location = view.findViewById(R.id.project_location);
        unit_tipe = view.findViewById(R.id.unit_tipe);

        //set image
        img_master_plan = view.findViewById(R.id.img_master_plan);
        img_project_location_maps = view.findViewById(R.id.img_project_location_maps);
        img_unit_type = view.findViewById(R.id.img_unit_type);

        swipeRefreshLayout = view.findViewById(R.id.scwhatson);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataLoad();
            }
        });
        // Configure the refreshing colors
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        getDataLoad();

    }

    /**
     * Each refresh reloads the images and replaces the three click listeners with equivalent ones.
     */
    private void getDataLoad(){
        getDataProject();

        // The options are shared by all three covers: fit-center scaling, automatic disk caching
        // and high priority.
        RequestOptions requestOptions = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .priority(Priority.HIGH);
        String newPathMasterPlan = MyFunction.getNewPath(GlobalVariable.coverMasterPlan, "");
        // requireNonNull throws at once if the fragment has no context; the next two loads call
        // getContext directly.
        Glide.with(Objects.requireNonNull(getContext())).load(newPathMasterPlan).apply(requestOptions).into(img_master_plan);

        String newPathProjectLocationMaps = MyFunction.getNewPath(GlobalVariable.coverProjectLocationMaps, "");
        Glide.with(getContext()).load(newPathProjectLocationMaps).apply(requestOptions).into(img_project_location_maps);

        String newPathUnitType = MyFunction.getNewPath(GlobalVariable.coverUnitType, "");
        Glide.with(getContext()).load(newPathUnitType).apply(requestOptions).into(img_unit_type);

        master_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainMenuActivity)getActivity()).keMPlan();
            }
        });

        project_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainMenuActivity)getActivity()).keFacilities();
            }
        });

        unit_tipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainMenuActivity)getActivity()).keAllproject();
            }
        });


        // Runs before the project response arrives, so the spinner stops as soon as the load
        // starts.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void getDataProject() {
        // Dismissed as the first step of onResponse; onFailure shows the no-connection dialog
        // instead.
        alert.showDialogProgresUmum(getActivity(), "Loading...");
        RestApi apiInterface = MyRetrofitClient.getInstaceRetrofit("https://api.example/app/api_srv/index.php/");
        apiInterface.getProject(sessionManager.getJwt(), sessionManager.getTokenSession()).enqueue(new Callback<ResponseProject>() {
            @Override
            public void onResponse(Call<ResponseProject> call, Response<ResponseProject> response) {
                alert.dissmis_dialog();
                // A non-successful response only dismisses the dialog and leaves the list as it
                // was.
                if (response.isSuccessful()) {
                    List<DataProjectItem> data = response.body().getDataProject();
                    adapter = new AdapterProject(getContext(), data);
                    listProject.setAdapter(adapter);

                    CenterZoomLayoutManager layoutManager = new CenterZoomLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                    listProject.setLayoutManager(layoutManager);
                    // Half of ten times the item count: 5 items give 25, and 3 give 15. With 2 or
                    // fewer items no jump is made.
                    int mid = data.size() * 10 / 2;
                    if(data.size() > 2){
                        layoutManager.scrollToPosition(mid);
                    }
                    if(data.size() > 0){
                        // Posted so it runs after layout, when the list and its first child have
                        // measured widths.
                        listProject.post(new Runnable() {
                            @Override
                            public void run() {
                                // Centers an item using the first attached child's width. Example:
                                // a list 1080 wide and a child 600 wide give (1080-600)/2 = 240,
                                // so the list scrolls by -240 pixels.
                                int offset = (listProject.getWidth() - listProject.getChildAt(0).getWidth())/2;
                                listProject.scrollBy(-offset, 0);

                                //start snap
                                snapHelper.attachToRecyclerView(listProject);
                                //end snap
                            }
                        });
                    }else{
                        alert.showDialogUmum(getActivity(), "No Have Image Project");
                    }

                }

            }
            @Override
            public void onFailure(Call<ResponseProject> call, Throwable t) {
                alert.showDialogNoConnection(getActivity());
            }
        });

    }


}
