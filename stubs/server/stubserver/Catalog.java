// Stands in for the app's backend: the content of the customer's current project (news, promos,
// project images, products and unit types, master plans, facilities, progress, documents) and
// the shared lists (access-card kinds, request-type menus).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.TreeSet;

import static stubserver.Req.arr;
import static stubserver.Req.fail;
import static stubserver.Req.o;
import static stubserver.Req.objs;
import static stubserver.Req.s;

final class Catalog {

    private Catalog() {
    }

    private static JsonArray list(Req r, String key) {
        return arr(r.st.project(r.user), key);
    }

    /** The entry of list whose key equals the body value; refused when there is none. */
    private static JsonObject find(JsonArray list, String key, String value, String what) {
        for (JsonObject x : objs(list)) if (s(x, key).equals(value)) return x;
        throw fail(404, what + " not found");
    }

    /** clogin/getCover: news of the project. */
    static JsonObject news(Req r) {
        return o("status", true, "msg", "", "dataCover", r.rows(list(r, "news"), "cover", "id_cover", "judul", "isi", "@cover"));
    }

    /** clogin/ceknewsev: promos of the project. */
    static JsonObject promos(Req r) {
        return o("status", true, "msg", "", "dataPromo", r.rows(list(r, "promos"), "promo", "id_prefixd", "@gambar"));
    }

    /** clogin/getDetailGbrPromo {"id_prefixd"} */
    static JsonObject promoDetail(Req r) {
        JsonObject p = find(list(r, "promos"), "id_prefixd", r.str("id_prefixd"), "Promo");
        return o("status", true, "msg", "", "detailDataPromo", o("isi2", s(p, "isi2"), "gambar", r.st.img("promo", s(p, "detail"))));
    }

    /** clogin/get_project: images of the project. */
    static JsonObject projectImages(Req r) {
        JsonArray rows = new JsonArray();
        for (var e : list(r, "images")) rows.add(o("gambar", r.st.img("project", e.getAsString())));
        return o("status", true, "msg", "", "dataProject", rows);
    }

    /** clogin/get_allproject: the products (unit-type groups) of the project. */
    static JsonObject products(Req r) {
        return o("status", true, "msg", "", "detail", r.rows(list(r, "products"), "product", "nmfx", "idfx", "@gambar"));
    }

    /** clogin/get_unit {"jenis": product idfx} */
    static JsonObject unitTypes(Req r) {
        JsonObject p = find(list(r, "products"), "idfx", r.str("jenis"), "Unit type");
        return o("status", true, "msg", "", "dataUnit", r.rows(arr(p, "units"), "unit", "id_unit", "ket_unit", "@thumbnail"));
    }

    /** clogin/get_detail_unit {"id_unit"} */
    static JsonObject unitTypeDetail(Req r) {
        for (JsonObject p : objs(list(r, "products"))) {
            for (JsonObject u : objs(arr(p, "units"))) {
                if (s(u, "id_unit").equals(r.str("id_unit"))) {
                    return o("status", true, "msg", "", "dataUnitd", r.rows(arr(u, "details"), "unit", "@gambar", "ket_unitd"));
                }
            }
        }
        throw fail(404, "Unit not found");
    }

    /** clogin/get_masterplan */
    static JsonObject masterPlans(Req r) {
        return o("status", true, "msg", "", "dataMP", r.rows(list(r, "masterplans"), "masterplan", "nm_prefixd", "@gambar"));
    }

    /** clogin/get_facilities */
    static JsonObject facilities(Req r) {
        return o("status", true, "msg", "", "dataFcl", r.rows(list(r, "facilities"), "facility", "id_prefix", "nm_prefix", "@gambar"));
    }

    /** clogin/get_facility_d {"id_prefix"} */
    static JsonObject facilityDetail(Req r) {
        JsonObject f = find(list(r, "facilities"), "id_prefix", r.str("id_prefix"), "Facility");
        return o("status", true, "msg", "", "detailDataFcl",
                r.rows(arr(f, "details"), "facility", "id_prefixd", "nm_prefixd", "@gambar"));
    }

    /** clogin/get_project_progress */
    static JsonObject progress(Req r) {
        JsonArray rows = r.rows(list(r, "progress"), "progress", "@gambar", "keterangan", "ket_gambar", "link", "last_date");
        return o("status", true, "msg", rows.size() == 0 ? "No progress yet" : "", "dataProjectProg", rows);
    }

    /** clogin/getDownloadCover: documents of the project (path: the document's URL) and their years. */
    static JsonObject documents(Req r) {
        JsonArray docs = list(r, "documents");
        JsonArray rows = r.rows(docs, "document", "keterangan", "@cover", "jenis", "tipe");
        TreeSet<String> years = new TreeSet<>(java.util.Comparator.reverseOrder());
        for (int i = 0; i < docs.size(); i++) {
            JsonObject d = docs.get(i).getAsJsonObject();
            rows.get(i).getAsJsonObject().addProperty("path", r.st.base + "/docs/" + s(d, "path"));
            years.add(s(d, "tahun"));
        }
        return o("status", true, "msg", "", "detail", rows, "tahun", Req.strings(years));
    }

    /** clogin/get_accesscard_d {"id_prefix"}: the access-card kinds whose id starts with it. */
    static JsonObject accessCardTypes(Req r) {
        JsonArray kinds = new JsonArray();
        for (JsonObject k : objs(arr(r.st.data, "accessCardTypes"))) {
            if (s(k, "id_prefixd").startsWith(r.str("id_prefix"))) kinds.add(k);
        }
        return o("status", true, "msg", "", "detailDataAcs", r.rows(kinds, "card", "id_prefixd", "nm_prefixd", "@gambar"));
    }
}
