/*
 * Hosts the app's main screen. It has a toolbar with a logo loaded over the network, a bottom bar,
 * a right-hand drawer, and one fragment area that most navigation fills through
 * GlobalFunction.displayFragment. onCreate wires the views, opens the screen named by the stored
 * notification type, and starts requests that fill MyConstant's location and contact values and
 * the unread badge. The public ke... methods let other screens switch fragments, and each pairs
 * the change with setLogoCenter, which swaps between the home layout and the back-arrow layout.
 * The static statusBack string decides where both back paths go, and several of its cases re-show
 * fragments that those ke... methods kept in fields. The drawer holds dialogs to change the
 * password, read the terms and switch site; a site switch rebuilds the session and restarts this
 * activity.
 */
package com.midanix.bandung.icm;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.fragment.AccessCardFragment;
import com.midanix.bandung.icm.fragment.AllProjectFragment;
import com.midanix.bandung.icm.fragment.BarangFragment;
import com.midanix.bandung.icm.fragment.BarangRequestFragment;
import com.midanix.bandung.icm.fragment.BillingFragment;
import com.midanix.bandung.icm.fragment.ChatFragment;
import com.midanix.bandung.icm.fragment.CustReqMenuFragment;
import com.midanix.bandung.icm.fragment.DownloadFragment;
import com.midanix.bandung.icm.fragment.FacilitiesFragment;
import com.midanix.bandung.icm.fragment.FinanceFragment;
import com.midanix.bandung.icm.fragment.HistoryRequestFragment;
import com.midanix.bandung.icm.fragment.LayananFragment;
import com.midanix.bandung.icm.fragment.MainFragment;
import com.midanix.bandung.icm.fragment.MarketingFragment;
import com.midanix.bandung.icm.fragment.MasterPlanFragment;
import com.midanix.bandung.icm.fragment.MessageFragment;
import com.midanix.bandung.icm.fragment.ProfileFragment;
import com.midanix.bandung.icm.fragment.ProjectFragment;
import com.midanix.bandung.icm.fragment.ProjectProgressFragment;
import com.midanix.bandung.icm.fragment.PublicAreaFragment;
import com.midanix.bandung.icm.fragment.UnitDefectFragment;
import com.midanix.bandung.icm.fragment.UnitTipeFragment;
import com.midanix.bandung.icm.fragment.ViewPagerFragment;
import com.midanix.bandung.icm.fragment.WebViewFragment;
import com.midanix.bandung.icm.fragment.WebViewPdfFragment;
import com.midanix.bandung.icm.helper.GlobalFunction;
import com.midanix.bandung.icm.helper.GlobalVariable;
import com.midanix.bandung.icm.helper.MyConstant;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.DataItemSite;
import com.midanix.bandung.icm.model.DataLongLat;
import com.midanix.bandung.icm.model.Detail;
import com.midanix.bandung.icm.model.ResponseChangePin;
import com.midanix.bandung.icm.model.ResponseLatLong;
import com.midanix.bandung.icm.model.ResponsePesan;
import com.midanix.bandung.icm.model.ResponseRegister;
import com.midanix.bandung.icm.model.ResponseSite;
import com.midanix.bandung.icm.model.ResponseTermC;
import com.midanix.bandung.icm.network.AppSignatureHelper;
import com.midanix.bandung.icm.network.MyRetrofitClient;
import com.midanix.bandung.icm.network.RestApi;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered in onCreate as the drawer's item listener. The fragment fields below hold the last
 * instance that each ke... method built, so a later back step can show that same object again
 * instead of a fresh one.
 */
public class MainMenuActivity extends MyFunction implements NavigationView.OnNavigationItemSelectedListener {
    TextView arrow_back;
    BottomAppBar bottomAppBar;
    ViewDialogCustom alert;
    /**
     * Static, so one instance is shared by every MainMenuActivity. kembaliUtama, the img_main
     * click, the MAIN back case and an empty notification type all display this same object.
     */
    private static MainFragment mainFragment;
    private ProjectFragment projectFragment;
    private MasterPlanFragment masterPlanFragment;
    private AllProjectFragment allProjectFragment;
    private UnitTipeFragment unitTipeFragment;
    /**
     * Badge for unread messages. It is bound in onCreate and switched between GONE and VISIBLE by
     * the UNREAD_NOTIF check at the end of onCreate and by ntPesan's response. Because it is
     * static, each new activity overwrites it with its own view.
     */
    public static TextView lblnew;
    private WebViewPdfFragment webViewPdfFragment;
    private WebViewPdfFragment bViewPdfFragment;
    private BillingFragment billingFragment;
    private ProjectProgressFragment projectProgressFragment;
    private DownloadFragment downloadFragment;
    private FacilitiesFragment facilitiesFragment;
    private ProfileFragment profileFragment;
    private MessageFragment messageFragment;
    private BarangRequestFragment barangRequestFragment;
    private CustReqMenuFragment custReqMenuFragment;
    public HistoryRequestFragment historyRequestFragment;
    public  static TextView lblnewHis;
    public ChatFragment chatFragment;
    private Context context;
   public ViewPagerFragment viewPagerFragment;
    private AppUpdateManager appUpdateManager;

    String jenisNotif;
    SessionManager sessionManager;
    Dialog dialogSite;
    ImageView img_main;
    RelativeLayout rl_logo;
    LinearLayout ly_back;
    AppSignatureHelper appSignatureHelper;
    View home;
    View profile;
    View wa;
    View more;
    private int sdk;
    String[] apps = {" ", "Sample Residence"};
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The back arrow's switch and onBackPressed both branch on this value. The empty start value
     * matches no case, so onBackPressed then falls through to the system back behaviour, while the
     * back arrow only switches to the centred-logo layout.
     */
    public static String statusBack = "";
        /**
         * arraySite, arrayProject and arrayPt are filled in the same loop from one site response,
         * so one index refers to the same site in all three.
         */
        ArrayList<String> arraySite;
        List<String> arrayProject = new ArrayList<>();
        List<String> arrayPt = new ArrayList<>();
        /**
         * Hold the arrayPt and arrayProject entries of the site last picked in the change-site
         * list. Both start empty, and btnOk refuses to send while either is empty. Because they
         * are fields, a pick survives closing and reopening the dialog within the same activity.
         */
        String txpt = "";
        String txtproject = "";
      TextView lblnohp;
    private int REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        sdk = Build.VERSION.SDK_INT;
        // The translucent-status flag is cleared and system-bar drawing is turned on before the
        // colour is set, because setStatusBarColor only takes effect while the window draws the
        // bar backgrounds. The transparent colour lets the layout show beneath the status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_main_menu);
        sessionManager = new SessionManager(c);
        alert = new ViewDialogCustom();
        // A restore keeps whatever the static field already holds; a fresh start, or a restore in a
        // new process (the static is null then), makes a new one.
        if (savedInstanceState == null || mainFragment == null) {
            mainFragment = MainFragment.newInstance(1,
                    "");
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ){
            Log.d("TAG", "onCreate: notif");
            // A permission check returns either granted or denied. So for a granted permission the
            // second comparison holds, and for a denied one the first holds. The non-short-circuit
            // OR therefore passes on every launch at API 33 and above, and the request dialog call
            // is made each time; request code 1 is not handled anywhere in this class.
            if ((ActivityCompat.checkSelfPermission(
                    this,  Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED)
                    | (ActivityCompat.checkSelfPermission(
                    this,   Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_DENIED)) {

                ActivityCompat.requestPermissions(
                        this,
                        new String[] {
                                Manifest.permission.POST_NOTIFICATIONS,
                        },
                        1);
            }
        }
        // Asks the Play update service whether a newer build exists. When an update is available
        // and may be applied as an immediate update, only a log line is written; no update flow is
        // started here.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(MainMenuActivity.this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability()
                    == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {

                Log.d("TAG", "onCreate: cekupdate");
            }
        });
        // Read once at startup. The branch chain after the badge views are bound uses this value
        // to decide which screen opens first.
        jenisNotif = sessionManager.getJenis_notif();
        Log.d(jenisNotif, "Content " + jenisNotif);
        Log.d(jenisNotif, "Content" + sessionManager.getJenis_notif());
        sessionManager.getIsih_notif();
        sessionManager.getIsid_notif();

