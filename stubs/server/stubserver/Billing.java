// Stands in for the app's backend: the customer's units (handover, access cards, virtual
// accounts), invoices and the bills made from them, and messages with their read marks.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Req.arr;
import static stubserver.Req.fail;
import static stubserver.Req.flag;
import static stubserver.Req.n;
import static stubserver.Req.o;
import static stubserver.Req.objs;
import static stubserver.Req.s;

final class Billing {
    /** Message kinds of bills (MyConstant.BILLING_BELUM_BAYAR / BILLING_SUDAH_BAYAR). */
    static final String UNPAID_BILL = "BILLING_BELUM_BAYAR";
    static final String PAID_BILL = "BILLING_SUDAH_BAYAR";

    private Billing() {
    }

    /** clogin/get_dataunit_cust: unit codes on the current site; dataStr: owns a handed-over unit. */
    static JsonObject units(Req r) {
        List<String> codes = new ArrayList<>();
        for (JsonObject u : r.st.units(r.user)) codes.add(s(u, "code"));
        if (codes.isEmpty()) throw fail(404, "No unit registered on this site");
        return o("status", true, "msg", "", "dataUnitCust", Req.strings(codes), "dataStr", r.st.ownsHandedOver(r.user));
    }

    /** clogin/get_dataunit_status {"unit"}: whether the unit has been handed over. */
    static JsonObject unitHandover(Req r) {
        JsonObject u = r.st.unit(r.user, r.str("unit"));
        return o("status", true, "msg", "", "dataUnitStatus", flag(u, "str"));
    }

    /** clogin/get_dataaccess_card {"unit"}: the unit's active access-card numbers. */
    static JsonObject accessCards(Req r) {
        JsonObject u = r.st.unit(r.user, r.str("unit"));
        return o("status", true, "msg", "", "dataUnitCust", arr(u, "cards"));
    }

    /** clogin/bank {"id","unit"}: the unit's virtual accounts (an empty list where it has none). */
    static JsonObject banks(Req r) {
        r.own(r.str("id"));
        JsonObject u = r.st.unit(r.user, r.str("unit"));
        return o("status", true, "msg", "", "data", r.rows(arr(u, "banks"), "", "bank", "img", "va"));
    }

    /** Invoice figures: arrears are what earlier invoices of the unit left unpaid. */
    private static long[] figures(JsonObject unit, JsonObject inv) {
        long arrears = 0;
        for (JsonObject e : objs(arr(unit, "invoices"))) {
            if (s(e, "date").compareTo(s(inv, "date")) < 0) {
                arrears += Math.max(0, n(e, "amount") + n(e, "denda") - n(e, "paid"));
            }
        }
        long total = n(inv, "amount") + n(inv, "denda") + arrears;
        return new long[] {n(inv, "amount"), n(inv, "denda"), arrears, total, n(inv, "paid"), Math.max(0, total - n(inv, "paid"))};
    }

    private static boolean paid(JsonObject unit, JsonObject inv) {
        return figures(unit, inv)[5] == 0;
    }

    /** clogin/invOss {"unit": code | "CURRENT"}: the unit's invoices, newest first; CURRENT: the latest unpaid one. */
    static JsonObject invoices(Req r) {
        boolean current = "CURRENT".equals(r.str("unit"));
        List<JsonObject[]> found = new ArrayList<>();
        for (JsonObject u : current ? r.st.units(r.user) : List.of(r.st.unit(r.user, r.str("unit")))) {
            for (JsonObject inv : objs(arr(u, "invoices"))) if (!current || !paid(u, inv)) found.add(new JsonObject[] {u, inv});
        }
        found.sort((a, b) -> s(b[1], "date").compareTo(s(a[1], "date")));
        JsonArray rows = new JsonArray();
        for (JsonObject[] x : current && found.size() > 1 ? found.subList(0, 1) : found) rows.add(invoiceRow(r, x[0], x[1]));
        return o("status", true, "msg", "", "data", rows);
    }

    private static JsonObject invoiceRow(Req r, JsonObject u, JsonObject inv) {
        long[] f = figures(u, inv);
        JsonArray banks = arr(u, "banks");
        return o("lot_no", s(u, "code"), "va", banks.size() == 0 ? "" : s(banks.get(0).getAsJsonObject(), "va"),
                "noinv", s(inv, "noinv"), "nopesan", s(inv, "nopesan"), "periode", s(inv, "periode"),
                "amount", Store.money(f[0]), "denda", Store.money(f[1]), "tunggakan", Store.money(f[2]),
                "total", Store.money(f[3]), "paid", Store.money(f[4]), "unpaid", Store.money(f[5]),
                "status", f[5] == 0 ? "Paid" : "Unpaid", "url", r.st.base + "/docs/invoice/" + s(inv, "noinv") + ".pdf");
    }

