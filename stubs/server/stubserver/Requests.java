// Stands in for the app's backend: customer requests (complaints) and goods permits: sending them
// with photos, their lists and details with the four steps and read marks, work-order items and
// notes, chat, closing and feedback.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static stubserver.Req.arr;
import static stubserver.Req.fail;
import static stubserver.Req.flag;
import static stubserver.Req.n;
import static stubserver.Req.o;
import static stubserver.Req.objs;
import static stubserver.Req.ok;
import static stubserver.Req.s;

final class Requests {
    static final String SENT = "Permintaan berhasil terkirim";
    private static final String[] STEPS = {"diterima", "diperiksa", "diproses", "selesai"};

    private Requests() {
    }

    /** complain/addComplain {"unit","title","request","jenis","imgup"[,"no_access"]}: stored as received ("1"). */
    static JsonObject addComplain(Req r) {
        String unit = s(r.st.unit(r.user, r.need("unit", "Select a unit")), "code");
        String title = r.need("title", "The title must be filled");
        String text = r.need("request", "The description must be fill...");
        String jenis = r.need("jenis", "The request type is missing");
        if (!r.st.data.getAsJsonObject("jenisNames").has(jenis)) throw fail(400, "Unknown request type " + jenis);
        JsonObject c = newRequest(r, unit, title, text);
        c.addProperty("jenis_id", jenis);
        c.addProperty("idpoll", "0");
        c.addProperty("no_access", r.str("no_access"));
        arr(r.st.data, "complaints").add(c);
        return ok(SENT);
    }

    /** complain/addBarang {"unit","jenis_id" ("1" in, "2" out),"tgl_ijin","jam","request","imgup"} */
    static JsonObject addPermit(Req r) {
        String unit = s(r.st.unit(r.user, r.need("unit", "Select a unit")), "code");
        String jenis = r.str("jenis_id");
        if (!jenis.equals("1") && !jenis.equals("2")) throw fail(400, "Choose goods in or goods out");
        try {
            LocalDate.parse(r.str("tgl_ijin"));
            LocalTime.parse(r.str("jam"));
        } catch (DateTimeParseException e) {
            throw fail(400, "Choose the date and time of the permit");
        }
        String text = r.need("request", "The description must be fill...");
        JsonObject p = newRequest(r, unit, jenis.equals("1") ? "Barang Masuk" : "Barang Keluar", text);
        p.addProperty("jenis_id", jenis);
        p.addProperty("tgl_ijin", r.str("tgl_ijin"));
        p.addProperty("jam", r.str("jam"));
        arr(r.st.data, "permits").add(p);
        return ok(SENT);
    }

    private static JsonObject newRequest(Req r, String unit, String title, String text) {
        String id = r.st.nextRequestId();
        JsonArray dates = new JsonArray();
        dates.add(Store.now());
        return o("id", id, "unit", unit, "title", title, "text", text, "status_id", "1", "dates", dates,
                "reads", new JsonArray(), "photos", photos(r, id), "items", new JsonArray(), "paid", false,
                "notes", new JsonArray(), "chat", new JsonArray());
    }

    /** imgup: "" or the JSON text (or array) of [{"imgurl": base64 JPEG}], stored as uploaded files. */
    private static JsonArray photos(Req r, String id) {
        JsonArray names = new JsonArray();
        JsonElement e = r.body.get("imgup");
        if (e == null || e.isJsonNull() || (e.isJsonPrimitive() && e.getAsString().trim().isEmpty())) return names;
        try {
            JsonArray list = e.isJsonArray() ? e.getAsJsonArray() : JsonParser.parseString(e.getAsString()).getAsJsonArray();
            for (JsonObject x : objs(list)) {
                String b64 = s(x, "imgurl").replaceFirst("^data:[^,]*,", "");
                byte[] img = Base64.getMimeDecoder().decode(b64);
                if (img.length == 0) throw new IllegalArgumentException();
                String name = "req" + id + "_" + (names.size() + 1) + ".jpg";
                r.st.files.put(name, img);
                names.add(name);
            }
        } catch (RuntimeException bad) {
            throw fail(400, "A photo could not be read");
        }
        return names;
    }