        appSignatureHelper = new AppSignatureHelper(this);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        home = findViewById(R.id.home);
        profile = findViewById(R.id.profil);
        wa = findViewById(R.id.wa);
        more = findViewById(R.id.more);
        btnMsg = findViewById(R.id.btnMsg);
        arrow_back = findViewById(R.id.arrow_back);
        BottomNavigationView bNavView = findViewById(R.id.bottomNavigationView);

        // Delegates to location(). That method fetches the coordinates first when they are still
        // zero and then asks whether to open the maps app.
        home.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                location();

            }
        });

        profile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new ProfileFragment rather than reusing the field's previous
                // value, and switches to the centred-logo layout with the back row.
                profileFragment = ProfileFragment.newInstance(1, "");
                GlobalFunction.displayFragment(profileFragment, MainMenuActivity.this, "MAIN", false);
                setLogoCenter(true);
            }
        });

        wa.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // MyConstant.NO_WA is filled by getLatLong's response. A tap before that response
                // arrives builds the link from whatever value MyConstant held before. The
                // ACTION_VIEW intent hands the address to whichever app handles it.
                String url = "https://api.whatsapp.com/send?phone=" + MyConstant.NO_WA;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        setSupportActionBar(toolbar);
        rl_logo = findViewById(R.id.lyicon);
        img_main = findViewById(R.id.img_main);

        URL myUrl = null;
        try {
            // The session's logo file name is appended to the logo folder and passed through
            // getNewPath with an empty second argument. On MalformedURLException the stack trace
            // is printed and myUrl stays null, and that null is what the thread below receives.
            String imgurl= MyFunction.getNewPath("https://portal.example/img/logo/"+sessionManager.getLogo(), "");
            myUrl = new URL( imgurl );
            Log.d("TAAGGGG", "getCustomView: "+myUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Copied into a final local because a lambda may only capture effectively final variables,
        // and myUrl is assigned twice above.
        final URL logoUrl = myUrl;
        new Thread(() -> {
        try{
            // the logo is fetched on this background thread and set on the main thread
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                // permitAll turns off StrictMode's network check for this thread.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

            }

            InputStream in = logoUrl.openConnection().getInputStream();
            // BitmapFactory.decodeStream returns null for data it cannot decode, and that null is
            // then set, leaving the view empty. The view is only touched inside runOnUiThread
            // because Android views may be changed only from the main thread.
            Bitmap bm = BitmapFactory.decodeStream(in);
            in.close();
            runOnUiThread(() -> img_main.setImageBitmap(bm));

        } catch(IOException e) {

            // A failed connection or read only prints the trace, and img_main keeps whatever
            // drawable the layout gave it.
            e.printStackTrace();

        }
        }).start();


        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // onDrawerSlide fires for every frame of a drag in either direction, so
        // setStatusBarDrawer("OPEN") runs many times per gesture. onDrawerClosed resets it once
        // the drawer is fully shut.
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                setStatusBarDrawer("OPEN");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                setStatusBarDrawer("CLOSED");
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        toggle.syncState();

        // The toolbar's home button is turned off, so the drawer is opened only through the
        // img_more and more views, or by a swipe.
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_more_vert);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        TextView img_more = findViewById(R.id.img_more);
        img_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // isDrawerVisible is true while the drawer is even partly on screen. A tap during
                // a slide therefore closes it rather than opening it. The drawer sits on the END
                // side, which matches the GravityCompat.END calls throughout.
                if (drawer.isDrawerVisible(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                    setStatusBarDrawer("CLOSED");
                } else {
                    drawer.openDrawer(GravityCompat.END);
                    setStatusBarDrawer("OPEN");
                }
            }
        });


        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as img_more, so the bottom-bar "more" view and the toolbar view
                // behave the same.
                if (drawer.isDrawerVisible(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                    setStatusBarDrawer("CLOSED");
                } else {
                    drawer.openDrawer(GravityCompat.END);
                    setStatusBarDrawer("OPEN");
                }
            }
        });


        ly_back = findViewById(R.id.ly_back);
        btnIcon = findViewById(R.id.btnIcon);
        bottomAppBar = findViewById(R.id.bottomAppBar);

        URL MyURL = null;
        try {
            // The same logo address is built again for the floating icon button. As above, a
            // malformed address prints the trace and leaves MyURL null for the thread below.
            String imgurl= MyFunction.getNewPath("https://portal.example/img/logo/"+sessionManager.getLogo(), "");
            MyURL = new URL( imgurl );
            Log.d("URL Logo Response", "onCreate: "+MyURL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        final URL iconUrl = MyURL;
        new Thread(() -> {
        try{
            // This is the same background fetch as for img_main, this time feeding the floating
            // button's icon.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

            }

            InputStream in = iconUrl.openConnection().getInputStream();
            Bitmap bm = BitmapFactory.decodeStream(in);
            in.close();
            runOnUiThread(() -> btnIcon.setImageBitmap(bm));

        } catch(IOException e) {

            e.printStackTrace();

        }
        }).start();
        ly_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // An open drawer takes priority: the first tap only closes it. This matches
                // onBackPressed, except in three places. The default case here only switches to
                // the centred-logo layout instead of leaving the activity. The PESAN, HISTORY_REQ
                // and MAIN cases also hide the message button through btnMsq(false).
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                    setStatusBarDrawer("CLOSED");
                } else {
                    switch (statusBack) {
                        case "PESAN":
                            messageFragment = MessageFragment.newInstance(1, "");
                            GlobalFunction.displayFragment(messageFragment, MainMenuActivity.this, "MAIN", true);
                            // Called with five empty strings, the same call the BILLING case
                            // makes. onBackPressed's PESAN case makes it too but does not hide the
                            // message button.
                            sessionManager.createSessionNotif("", "", "", "", "");
                            btnMsq(false);
                            setLogoCenter(true);
                            break;
                        case "BILLING":
                            billingFragment = BillingFragment.newInstance(1, "");
                            GlobalFunction.displayFragment(billingFragment, MainMenuActivity.this, "MAIN", true);
                            sessionManager.createSessionNotif("", "", "", "", "");
                            setLogoCenter(true);
                            break;
                        case "CR":
                            // Re-shows the instance kept by keCustReq, so that method must have
                            // run in this activity before statusBack can usefully be CR.
                            GlobalFunction.displayFragment(custReqMenuFragment, MainMenuActivity.this, "MAIN", true);
                            setLogoCenter(true);
                            break;
                        case "HISTORY_REQ":
                            historyRequestFragment = HistoryRequestFragment.newInstance(1, "");
                            GlobalFunction.displayFragment(historyRequestFragment, MainMenuActivity.this, "MAIN", true);
                            btnMsq(false);
                            setLogoCenter(true);
                            break;
                        case "PROJECT":
                            // Uses projectFragment as last built by keProject; the field stays
                            // null until keProject has run in this activity.
                            GlobalFunction.displayFragment(projectFragment, MainMenuActivity.this, "MAIN", true);
                            setLogoCenter(true);
                            break;
                        case "PROJECT_ALL":
                            // Shows the instance kept by keAllproject, with PROJECT passed as the
                            // tag instead of MAIN.
                            GlobalFunction.displayFragment(allProjectFragment, MainMenuActivity.this, "PROJECT", true);
                            setLogoCenter(true);
                            break;
                        case "MAIN":
                            btnMsq(false);
                            GlobalFunction.displayFragment(mainFragment, MainMenuActivity.this, "", false);
                            setLogoCenter(false);
                            break;
                        case "UNIT":
                            // keUtipe2 already calls setLogoCenter(true) itself, so the next line
                            // repeats that layout change. keUtipe2 needs keUtipe to have run
                            // first.
                            keUtipe2();
                            setLogoCenter(true);
                            break;
                        case "MPLAN":
                            // masterPlanFragment is filled only by keMPlan, and facilitiesFragment
                            // below only by keFacilities; both stay null until those methods run.
                            GlobalFunction.displayFragment(masterPlanFragment, MainMenuActivity.this, "PROJECT", true);
                            setLogoCenter(true);
                            break;
                        case "FACILITIES":
                            GlobalFunction.displayFragment(facilitiesFragment, MainMenuActivity.this, "PROJECT", true);
                            setLogoCenter(true);
                            break;
                        default:
                            // No fragment change happens here, only the switch to the centred
                            // layout with the back row.
                            setLogoCenter(true);
                    }
                }
            }
        });

        // This local hides the field of the same name but looks up the same id, so the click lands
        // on the view that the logo thread fills.
        ImageView img_main = findViewById(R.id.img_main);
        img_main.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalFunction.displayFragment(mainFragment, MainMenuActivity.this, "", false);
                setLogoCenter(false);
            }
        });

        LinearLayout ly_message = findViewById(R.id.ly_message);
        ly_message.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                btnMsq(false);
                // TIPE_PESAN is set to MSG before the fragment is built, as the notification
                // branches below do; keBilling and the billing notification branch set it to BILL
                // instead.
                MyConstant.TIPE_PESAN = "MSG";
                messageFragment = MessageFragment.newInstance(1, "");
                GlobalFunction.displayFragment(messageFragment, MainMenuActivity.this, "MAIN",true);
                setLogoCenter(true);
            }
        });

        RelativeLayout lprofile = findViewById(R.id.lprofile);
        lprofile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the drawer and then also replaces the fragment with a new
                // ProfileFragment. A tap while the drawer is closed therefore opens the drawer
                // with the profile screen behind it.
                if (drawer.isDrawerVisible(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                    setStatusBarDrawer("CLOSED");
                } else {
                    drawer.openDrawer(GravityCompat.END);
                    setStatusBarDrawer("OPEN");
                }
                profileFragment = ProfileFragment.newInstance(1, "");
                GlobalFunction.displayFragment(profileFragment, MainMenuActivity.this, "MAIN", false);
                setLogoCenter(true);
            }
        });

        LinearLayout ly_barang = findViewById(R.id.ly_barang);
        ly_barang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new request fragment is built on each tap and shown with false as the last
                // argument, as the profile view does, while the notification route to the same
                // screen passes true.
                barangRequestFragment = BarangRequestFragment.newInstance(1, "");
                GlobalFunction.displayFragment(barangRequestFragment, MainMenuActivity.this, "MAIN",false);
                setLogoCenter(true);
            }
        });

        LinearLayout ly_history = findViewById(R.id.ly_history);
        ly_history.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                historyRequestFragment = HistoryRequestFragment.newInstance(1, "");
                GlobalFunction.displayFragment(historyRequestFragment, MainMenuActivity.this, "MAIN",false);
                setLogoCenter(true);
            }
        });


        // The unread history label is bound here; within this class nothing changes its visibility
        // afterwards.
        lblnew = findViewById(R.id.lblstatusNew);
        lblnewHis = findViewById(R.id.lblstatusNewHis);
        // The comparisons ignore case and are exact, so "ms" opens messages and "HISTORY" never
        // matches "HISTORY_BARANG". MS1 goes to billing alongside BILLING_BELUM_BAYAR. A value
        // that matches no branch displays no fragment at all, and the area stays empty until the
        // user navigates.
        if (jenisNotif == null || jenisNotif.isEmpty()) {
            GlobalFunction.displayFragment(mainFragment, MainMenuActivity.this, "", false);
            setLogoCenter(false);
        } else if (jenisNotif.equalsIgnoreCase(MyConstant.NEWS_DAN_EVENT) || jenisNotif.equalsIgnoreCase(MyConstant.PROJECT) || jenisNotif.equalsIgnoreCase(MyConstant.ULANG_TAHUN)) {
            MyConstant.TIPE_PESAN = "MSG";
            messageFragment = MessageFragment.newInstance(1, "");
            GlobalFunction.displayFragment(messageFragment, MainMenuActivity.this, "MAIN", true);
            setLogoCenter(true);
        }else if (jenisNotif.equalsIgnoreCase(MyConstant.BILLING_BELUM_BAYAR) || jenisNotif.equalsIgnoreCase("MS1")){
            MyConstant.TIPE_PESAN = "BILL";
            billingFragment = BillingFragment.newInstance(1, "");
            GlobalFunction.displayFragment(billingFragment, MainMenuActivity.this, "MAIN", true);
            setLogoCenter(true);
        }else if (jenisNotif.equalsIgnoreCase("HISTORY")) {
            historyRequestFragment = HistoryRequestFragment.newInstance(1, "");
            GlobalFunction.displayFragment(historyRequestFragment, MainMenuActivity.this, "MAIN",true);
            setLogoCenter(true);
        }else if(jenisNotif.equalsIgnoreCase("CHP")){
            // finish does not return from onCreate. The listeners, dialogs and network calls below
            // are still set up for this finishing activity after ResetPasswordActivity is started.
            myIntent(ResetPasswordActivity.class);
            finish();
        }else if(jenisNotif.equalsIgnoreCase("MS")){
            MyConstant.TIPE_PESAN = "MSG";
            messageFragment = MessageFragment.newInstance(1, "");
            GlobalFunction.displayFragment(messageFragment, MainMenuActivity.this, "MAIN",true);
            setLogoCenter(true);
        }else if(jenisNotif.equalsIgnoreCase("HISTORY_BARANG")){
            barangRequestFragment = BarangRequestFragment.newInstance(1, "");
            GlobalFunction.displayFragment(barangRequestFragment, MainMenuActivity.this, "MAIN",true);
            setLogoCenter(true);
        }
        TextView lblLogout = findViewById(R.id.lbllogout);
        lblLogout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                sessionManager.logout();
            }
        });

        RelativeLayout setting = findViewById(R.id.lsetting);

        RelativeLayout tnc = findViewById(R.id.ltnc);

        RelativeLayout lsChangeSite = findViewById(R.id.lganti);

        setting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(MainMenuActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.lchangepass);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
                WindowManager.LayoutParams lp1 = new WindowManager.LayoutParams();
                lp1.copyFrom(dialog.getWindow().getAttributes());
                // The dialog is given 90 percent of the physical screen width, centred. For
                // example, a 1080-pixel-wide display gives (int)(1080 * 0.90) = 972 pixels.
                lp1.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.90);
                lp1.gravity = Gravity.CENTER;
                dialog.getWindow().setAttributes(lp1);
                TextView lblClose = dialog.findViewById(R.id.lblclose);
                final EditText txtcpass = dialog.findViewById(R.id.txtcpass);
                final EditText txtnpass = dialog.findViewById(R.id.txtnpass);
                final EditText txtrnpass = dialog.findViewById(R.id.txtrnpass);
                final Button btnokPass = dialog.findViewById(R.id.btnok);

                lblClose.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                btnokPass.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String cpass,newPass,rnpass;
                        cpass = txtcpass.getText().toString().trim();
                        newPass= txtnpass.getText().toString().trim();
                        rnpass = txtrnpass.getText().toString().trim();

                        // The checks run in order, and the first failure shows a toast and moves
                        // focus to that field. The re-entered password is only compared locally
                        // with the new one and is never sent to the server.
                        if (cpass.isEmpty()) {
                            Toast.makeText(getBaseContext(), "Current Password Empty...!", Toast.LENGTH_SHORT).show();
                            txtcpass.requestFocus();
                        } else if (newPass.isEmpty()) {
                            Toast.makeText(getBaseContext(), "New Password Empty...!", Toast.LENGTH_SHORT).show();
                            txtnpass.requestFocus();
                        } else if (rnpass.isEmpty()) {
                            Toast.makeText(getBaseContext(), "Re-Enter New Password Empty...!", Toast.LENGTH_SHORT).show();
                            txtrnpass.requestFocus();
                        } else if (!newPass.equals(rnpass)) {
                            Toast.makeText(getBaseContext(), "New Password and Re-Enter New Passwords, Not Match...!", Toast.LENGTH_SHORT).show();
                            txtrnpass.requestFocus();
                        }else {
                            alert.showDialogProgresUmum(MainMenuActivity.this,
                                    "Loading...!");
                            RestApi instaceRetrofit = MyRetrofitClient.getInstaceRetrofit("https://portal.example/api_srv/index.php/");

                            JSONObject recordData = new JSONObject();

                            try

                            {
                                String token = MyFunction.getToken();
                                String jwt = sessionManager.getJwt();
                                // The fields are read and trimmed again, giving the same values as
                                // cpass and newPass. The body sent is {"pass": current, "newpass":
                                // new}, with the session jwt and MyFunction.getToken() alongside.
                                recordData.put("pass", txtcpass.getText().toString().trim());
                                recordData.put("newpass", txtnpass.getText().toString().trim());
                                Call<ResponseChangePin> rf = instaceRetrofit.change_pin(recordData.toString(),
                                        jwt, token);
                                rf.enqueue(new Callback<ResponseChangePin>() {
                                    @Override
                                    public void onResponse(Call<ResponseChangePin> call,
                                                           Response<ResponseChangePin> response) {
                                        alert.dissmis_dialog();
                                        // On HTTP success the server message is shown and the form
                                        // closes. On an error status the body is parsed as JSON,
                                        // and its msg is shown only when status is false. Any
                                        // exception during parsing, such as a missing key or an
                                        // empty body, shows the exception text in a toast instead.
                                        if (response.isSuccessful()) {
                                            alert.showDialogUmum(MainMenuActivity.this,
                                                    response.body().getMsg());
                                            dialog.dismiss();
                                        } else {
                                            try {
                                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                                if (jObjError.getBoolean("status") == false) {
                                                    alert.showDialogUmum(MainMenuActivity.this,
                                                            jObjError.getString("msg"));
                                                }
                                            } catch (Exception e) {
                                                Toast.makeText(getApplicationContext(),
                                                        e.getMessage(), Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseChangePin> call,
                                                          Throwable t) {
                                        alert.dissmis_dialog();
                                        Toast.makeText(getApplicationContext(),
                                                "Network " + t.getMessage(), Toast.LENGTH_LONG)
                                                .show();
                                    }
                                });
                            } catch(
                                    JSONException e)

                            {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                dialog.show();
            }
        });

        tnc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog appears before the request. The terms dialog is built now
                // but shown only when the response succeeds, so on an error or network failure the
                // user sees only a message.
                alert.showDialogProgresUmum(MainMenuActivity.this,
                        "Loading...");
                final Dialog dialog = new Dialog(MainMenuActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.ltermcondition);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
                WindowManager.LayoutParams lp1 = new WindowManager.LayoutParams();
                lp1.copyFrom(dialog.getWindow().getAttributes());
                lp1.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.90);
                lp1.gravity = Gravity.CENTER;
                dialog.getWindow().setAttributes(lp1);

                final WebView lblisi= dialog.findViewById(R.id.lbltermc);
                Button btnClose = dialog.findViewById(R.id.btnclose);
                btnClose.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                RestApi instaceRetrofit = MyRetrofitClient.getInstaceRetrofit("https://portal.example/api_srv/index.php/");
                Call<ResponseTermC> rf = instaceRetrofit.getResponTermC(sessionManager.getJwt(),MyFunction.getToken());

                rf.enqueue(new Callback<ResponseTermC>() {
                    @Override
                    public void onResponse(Call<ResponseTermC> call, Response<ResponseTermC> response) {
                        alert.dissmis_dialog();
                        if (response.isSuccessful()) {
                            String htmlText = response.body().getDataKontend().getIsikonten();
                            String mime = "text/html";
                            String encoding = "UTF-8";

                            // The style rule is put in front of the server's HTML so that images
                            // keep their aspect ratio and shrink to the WebView's width instead of
                            // overflowing it.
                            String myData = "<style>img{display:inline; height:auto; max-width:100%;}</style>" +htmlText;

                            // A null base URL makes the WebView treat the content as about:blank.
                            // Relative links or image paths in the HTML therefore have nothing to
                            // resolve against.
                            lblisi.loadDataWithBaseURL(null, myData, mime, encoding, null);

                            dialog.show();
                        }else {

                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                if (!jObjError.getBoolean("status")) {
                                    alert.showDialogUmum(MainMenuActivity.this, jObjError.getString("msg"));
                                }
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(),
                                        e.getMessage(), Toast.LENGTH_LONG).show();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseTermC> call, Throwable t) {
                        alert.dissmis_dialog();
                        Toast.makeText(getApplicationContext(),
                                "Network " + t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        lsChangeSite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(MainMenuActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.lchangesite);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
                WindowManager.LayoutParams lp1 = new WindowManager.LayoutParams();
                lp1.copyFrom(dialog.getWindow().getAttributes());
                // Same 90-percent-width, centred layout as the password and terms dialogs.
                lp1.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.90);
                lp1.gravity = Gravity.CENTER;
                dialog.getWindow().setAttributes(lp1);
                TextView lblClose = dialog.findViewById(R.id.lblclose);
                final Button btnOk = dialog.findViewById(R.id.btnok);
                TextView changeProject =dialog.findViewById(R.id.changeSite);

                // The changeSite text view doubles as the picker. Tapping it fetches the site
                // list, and a pick writes the chosen site name back into it.
                changeProject.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alert.showDialogProgresUmum(MainMenuActivity.this,
                                "Loading...");
                        // This request takes its token from sessionManager.getTokenSession(),
                        // while the password, terms and site-switch requests use
                        // MyFunction.getToken().
                        String token = sessionManager.getTokenSession();
                        String jwt = sessionManager.getJwt();

                        RestApi api = MyRetrofitClient.getInstaceRetrofit("https://portal.example/api_srv/index.php/");
                        Call<ResponseSite> call = api.getSrcSite(jwt,token);

                        call.enqueue(new Callback<ResponseSite>() {
                            @Override
                            public void onResponse(Call<ResponseSite> call, Response<ResponseSite> response) {
                                if(response.isSuccessful()){

                                    // The progress dialog is dismissed only inside the success
                                    // branch here; the error and failure branches dismiss it on
                                    // their own.
                                    alert.dissmis_dialog();
                                    Boolean status = response.body().isStatus();

                                    Log.d("RESULT", "onResponse: " + response);
                                    // All three lists are replaced on every response, so fetching
                                    // twice never appends a second copy of the sites.
                                    arrayProject = new ArrayList<>();
                                    arrayPt = new ArrayList<>();
                                    arraySite= new ArrayList<>();

                                    if (status){
                                        List<DataItemSite> list = response.body().getData();
                                        int index = 0;
                                        // If status is true but the list is empty, no picker opens
                                        // and no message is shown; the progress dialog is already
                                        // gone.
                                        if (list.size()>0){
                                            Log.d("list12", "onResponse: "+list.get(0).getProject());
                                            for (int i=0; i< list.size(); i++){
                                                arraySite.add(list.get(i).getSite());
                                                arrayProject.add(list.get(i).getProject());
                                                arrayPt.add(list.get(i).getPt());
                                                index +=1;
                                            }

                                            // index counts one per loop pass, so after the loop it
                                            // always equals list.size() and the picker is always
                                            // built once this point is reached.
                                            if (list.size() == index){
                                                dialogSite = new Dialog(MainMenuActivity.this);
                                                dialogSite.setContentView(R.layout.custom_spinner_project);
                                                // The size is in raw pixels, 850 by 900, with no
                                                // density scaling. Its apparent size therefore
                                                // varies between screens.
                                                dialogSite.getWindow().setLayout(850, 900);
                                                dialogSite.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                EditText editText = dialogSite.findViewById(R.id.edit_text);
                                                ListView listView = dialogSite.findViewById(R.id.list_view);
                                                editText.setTextColor(ContextCompat.getColor(MyFunction.c, R.color.black));
                                                dialogSite.show();
                                                // The adapter wraps arraySite, and getView forces
                                                // black text on each row.
                                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainMenuActivity.this, android.R.layout.simple_list_item_1, arraySite){

                                                    @Override
                                                    public View getView(int position, View convertView, ViewGroup parent) {
                                                        View view = super.getView(position, convertView, parent);
                                                        TextView textView = view.findViewById(android.R.id.text1);
                                                        textView.setTextColor(ContextCompat.getColor(MyFunction.c, R.color.black));
                                                        return view;
                                                    }
                                                };
                                                listView.setAdapter(adapter);
                                                editText.addTextChangedListener(new TextWatcher() {
                                                    @Override
                                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                                        // ArrayAdapter's built-in filter keeps items whose
                                                        // text, or any space-separated word of it, starts
                                                        // with the typed prefix, ignoring case. For example,
                                                        // typing "ba" keeps "Bandung" and "West Bay".
                                                        adapter.getFilter().filter(charSequence);
                                                    }

                                                    @Override
                                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                                    }

                                                    @Override
                                                    public void afterTextChanged(Editable editable) {

                                                    }
                                                });
                                                listView.setOnItemClickListener(new OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                                        // Positions refer to the filtered list, so the
                                                        // picked text is mapped back to arraySite with
                                                        // indexOf. For example, with sites [A, B, C], typing
                                                        // "C" leaves [C] at position 0; getItem(0) is "C",
                                                        // indexOf gives 2, and arrayPt.get(2) and
                                                        // arrayProject.get(2) are used. If two sites share a
                                                        // name, indexOf returns the first, so the earlier
                                                        // site's entries are taken.
                                                        changeProject.setText(adapter.getItem(position));
                                                        int pick = arraySite.indexOf(adapter.getItem(position));
                                                        txpt = arrayPt.get(pick);
                                                        txtproject = arrayProject.get(pick);
                                                        dialogSite.dismiss();
                                                    }
                                                });
                                            }
                                        }

                                    }else {
                                        // A false status shows the server message and closes both
                                        // the change-site dialog and the drawer, so the user lands
                                        // back on the current screen.
                                        alert.showDialogUmum(MainMenuActivity.this,
                                                response.body().getMsg());

                                        dialog.dismiss();
                                        drawer.closeDrawer(GravityCompat.END);
                                        setStatusBarDrawer("CLOSED");
                                    }

                                }else {

                                    alert.dissmis_dialog();
                                    try {
                                        // A non-success response is read as JSON with status and
                                        // msg. A parse failure, such as a missing key, is only
                                        // logged.
                                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                                        if (!jObjError.getBoolean("status")) {
                                            alert.showDialogUmum(MainMenuActivity.this,
                                                    jObjError.getString("msg"));
                                            Log.d("NOTES ::", "onResponse: "+jObjError);
                                        }
                                    } catch (Exception e) {
                                        Log.d("ERRROR", e.getMessage());

                                    }

                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseSite> call, Throwable t) {
                                alert.dissmis_dialog();
                                // Network failures show a toast and log the throwable's message.
                                Toast.makeText(MainMenuActivity.this, "Networkk Failed 000",Toast.LENGTH_SHORT).show();
                                Log.e("API Call Failed", t.getMessage());
                            }


                        });
                    }
                });

                lblClose.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                btnOk.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Nothing is sent until a site has been picked, since only the list click
                        // fills txpt and txtproject.
                        if ((txpt.isEmpty()) || (txtproject.isEmpty())) {
                            alert.showDialogUmum(MainMenuActivity.this,
                                    "Select this site");

                        } else {
                            alert.showDialogProgresUmum(MainMenuActivity.this,
                                    "Loading...!");
                            RestApi instaceRetrofit = MyRetrofitClient.getInstaceRetrofit("https://portal.example/api_srv/index.php/");

                            JSONObject recordData = new JSONObject();

                            try
                            {
                                String token = MyFunction.getToken();
                                String jwt = sessionManager.getJwt();
                                // The body is {"pt": txpt, "project": txtproject}. Together with
                                // the jwt and token, it asks the server to move the session to
                                // that site.
                                recordData.put("pt", txpt);
                                recordData.put("project", txtproject);
                                Log.d("cek data", "onClick: " +recordData.toString());
                                Call<ResponseRegister> rf = instaceRetrofit.getGantisite(recordData.toString(),
                                        jwt, token);


                                // The login id is read before the call is queued, so the rebuilt
                                // session keeps the id that was current when OK was tapped.
                                String sess = sessionManager.getIdLogin();

                                rf.enqueue(new Callback<ResponseRegister>() {
                                    @Override
                                    public void onResponse(Call<ResponseRegister> call,
                                                           Response<ResponseRegister> response) {

                                        if (response.isSuccessful()) {
                                            Boolean status = response.body().isStatus();

                                            if (status) {
                                                // gantisite runs first, and then createSession
                                                // stores the login id, the new jwt from the
                                                // response, the token read above and the detail
                                                // fields. getKdcust is read but its value is not
                                                // stored.
                                                sessionManager.gantisite();

                                                String jwts = response.body().getJwt();

                                                Detail data = response.body().getDetail();
                                                String id =  sess.trim();
                                                String acak = data.getAcakUser();
                                                data.getKdcust();
                                                String nama = data.getNamacust();
                                                Boolean str = data.getStr();
                                                String logo = data.getLogo();
                                                String bpt = data.getStatus();

                                                sessionManager.createSession(id, jwts, token,
                                                        acak,
                                                        nama,
                                                        str,
                                                        logo,
                                                        bpt);

                                                // A new MainMenuActivity is started and this one
                                                // finished, so onCreate runs again under the new
                                                // session and reloads the logo, location data and
                                                // badges.
                                                myIntent(MainMenuActivity.class);

                                                finish();
                                            } else {

                                                // On a false status the progress dialog is closed
                                                // and the server message shown, and the site dialog
                                                // stays open for another pick.
                                                alert.dissmis_dialog();
                                                alert.showDialogUmum(MainMenuActivity.this,
                                                        response.body().getMsg());

                                            }

                                        } else {
                                            alert.dissmis_dialog();

                                            try {
                                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                                if (!jObjError.getBoolean("status")) {
                                                    alert.showDialogUmum(MainMenuActivity.this,
                                                            jObjError.getString("msg"));
                                                }
                                            } catch (Exception e) {
                                                Log.d("ERRROR", e.getMessage());

                                            }

                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseRegister> call,
                                                          Throwable t) {
                                        alert.dissmis_dialog();
                                        Toast.makeText(getApplicationContext(),
                                                "Masalah jaringan" + t.getMessage(), Toast.LENGTH_LONG)
                                                .show();
                                    }
                                });
                            }
                            catch( JSONException e)

                            {
                                // If building the JSON body fails, no request is sent; only the
                                // progress dialog is closed and the trace printed.
                                alert.dissmis_dialog();
                                e.printStackTrace();
                            }
                        }
                    }
                });

                dialog.show();
            }
        });

        // Both requests start here. An empty UNREAD_NOTIF hides the badge and starts them a second
        // time. "0" only hides it, and any other value, such as "3", shows it. Retrofit delivers
        // callbacks on the main thread on Android, so ntPesan's response arrives after this check
        // and sets the badge again from its own count.
        ntPesan();
        getLatLong();
        if (GlobalVariable.UNREAD_NOTIF.equals("")) {
            lblnew.setVisibility(View.GONE);
            getLatLong();
            ntPesan();
        }else if (GlobalVariable.UNREAD_NOTIF.equals("0")) {
            lblnew.setVisibility(View.GONE);
        }else{
            lblnew.setVisibility(View.VISIBLE);
        }
        getUnreadHistory(sessionManager.getJwt());
    }

    /**
     * Both branches clear translucent status and turn on system-bar background drawing; any string
     * other than CLOSED, ignoring case, takes the second branch. Inside the LOLLIPOP check the
     * JELLY_BEAN test always holds, since Lollipop is the later API level.
     */
    private void setStatusBarDrawer(String set_status) {
        if (set_status.equalsIgnoreCase("CLOSED")) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    }
                }
            } catch (Exception e) {
                Log.d("", e.toString());
            }
        } else {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window w = getWindow();
                    w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    }
                }
            } catch (Exception e) {
                Log.d("", e.toString());
            }
        }
    }

    private void ntPesan(){
        RestApi api = MyRetrofitClient.getInstaceRetrofit("https://portal.example/api_srv/index.php/");
        // singletonMap builds a one-key JSON body. For example, an ackc value of "ab12" is sent as
        // {"id":"ab12"}, together with the jwt and the session token.
        Call<ResponsePesan> call = api.getPesan(
                new JSONObject(java.util.Collections.singletonMap("id", sessionManager.getAckc())).toString(),
                sessionManager.getJwt(),
                sessionManager.getTokenSession());

        call.enqueue(new Callback<ResponsePesan>() {
            @Override
            public void onResponse(Call<ResponsePesan> call, Response<ResponsePesan> response) {
                if(response.isSuccessful()){
                    // An unread value of "0" hides the badge and any other string shows it.
                    // Non-success responses and failures leave the badge as it was.
                    if (response.body().getUnread().equals("0")){
                        lblnew.setVisibility(View.GONE);
                    }else {
                        lblnew.setVisibility(View.VISIBLE);
                    }

                }

            }

            @Override
            public void onFailure(Call<ResponsePesan> call, Throwable t) {

            }


        });


    }



    private void getLatLong(){
        RestApi api = MyRetrofitClient.getInstaceRetrofit("https://portal.example/api_srv/index.php/");
        Call<ResponseLatLong> call = api.getLatLong(
                sessionManager.getJwt(),
                sessionManager.getTokenSession());

        call.enqueue(new Callback<ResponseLatLong>() {
            @Override
            public void onResponse(Call<ResponseLatLong> call, Response<ResponseLatLong> response) {
                if(response.isSuccessful()){
                    DataLongLat dataLongLat = response.body().getDataLongLat();
                    // These statics are shared with location() and the WhatsApp button.
                    // GlobalVariable.JWT_DIP is filled only here, not in location()'s own fetch.
                    // If this call fails, LAT_PRY and LONG_PRY keep their previous values, so a
                    // still-zero value makes location() fetch again.
                    MyConstant.LAT_PRY = dataLongLat.getLatPry();
                    MyConstant.LONG_PRY = dataLongLat.getLongPry();
                    MyConstant.LAT_MKT = dataLongLat.getLatMkt();
                    MyConstant.LONG_MKT = dataLongLat.getLongMkt();
                    MyConstant.LOK_PRY = dataLongLat.getLokPry();
                    MyConstant.LOK_MKT = dataLongLat.getLokMkt();
                    MyConstant.NO_WA = dataLongLat.getNoWa();
                    GlobalVariable.JWT_DIP = dataLongLat.getAuthDip();
                    response.body().getUnread();

                }

            }

            @Override
            public void onFailure(Call<ResponseLatLong> call, Throwable t) {

            }


        });

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer is closed first, and only a second press goes back. Each case either
        // rebuilds its fragment or re-shows the instance kept by the matching ke... method, so CR,
        // PROJECT, PROJECT_ALL, UNIT, MPLAN and FACILITIES rely on that method having run.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
            setStatusBarDrawer("CLOSED");
        } else {
            switch (statusBack) {
                case "PESAN":
                    messageFragment = MessageFragment.newInstance(1, "");
                    GlobalFunction.displayFragment(messageFragment, MainMenuActivity.this, "MAIN", true);
                    sessionManager.createSessionNotif("", "", "", "", "");
                    setLogoCenter(true);
                    break;
                case "BILLING":
                    billingFragment = BillingFragment.newInstance(1, "");
                    GlobalFunction.displayFragment(billingFragment, MainMenuActivity.this, "MAIN", true);
                    sessionManager.createSessionNotif("", "", "", "", "");
                    setLogoCenter(true);
                    break;
                case "CR":
                    GlobalFunction.displayFragment(custReqMenuFragment, MainMenuActivity.this, "MAIN", true);
                    setLogoCenter(true);
                    break;
                case "HISTORY_REQ":
                    historyRequestFragment = HistoryRequestFragment.newInstance(1, "");
                    GlobalFunction.displayFragment(historyRequestFragment, MainMenuActivity.this, "MAIN", true);
                    setLogoCenter(true);
                    break;
                case "PROJECT":
                    GlobalFunction.displayFragment(projectFragment, MainMenuActivity.this, "MAIN", true);
                    setLogoCenter(true);
                    break;
                case "PROJECT_ALL":
                    GlobalFunction.displayFragment(allProjectFragment, MainMenuActivity.this, "PROJECT", true);
                    setLogoCenter(true);
                    break;
                case "MAIN":
                    GlobalFunction.displayFragment(mainFragment, MainMenuActivity.this, "", false);
                    setLogoCenter(false);
                    break;
                case "UNIT":
                    keUtipe2();
                    setLogoCenter(true);
                    break;
                case "MPLAN":
                    GlobalFunction.displayFragment(masterPlanFragment, MainMenuActivity.this, "PROJECT", true);
                    setLogoCenter(true);
                    break;
                case "FACILITIES":
                    GlobalFunction.displayFragment(facilitiesFragment, MainMenuActivity.this, "PROJECT", true);
                    setLogoCenter(true);
                    break;
                default:
                    // Any unmatched statusBack value, including the empty start value, hands the
                    // press to the system, which normally finishes the activity.
                    super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu resource is inflated, so the toolbar's options menu has no items even though
        // true is returned.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        int id = item.getItemId();
        // The settings item is consumed without doing anything; other items go to the default
        // handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The selected item's id is read but does not change the outcome. Every drawer item only
        // closes the drawer, and returning true marks the item as selected.
        item.getItemId();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.RIGHT);
        return true;
    }

    public void kembaliUtama() {
        // Shows the shared static mainFragment and the home layout with the bottom bar, the same
        // result as the MAIN back case.
        GlobalFunction.displayFragment(mainFragment, MainMenuActivity.this, "", false);
        setLogoCenter(false);
    }

    public void keProject() {
        // A new ProjectFragment is built and kept in the field, which the PROJECT back case later
        // re-shows.
        projectFragment = ProjectFragment.newInstance(1, "");
        GlobalFunction.displayFragment(projectFragment, MainMenuActivity.this, "MAIN", true);
        setLogoCenter(true);
    }

    public void keMPlan() {
        // Builds and keeps masterPlanFragment, which keMPlan2 and the MPLAN back case re-show.
        masterPlanFragment = MasterPlanFragment.newInstance(1, "");
        GlobalFunction.displayFragment(masterPlanFragment, MainMenuActivity.this, "PROJECT", true);
        setLogoCenter(true);
    }
    public void keMPlan2() {
        // Re-shows the instance kept by keMPlan without building a new one, so keMPlan must have
        // run first.
        GlobalFunction.displayFragment(masterPlanFragment, MainMenuActivity.this, "PROJECT", true);
        setLogoCenter(true);
    }

    public void keAllproject() {
        // Keeps the instance for the PROJECT_ALL back case.
        allProjectFragment = AllProjectFragment.newInstance(1, "");
        GlobalFunction.displayFragment(allProjectFragment, MainMenuActivity.this, "PROJECT",true);
        setLogoCenter(true);
    }

    /**
     * The type name goes into MyConstant.NM_TIPE before the fragment is built. keUtipe2 later shows
     * this same instance for the UNIT back case.
     */
    public void keUtipe(String kodeTipe, String nmTipe) {
        MyConstant.NM_TIPE = nmTipe;
        unitTipeFragment = UnitTipeFragment.newInstance(1, kodeTipe);
        GlobalFunction.displayFragment(unitTipeFragment, MainMenuActivity.this, "PROJECT_ALL", true);
        setLogoCenter(true);
    }

    public void keSU(String tipeUnit, String nmTipe) {
        // Both parameters are ignored; every call shows a new WebViewFragment for the same fixed
        // address.
        GlobalFunction.displayFragment(WebViewFragment.newInstance(1, "https://vr.example/"), MainMenuActivity.this, "MAIN", true);
        setLogoCenter(true);
    }

    public void kePDF(String tag) {
        // The tag argument is handed straight to displayFragment, so callers choose it; the
        // fragment is built with an empty second argument.
        webViewPdfFragment = WebViewPdfFragment.newInstance(1, "");
        GlobalFunction.displayFragment(webViewPdfFragment, MainMenuActivity.this,tag, true);
        setLogoCenter(true);
    }

    public void keUtipe2() {
        // unitTipeFragment is null until keUtipe runs, so this method is only meaningful after
        // keUtipe in the same activity.
        GlobalFunction.displayFragment(unitTipeFragment, MainMenuActivity.this, "PROJECT_ALL", true);
        setLogoCenter(true);
    }

    public void keBilling() {
        // TIPE_PESAN is set to BILL before the fragment is built, matching the billing
        // notification route in onCreate.
        MyConstant.TIPE_PESAN = "BILL";
        billingFragment = BillingFragment.newInstance(1, "");
        GlobalFunction.displayFragment(billingFragment, MainMenuActivity.this, "MAIN", true);
        setLogoCenter(true);
    }

    public void keProjectProgress() {
        // The instance is kept in a field, but no statusBack case re-shows it.
        projectProgressFragment = ProjectProgressFragment.newInstance(1, "");
        GlobalFunction.displayFragment(projectProgressFragment, MainMenuActivity.this, "MAIN", true);
        setLogoCenter(true);
    }

    public void keDownload() {
        downloadFragment = DownloadFragment.newInstance(1, "");
        GlobalFunction.displayFragment(downloadFragment, MainMenuActivity.this, "MAIN", true);
        setLogoCenter(true);
    }

    public void keFacilities() {
        // Keeps facilitiesFragment for the FACILITIES back case, shown with the PROJECT tag like
        // the other project screens.
        facilitiesFragment = FacilitiesFragment.newInstance(1, "");
        GlobalFunction.displayFragment(facilitiesFragment, MainMenuActivity.this, "PROJECT", true);
        setLogoCenter(true);
    }

    public void keCustReq() {
        // Keeps the instance so the CR back case can show it again.
        custReqMenuFragment = CustReqMenuFragment.newInstance(1, "", c);
        GlobalFunction.displayFragment(custReqMenuFragment, MainMenuActivity.this, "MAIN", true);
        setLogoCenter(true);
    }

    public void keUnitDefect() {
        // Like kePublicArea through keBarang below, the fragment is built inline and not kept in a
        // field, so no statusBack case can show that same instance again.
        GlobalFunction.displayFragment(UnitDefectFragment.newInstance(1, ""), MainMenuActivity.this, "MAIN", true);
        setLogoCenter(true);
    }

    public void kePublicArea() {
        GlobalFunction.displayFragment(PublicAreaFragment.newInstance(1, ""), MainMenuActivity.this, "MAIN", true);
        setLogoCenter(true);
    }

    public void keFinance() {
        GlobalFunction.displayFragment(FinanceFragment.newInstance(1, ""), MainMenuActivity.this, "MAIN", true);
        setLogoCenter(true);
    }

    public void keMarketing() {
        GlobalFunction.displayFragment(MarketingFragment.newInstance(1, ""), MainMenuActivity.this, "MAIN", true);
        setLogoCenter(true);
    }

    public void keLayanan() {
        GlobalFunction.displayFragment(LayananFragment.newInstance(1, ""), MainMenuActivity.this, "MAIN", true);
        setLogoCenter(true);
    }

    public void keAccessCard() {
        GlobalFunction.displayFragment(AccessCardFragment.newInstance(1, ""), MainMenuActivity.this, "MAIN", true);
        setLogoCenter(true);
    }

    public void keBarang() {
        GlobalFunction.displayFragment(BarangFragment.newInstance(1, ""), MainMenuActivity.this, "MAIN", true);
        setLogoCenter(true);
    }

    private Button btnSend;

    /**
     * Two paths lead to the same prompt. If the project coordinates are still zero they are
     * fetched first and the prompt opens from the response; otherwise it opens at once.
     */
    public void location() {
        // A value of exactly zero counts as unknown. For example, on the first tap after start-up,
        // before getLatLong has answered, LAT_PRY is still at its start value and a fetch is made;
        // later taps skip straight to the prompt below.
        if ((MyConstant.LAT_PRY == 0) || (MyConstant.LONG_PRY == 0)) {
            RestApi api = MyRetrofitClient.getInstaceRetrofit("https://portal.example/api_srv/index.php/");
            Call<ResponseLatLong> call = api.getLatLong(
                    sessionManager.getJwt(),
                    sessionManager.getTokenSession());

            call.enqueue(new Callback<ResponseLatLong>() {
                @Override
                public void onResponse(Call<ResponseLatLong> call, Response<ResponseLatLong> response) {
                    if (response.isSuccessful()) {
                        DataLongLat dataLongLat = response.body().getDataLongLat();
                        MyConstant.LAT_PRY = dataLongLat.getLatPry();
                        MyConstant.LONG_PRY = dataLongLat.getLongPry();
                        MyConstant.LAT_MKT = dataLongLat.getLatMkt();
                        MyConstant.LONG_MKT = dataLongLat.getLongMkt();
                        MyConstant.LOK_PRY = dataLongLat.getLokPry();
                        MyConstant.LOK_MKT = dataLongLat.getLokMkt();
                        MyConstant.NO_WA = dataLongLat.getNoWa();

                        // The prompt is built inside the response so that it only appears once the
                        // coordinates are stored.
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainMenuActivity.this);
                        builder.setCancelable(true);
                        builder.setTitle("");
                        builder.setMessage("Open Google Maps?");
                        builder.setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The geo URI centres on the coordinates and searches for
                                        // the place name. For example, -6.9, 107.6 and "Site A"
                                        // give geo:-6.9,107.6?q=Site%20A, because Uri.encode turns
                                        // the space into %20.
                                        String geoUri = "geo:" + Double.toString(MyConstant.LAT_PRY) + "," + Double.toString(MyConstant.LONG_PRY) + "?q=" + Uri.encode(MyConstant.LOK_PRY);
                                        Uri location = Uri.parse(geoUri);
                                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, location);
                                        // setPackage limits the intent to the Google Maps app. If
                                        // that app is not installed, startActivity throws
                                        // ActivityNotFoundException.
                                        mapIntent.setPackage("com.google.android.apps.maps");
                                        startActivity(mapIntent);
                                    }
                                });
                        builder.setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                    } else {
                        // A non-success response stores nothing and only shows a toast, so the
                        // next tap fetches again.
                        Toast.makeText(MainMenuActivity.this, "Connection Failed", Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onFailure(Call<ResponseLatLong> call, Throwable t) {
                    Toast.makeText(MainMenuActivity.this, "Connection Failed", Toast.LENGTH_LONG).show();
                }


            });
            // Returns so that the direct prompt below is not shown on top of the one the response
            // will open.
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(MainMenuActivity.this);
        builder.setCancelable(true);
        builder.setTitle("");
        builder.setMessage("Open Google Maps?");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String geoUri = "geo:" + Double.toString(MyConstant.LAT_PRY) + "," + Double.toString(MyConstant.LONG_PRY) + "?q=" + Uri.encode(MyConstant.LOK_PRY);
                        Uri location = Uri.parse(geoUri);
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, location);
                        mapIntent.setPackage("com.google.android.apps.maps");
                        startActivity(mapIntent);
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        builder.create().show();
    }

    private void CheckAppForUpdate(){



    }
    private void setLogoCenter(boolean center) {
        // Toggles between two layouts. Centred shows the back row and hides the bottom bar and
        // icon button. Home hides the back row, shows the bottom bar and icon, and puts the logo
        // on the left.
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) rl_logo.getLayoutParams();
        if (center) {
            ly_back.setVisibility(View.VISIBLE);
            bottomAppBar.setVisibility(View.GONE);
            btnIcon.setVisibility(View.GONE);
            // The opposite horizontal rule is removed before the new one is added, so the two
            // never stack. ALIGN_PARENT_BOTTOM is removed and added again in both branches, so the
            // logo stays on the bottom edge either way.
            relativeParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            relativeParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // For parent rules RelativeLayout treats any non-zero value as on, so 1 works here
            // like RelativeLayout.TRUE.
            relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            relativeParams.setMargins(0, 0, 0, 0);
        } else {

            ly_back.setVisibility(View.GONE);
            bottomAppBar.setVisibility(View.VISIBLE);
            btnIcon.setVisibility(View.VISIBLE);
            relativeParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            relativeParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            // The 50 is in pixels, not dp, so the gap from the left edge looks smaller on denser
            // screens.
            relativeParams.setMargins(50, 0, 0, 0);
        }
        // The changed params are set back on the view, which applies the new rules and requests a
        // layout pass.
        rl_logo.setLayoutParams(relativeParams);
    }
    /** For Button Messages*/
    FloatingActionButton btnMsg ,fab,btnIcon;
    /**
     * Shows or hides the message button and also attaches its click listener on every call,
     * replacing any earlier listener. Until this method has run once, the button has no listener
     * from this class.
     */
    public void btnMsq (boolean show){

        if (show){
            btnMsg.setVisibility(View.VISIBLE);
        }else{
            btnMsg.setVisibility(View.GONE);
        }


       btnMsg.setOnClickListener(new OnClickListener() {

                      @Override

                      public void onClick(View view) {


                          FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                          ChatFragment chatFragment = new ChatFragment();
                          // The new ChatFragment replaces whatever is inside the drawer_layout
                          // container and is added to the back stack, so the back press pops it
                          // off again.
                          transaction.replace(R.id.drawer_layout,chatFragment,"chatFragmentTag");
                          transaction.addToBackStack(null);
                          transaction.commit();
                          // commit only schedules the transaction. Running pending transactions
                          // now makes it complete before isAdded is checked, so
                          // showButtonMessageLayout is called on an attached fragment.
                          getSupportFragmentManager().executePendingTransactions();

                          if (chatFragment.isAdded()){
                              chatFragment.showButtonMessageLayout();
                          }else{
                              Log.e("Fragment Error : ", "Fragment not found or not attached" +chatFragment);
                          }

                      }

                  });
    }

    private void showChatDialog() {

        // Displays a new ChatFragment with the CHAT tag and then also builds a separate dialog
        // from the chat layout, so the two are not the same view tree.
        chatFragment = ChatFragment.newInstance(1, "");
        GlobalFunction.displayFragment(chatFragment,  MainMenuActivity.this, "CHAT",true);

        AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
        View dialogView = getLayoutInflater().inflate(R.layout.fragment_chat, null);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();



               TextView arrowBack = dialogView.findViewById(R.id.arrow_back);
               // The back arrow is looked up in the inflated layout; if it is missing, the dialog
               // gets no close handler besides the system back key, and the null is logged.
               if (arrowBack != null) {


                   arrowBack.setOnClickListener(new OnClickListener() {
                       @Override
                       public void onClick(View view) {


                           dialog.dismiss();


                   }
               });
                 }else{
                      Log.e("Response back:", "showChatDialog: "+ arrowBack);
                 }


        builder.setTitle("Chat Admin");

        WindowManager.LayoutParams lp1 = new WindowManager.LayoutParams();
        // The window attributes are copied, set to fill the screen in both directions, and applied
        // before show.
        lp1.copyFrom(dialog.getWindow().getAttributes());
        lp1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp1.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp1);
        dialog.show();

        Button btnsent = dialogView.findViewById(R.id.btnSend);
        btnsent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText txtbox = dialogView.findViewById(R.id.chatMsg);
                String gettxt = txtbox.getText().toString().trim();
                if (gettxt.isEmpty()){
                    Toast.makeText(MainMenuActivity.this, "Click", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(MainMenuActivity.this, "Click", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
