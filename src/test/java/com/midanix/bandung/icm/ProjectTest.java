/*
 * Drives the project section of the app under Robolectric, starting each test from an owner login,
 * and checks every screen that lands in the content frame. The helpers chain: tap, back and
 * project each perform one action and then call shown, which waits, reads the fragment in
 * R.id.content_frame, asserts its class and the static MainMenuActivity.statusBack marker, and
 * returns that fragment's view for the next step. The main field must be set, by project() or
 * loginAsOwner(), before any helper runs. Lists are read in two ways: rows binds every adapter
 * position into fresh holders, while tapRow clicks a holder the RecyclerView has already laid out.
 */
package com.midanix.bandung.icm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.fragment.AllProjectFragment;
import com.midanix.bandung.icm.fragment.FacilitiesFragment;
import com.midanix.bandung.icm.fragment.FacilityDFragment;
import com.midanix.bandung.icm.fragment.MainFragment;
import com.midanix.bandung.icm.fragment.MasterPlanDFragment;
import com.midanix.bandung.icm.fragment.MasterPlanFragment;
import com.midanix.bandung.icm.fragment.ProjectFragment;
import com.midanix.bandung.icm.fragment.ProjectProgressFragment;
import com.midanix.bandung.icm.fragment.UnitTipeDFragment;
import com.midanix.bandung.icm.fragment.UnitTipeFragment;
import com.midanix.bandung.icm.fragment.WebViewFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class ProjectTest extends AppTestBase {

    /**
     * Activity under test, assigned at the start of each test; every helper reaches the fragment
     * manager and Back through it, so using one before assignment throws NullPointerException.
     */
    private MainMenuActivity main;

    /** The screen shown, after checking its class and the screen Back returns to. */
    private View shown(Class<? extends Fragment> screen, String back) {
        // Waits first so that pending transactions and loads finish; reading the frame before that
        // could return the previous screen.
        settle();
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(screen, f.getClass());
        // statusBack is a static field read straight from MainMenuActivity rather than from the
        // fragment, e.g. "PROJECT" once master plan has been opened from the project screen.
        assertEquals(back, MainMenuActivity.statusBack);
        // requireView throws IllegalStateException if the fragment has no view yet.
        return f.requireView();
    }

    /**
     * Goes through the activity's onBackPressed, so the result is whatever the activity's own Back
     * handling chooses, e.g. back(ProjectFragment.class, "MAIN") after master plan.
     */
    private View back(Class<? extends Fragment> screen, String back) {
        main.onBackPressed();
        return shown(screen, back);
    }

    private View tap(View screen, int id, Class<? extends Fragment> next, String back) {
        // The id is looked up inside the given screen's view, not the whole activity, so it must
        // belong to that screen.
        screen.findViewById(id).performClick();
        return shown(next, back);
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView and NullPointerException if it is
        // missing from root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of view id in each row of the list, as its adapter binds them. */
    private static List<String> rows(View root, int list, int id) {
        RecyclerView rv = root.findViewById(list);
        // Unchecked cast so createViewHolder and bindViewHolder accept a plain ViewHolder for any
        // adapter.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        List<String> l = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            // A new holder for each position does not depend on which rows are laid out, so rows
            // off screen are read too; two items give a two-element list in adapter order.
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            l.add(((TextView) h.itemView.findViewById(id)).getText().toString());
        }
        return l;
    }

    /** Taps row i of the list. */
    private static void tapRow(View root, int list, int i) {
        RecyclerView rv = root.findViewById(list);
        // Returns null for a row that has not been laid out; the assertion names the row instead
        // of failing with a NullPointerException at the click.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
        assertNotNull("row " + i + " not shown", h);
        h.itemView.performClick();
    }

    private View project() {
        main = loginAsOwner();
        main.keProject();
        return shown(ProjectFragment.class, "MAIN");
    }

    /** Project, then products, then the unit types of the second product. */
    private View unitTypes() {
        // The view returned by tap is ignored; the product list is then looked up again through
        // the content frame.
        tap(project(), R.id.unit_tipe, AllProjectFragment.class, "PROJECT");
        // Index 1 is the second product; the "Dua Kamar" title below ties this helper to that row
        // of the server data.
        tapRow(main.findViewById(R.id.content_frame), R.id.recy_all_project, 1);
        View types = shown(UnitTipeFragment.class, "PROJECT_ALL");
        assertEquals("Dua Kamar", text(types, R.id.lbljudul));
        return types;
    }

    @Test
    public void projectShowsItsImagesAndLinks() {
        View p = project();
        RecyclerView images = p.findViewById(R.id.recy_project);
        assertEquals(2, images.getAdapter().getItemCount());
        // The first image row's drawable arrives later than the list itself, so the test polls
        // until it is set.
        waitFor(() -> ((ImageView) images.getChildAt(0).findViewById(R.id.hgmbr)).getDrawable() != null);
        // Each of the three links must open its screen with marker PROJECT, and Back must return
        // to the project screen with marker MAIN.
        tap(p, R.id.master_plan, MasterPlanFragment.class, "PROJECT");
        p = back(ProjectFragment.class, "MAIN");
        tap(p, R.id.project_location, FacilitiesFragment.class, "PROJECT");
        p = back(ProjectFragment.class, "MAIN");
        tap(p, R.id.unit_tipe, AllProjectFragment.class, "PROJECT");
        back(ProjectFragment.class, "MAIN");
        // A second Back leaves the project section for MainFragment, whose marker is the empty
        // string.
        back(MainFragment.class, "");
    }

    @Test
    public void productTapOpensItsUnitTypes() {
        View all = tap(project(), R.id.unit_tipe, AllProjectFragment.class, "PROJECT");
        assertEquals("PRODUCT", text(all, R.id.lbljudul));
        assertEquals(2, ((RecyclerView) all.findViewById(R.id.recy_all_project)).getAdapter().getItemCount());
        // Row 0 is the first product, whose unit types carry the title "Studio", unlike row 1's
        // "Dua Kamar" used elsewhere.
        tapRow(all, R.id.recy_all_project, 0);
        assertEquals("Studio", text(shown(UnitTipeFragment.class, "PROJECT_ALL"), R.id.lbljudul));
        back(AllProjectFragment.class, "PROJECT");
    }

    @Test
    public void unitTypeOpensItsDetailCarouselAndClosesToTheTypes() {
        View types = unitTypes();
        assertEquals(2, ((RecyclerView) types.findViewById(R.id.recy_utipe)).getAdapter().getItemCount());
        // Row 1 is the second unit type; its detail shows marker UNIT and one description row.
        tapRow(types, R.id.recy_utipe, 1);
        View d = shown(UnitTipeDFragment.class, "UNIT");
        assertEquals("2 Kamar 54 m2", text(d, R.id.lbljudul));
        assertEquals(List.of("Ruang keluarga dan balkon"), rows(d, R.id.recy_utiped, R.id.lblket));
        // Tapping a carousel row opens a dialog holding imageViewz; it is dismissed so it is not
        // read by later dialog checks.
        tapRow(d, R.id.recy_utiped, 0);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.imageViewz));
        ShadowDialog.getLatestDialog().dismiss();
        // Close must bring back the types of the same product, which the "Dua Kamar" title checks.
        assertEquals("Dua Kamar", text(tap(d, R.id.btnclose, UnitTipeFragment.class, "PROJECT_ALL"), R.id.lbljudul));
    }

    @Test
    public void backFromUnitDetailReturnsToTheTypes() {
        tapRow(unitTypes(), R.id.recy_utipe, 0);
        shown(UnitTipeDFragment.class, "UNIT");
        // After Back the types list must again hold two rows for the same product, not an empty or
        // different list.
        View types = back(UnitTipeFragment.class, "PROJECT_ALL");
        assertEquals("Dua Kamar", text(types, R.id.lbljudul));
        assertEquals(2, ((RecyclerView) types.findViewById(R.id.recy_utipe)).getAdapter().getItemCount());
        back(AllProjectFragment.class, "PROJECT");
        back(ProjectFragment.class, "MAIN");
    }

    @Test
    public void masterPlanShowsPlansAndTheLargeImage() {
        View mp = tap(project(), R.id.master_plan, MasterPlanFragment.class, "PROJECT");
        // The labels come from rows(), so both plans are checked in adapter order, whether or not
        // their rows are laid out.
        assertEquals(List.of("Masterplan Kawasan", "Denah Tower A"), rows(mp, R.id.recy_mplan, R.id.lblket_mplan));
        tapRow(mp, R.id.recy_mplan, 1);
        View d = shown(MasterPlanDFragment.class, "MPLAN");
        assertEquals("Denah Tower A", text(d, R.id.lblket_photo));
        waitFor(() -> ((ImageView) d.findViewById(R.id.photoView)).getDrawable() != null);
        mp = tap(d, R.id.btnclose, MasterPlanFragment.class, "PROJECT");
        tapRow(mp, R.id.recy_mplan, 0);
        shown(MasterPlanDFragment.class, "MPLAN");
        back(MasterPlanFragment.class, "PROJECT");
    }

    @Test
    public void facilitiesShowTheirDetails() {
        View f = tap(project(), R.id.project_location, FacilitiesFragment.class, "PROJECT");
        // The list shows each facility name with a line break, while the detail title below uses a
        // space, e.g. "Kolam\nRenang" against "Kolam Renang".
        assertEquals(List.of("Kolam\nRenang", "Fitness\nCenter"), rows(f, R.id.recy_facilities, R.id.txtNamaFacility));
        tapRow(f, R.id.recy_facilities, 0);
        View d = shown(FacilityDFragment.class, "FACILITIES");
        assertEquals("Kolam Renang", text(d, R.id.lbljudul));
        assertEquals(List.of("Kolam Dewasa", "Kolam Anak"), rows(d, R.id.recy_facilityd, R.id.lblket));
        // After close, row 1 must open its own detail, showing that the detail is not left holding
        // the first facility.
        f = tap(d, R.id.btnclose, FacilitiesFragment.class, "PROJECT");
        tapRow(f, R.id.recy_facilities, 1);
        assertEquals("Fitness Center", text(shown(FacilityDFragment.class, "FACILITIES"), R.id.lbljudul));
        back(FacilitiesFragment.class, "PROJECT");
    }

    @Test
    public void projectProgressRowOpensItsLink() {
        main = loginAsOwner();
        main.keProjectProgress();
        View p = shown(ProjectProgressFragment.class, "MAIN");
        assertEquals(List.of("Struktur Tower B lantai 12", "Finishing Clubhouse"), rows(p, R.id.recy_projectp, R.id.lblket));
        tapRow(p, R.id.recy_projectp, 0);
        // getNextStartedActivity returns the intent the row started; it must be a plain
        // ACTION_VIEW of the row's link.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://progress.example/tower-b", view.getDataString());
        back(MainFragment.class, "");
    }

    @Test
    public void virtualTourOpensInTheWebView() {
        main = loginAsOwner();
        // keSU with these two arguments must place WebViewFragment with marker MAIN; the shadow's
        // getLastLoadedUrl gives the URL the web view was asked to load.
        main.keSU("SU", "");
        View w = shown(WebViewFragment.class, "MAIN");
        assertEquals("https://vr.example/", shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
        back(MainFragment.class, "");
    }
}