    /** A message or a bill as a list row / detail (the keys DataPesanItem and DataPesand read). */
    private static JsonObject messageRow(JsonObject m) {
        return o("tgljam", s(m, "tgljam"), "nopesan", s(m, "nopesan"), "noacak", s(m, "noacak"),
                "subject", s(m, "subject"), "isinotif", s(m, "isinotif"), "isipesan", s(m, "isipesan"),
                "jenis", s(m, "jenis"), "flagbaca", flag(m, "read") ? 1 : 0, "status", "", "total", "",
                "denda", Store.money(0), "amountx", "", "pay", "", "tgljamok", "");
    }

    private static JsonObject billRow(JsonObject u, JsonObject inv) {
        long[] f = figures(u, inv);
        boolean paid = f[5] == 0;
        String subject = "Tagihan " + s(inv, "periode");
        String text = "Tagihan unit " + s(u, "code") + " periode " + s(inv, "periode") + ": " + Store.money(f[3]);
        return o("tgljam", s(inv, "date"), "nopesan", s(inv, "nopesan"), "noacak", s(inv, "noacak"),
                "subject", subject, "isinotif", text,
                "isipesan", "<p>" + text + "</p><p>No. invoice " + s(inv, "noinv") + ", dibayar " + Store.money(f[4]) + ".</p>",
                "jenis", paid ? PAID_BILL : UNPAID_BILL, "flagbaca", flag(inv, "read") ? 1 : 0,
                "status", paid ? "Paid" : "Unpaid", "total", Store.money(f[3]), "denda", Store.money(f[1]),
                "amountx", Store.money(f[0]), "pay", Store.money(f[4]), "tgljamok", "");
    }

    private static JsonObject list(Req r, List<JsonObject> rows) {
        rows.sort((a, b) -> s(b, "tgljam").compareTo(s(a, "tgljam")));
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return o("status", true, "msg", rows.isEmpty() ? "No messages yet" : "", "dataPesan", out,
                "unread", String.valueOf(r.st.unread(r.user)));
    }

    /** clogin/get_list_pesan {"id": acak_user}: messages; unread counts bills too. */
    static JsonObject messages(Req r) {
        r.own(r.need("id", "Customer id missing"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : objs(arr(r.user, "messages"))) rows.add(messageRow(m));
        return list(r, rows);
    }

    /** clogin/get_list_bill {"id"[,"unit"]}: the bills of the unit (all units on the site without one). */
    static JsonObject bills(Req r) {
        r.own(r.str("id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : r.str("unit").isEmpty() ? r.st.units(r.user) : List.of(r.st.unit(r.user, r.str("unit")))) {
            for (JsonObject inv : objs(arr(u, "invoices"))) rows.add(billRow(u, inv));
        }
        return list(r, rows);
    }

    /** The message or bill (invoice) whose nopesan or noacak is id, with its row. */
    private static JsonObject[] findMessage(Req r, String id) {
        for (JsonObject m : objs(arr(r.user, "messages"))) {
            if (s(m, "nopesan").equals(id) || s(m, "noacak").equals(id)) return new JsonObject[] {m, messageRow(m)};
        }
        for (JsonObject u : objs(arr(r.user, "units"))) {
            for (JsonObject inv : objs(arr(u, "invoices"))) {
                if (s(inv, "nopesan").equals(id) || s(inv, "noacak").equals(id)) return new JsonObject[] {inv, billRow(u, inv)};
            }
        }
        throw fail(404, "Message not found");
    }

    /** clogin/get_detail_pesan {"id": nopesan or noacak} */
    static JsonObject messageDetail(Req r) {
        JsonObject row = findMessage(r, r.str("id"))[1];
        JsonObject d = new JsonObject();
        for (String k : new String[] {"tgljam", "nopesan", "isinotif", "isipesan", "subject", "jenis"}) d.add(k, row.get(k));
        return o("status", true, "msg", "", "dataPesand", d);
    }

    /** clogin/update_pesan {"id": noacak or nopesan}: marks the message or bill read. */
    static JsonObject markRead(Req r) {
        findMessage(r, r.str("id"))[0].addProperty("read", true);
        return o("status", true, "msg", "Message read", "dataUpdatePesan", true);
    }
}