    private static List<JsonObject> unitsOf(Req r) {
        String unit = r.str("unit");
        return unit.isEmpty() ? r.st.units(r.user) : List.of(r.st.unit(r.user, unit));
    }

    /** The keys a list row and a detail share. */
    private static JsonObject common(Req r, JsonObject x, String idKey) {
        boolean permit = idKey.equals("tblbarang_id");
        String created = Store.date(x, 0);
        return o(idKey, s(x, "id"), "jenis_id", s(x, "jenis_id"), "status_id", s(x, "status_id"), "created", created,
                "judul_request", s(x, "title"), "isi_request", s(x, "text"), "lot_no", s(x, "unit"),
                "status", s(r.st.data.getAsJsonObject("statusNames"), s(x, "status_id")),
                "jenis", permit ? s(x, "title") : s(r.st.data.getAsJsonObject("jenisNames"), s(x, "jenis_id")),
                "nomor", (permit ? "IJB/" : "REQ/") + created.substring(0, 7).replace("-", "") + "/" + s(x, "id"));
    }

    private static JsonObject history(Req r, String kind, String idKey) {
        JsonArray rows = new JsonArray();
        for (JsonObject x : r.st.requests(kind, unitsOf(r))) {
            JsonObject row = common(r, x, idKey);
            for (int i = 0; i < STEPS.length; i++) row.addProperty("tgl_read_" + STEPS[i], Store.readMark(x, i));
            row.addProperty("tgl_closing_tenant", s(x, "closing"));
            row.addProperty("idpoll", kind.equals("complaints") ? s(x, "idpoll") : "0");
            rows.add(row);
        }
        return o("status", true, "msg", rows.size() == 0 ? "No requests yet" : "", "data", rows);
    }

    /** complain/historyComplain {"unit"} */
    static JsonObject complaints(Req r) {
        return history(r, "complaints", "complain_id");
    }

    /** complain/historyBarang {"unit"} */
    static JsonObject permits(Req r) {
        return history(r, "permits", "tblbarang_id");
    }

    private static JsonObject detail(Req r, String kind, String idKey) {
        JsonObject x = r.st.request(r.user, r.str("id"), kind);
        JsonObject row = common(r, x, idKey);
        for (int i = 0; i < STEPS.length; i++) row.addProperty("tgl_" + STEPS[i], Store.date(x, i));
        if (kind.equals("permits")) {
            row.addProperty("tgl_ijin", s(x, "tgl_ijin"));
            row.addProperty("jam", s(x, "jam"));
        }
        JsonArray data = new JsonArray();
        data.add(row);
        JsonArray pictures = new JsonArray();
        for (JsonElement p : arr(x, "photos")) pictures.add(r.st.img("request", p.getAsString()));
        return o("status", true, "msg", "", "data", data, "picture", pictures);
    }

    /** complain/ComplainDetail {"id"} */
    static JsonObject complaintDetail(Req r) {
        return detail(r, "complaints", "complain_id");
    }

    /** complain/BarangDetail {"id"} */
    static JsonObject permitDetail(Req r) {
        return detail(r, "permits", "tblbarang_id");
    }

    /** complain/listItem {"id"}: work-order items of a request or permit, a TOTAL row, and paid. */
    static JsonObject items(Req r) {
        JsonObject x = r.st.request(r.user, r.str("id"), "complaints", "permits");
        JsonArray rows = new JsonArray();
        long total = 0;
        String wo = "WO-" + s(x, "id");
        for (JsonObject i : objs(arr(x, "items"))) {
            total += n(i, "price") * n(i, "qty");
            rows.add(o("wo_id", wo, "id", s(i, "id"), "isi_request", s(i, "isi"), "jenis", s(i, "jenis"),
                    "price", Store.money(n(i, "price")), "qty", String.valueOf(n(i, "qty"))));
        }
        if (rows.size() > 0) rows.add(o("wo_id", wo, "id", "", "isi_request", "TOTAL", "jenis", "", "price", Store.money(total), "qty", ""));
        return o("status", true, "msg", rows.size() == 0 ? "No work-order items" : "", "paid", flag(x, "paid"), "data", rows);
    }

    /** complain/update_status_read {"complain_id"}: the current step of the request or permit is read. */
    static JsonObject markRead(Req r) {
        JsonObject x = r.st.request(r.user, r.str("complain_id"), "complaints", "permits");
        JsonArray reads = arr(x, "reads");
        while (reads.size() <= Store.step(x)) reads.add(Store.UNREAD);
        if (reads.get(Store.step(x)).getAsString().equals(Store.UNREAD)) reads.set(Store.step(x), new JsonPrimitive(Store.now()));
        return ok("Request read");
    }

    /** complain/getUnread {"unit"} ("" = every unit on the site): requests and permits whose current step is unread. */
    static JsonObject unread(Req r) {
        int n = 0;
        for (String kind : new String[] {"complaints", "permits"}) {
            for (JsonObject x : r.st.requests(kind, unitsOf(r))) if (Store.readMark(x, Store.step(x)).equals(Store.UNREAD)) n++;
        }
        return o("status", true, "msg", "", "data", o("jumlah", n));
    }

    private static JsonObject finished(Req r) {
        JsonObject x = r.st.request(r.user, r.str("complain_id"), "complaints");
        if (!s(x, "status_id").equals("4")) throw fail(400, "The request is not finished yet");
        return x;
    }

    /** complain/update_status {"complain_id"}: the customer closes the finished request. */
    static JsonObject close(Req r) {
        JsonObject x = finished(r);
        if (s(x, "closing").isEmpty()) x.addProperty("closing", Store.now());
        return ok("Request closed");
    }

    /** complain/getPolling {"complain_id"}: the feedback options. */
    static JsonObject pollOptions(Req r) {
        finished(r);
        return o("status", true, "msg", "", "data", arr(r.st.data, "pollOptions"));
    }

    /** complain/addPolling {"complain_id","polling"}: stores the chosen option; idpoll is its number. */
    static JsonObject poll(Req r) {
        JsonObject x = finished(r);
        if (!s(x, "idpoll").equals("0")) throw fail(409, "Feedback was already sent");
        List<String> options = new ArrayList<>();
        for (JsonElement e : arr(r.st.data, "pollOptions")) options.add(e.getAsString());
        int i = options.indexOf(r.str("polling"));
        if (i < 0) throw fail(400, "Choose one of the feedback options");
        x.addProperty("poll", options.get(i));
        x.addProperty("idpoll", String.valueOf(i + 1));
        return ok("Thank you for your feedback");
    }

    /** wo/listNoteCheckT {"wo_id": request id}: the work-order notes as one text. */
    static JsonObject notes(Req r) {
        JsonObject x = r.st.request(r.user, r.str("wo_id"), "complaints", "permits");
        List<String> notes = new ArrayList<>();
        for (JsonElement e : arr(x, "notes")) notes.add(e.getAsString());
        return o("status", true, "msg", "", "note", notes.isEmpty() ? "No notes yet" : String.join("\n", notes));
    }

    /** clogin/getChat {"id": request id} (sent as text/plain): the request's chat. */
    static JsonObject chat(Req r) {
        JsonObject x = r.st.request(r.user, r.str("id"), "complaints", "permits");
        return o("status", true, "msg", "", "data", r.rows(arr(x, "chat"), "", "jenis", "xname", "isi", "imgs"));
    }
}
