// Stands in for the app's backend: the stand-in server's state, seeded from stubs/server/seed.json
// and kept in memory (customers, sites, units, invoices, messages, requests, permits, uploads).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubserver.Req.arr;
import static stubserver.Req.flag;
import static stubserver.Req.objs;
import static stubserver.Req.s;

final class Store {
    /** Read mark of a request step nobody has read yet. */
    static final String UNREAD = "1900-01-01 00:00:00";

    final JsonObject data;
    final Map<String, JsonObject> tokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();   // uploaded pictures by file name
    String base = "";   // the server's own URL, for the image and document URLs it answers

    Store(Path seed) throws IOException {
        data = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
    }

    String issueToken(JsonObject customer) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, customer);
        return t;
    }

    static String digits(String phone) {
        return phone.replaceAll("\\D", "");
    }

    JsonObject customerByPhone(String phone) {
        for (JsonObject c : objs(arr(data, "customers"))) {
            if (!phone.isEmpty() && digits(s(c, "phone")).equals(digits(phone))) return c;
        }
        return null;
    }

    JsonObject site(JsonObject c) {
        for (JsonObject x : objs(arr(c, "sites"))) if (s(x, "nid").equals(s(c, "site"))) return x;
        return null;
    }

    /** The project of the customer's current site ({} without one). */
    JsonObject project(JsonObject c) {
        JsonObject p = data.getAsJsonObject("projects").getAsJsonObject(s(site(c), "project"));
        return p == null ? new JsonObject() : p;
    }

    /** The customer's units on the current site. */
    List<JsonObject> units(JsonObject c) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject u : objs(arr(c, "units"))) if (s(u, "site").equals(s(c, "site"))) l.add(u);
        return l;
    }

    JsonObject unit(JsonObject c, String code) {
        for (JsonObject u : units(c)) if (s(u, "code").equals(code)) return u;
        throw Req.fail(404, "Unit " + code + " not found");
    }

    /** True when the customer owns a unit on this site that has been handed over. */
    boolean ownsHandedOver(JsonObject c) {
        for (JsonObject u : units(c)) if (flag(u, "owner") && flag(u, "str")) return true;
        return false;
    }

    boolean owner(JsonObject c) {
        for (JsonObject u : units(c)) if (flag(u, "owner")) return true;
        return false;
    }

    /** Unread messages and bills of the customer. */
    int unread(JsonObject c) {
        int n = 0;
        for (JsonObject m : objs(arr(c, "messages"))) if (!flag(m, "read")) n++;
        for (JsonObject u : units(c)) for (JsonObject i : objs(arr(u, "invoices"))) if (!flag(i, "read")) n++;
        return n;
    }

    /** The requests ("complaints") or goods permits ("permits") of the given units, newest first. */
    List<JsonObject> requests(String kind, List<JsonObject> units) {
        Set<String> codes = new HashSet<>();
        for (JsonObject u : units) codes.add(s(u, "code"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : objs(arr(data, kind))) if (codes.contains(s(r, "unit"))) l.add(r);
        l.sort((a, b) -> date(b, 0).compareTo(date(a, 0)));
        return l;
    }

    /** A request or permit of the customer (any of the customer's units) by id. */
    JsonObject request(JsonObject c, String id, String... kinds) {
        for (String kind : kinds) {
            for (JsonObject r : requests(kind, objs(arr(c, "units")))) if (s(r, "id").equals(id)) return r;
        }
        throw Req.fail(404, "Request not found");
    }

    String nextRequestId() {
        long max = 0;
        for (String kind : new String[] {"complaints", "permits"}) {
            for (JsonObject r : objs(arr(data, kind))) max = Math.max(max, Long.parseLong(s(r, "id")));
        }
        return String.valueOf(max + 1);
    }

    /** Date of step i (0 received .. 3 finished) of a request, "" before it is reached. */
    static String date(JsonObject r, int i) {
        JsonArray d = arr(r, "dates");
        return i < d.size() ? d.get(i).getAsString() : "";
    }

    /** Read mark of step i of a request, UNREAD while nobody read it. */
    static String readMark(JsonObject r, int i) {
        JsonArray d = arr(r, "reads");
        return i < d.size() && !d.get(i).getAsString().isEmpty() ? d.get(i).getAsString() : UNREAD;
    }

    static int step(JsonObject r) {
        return Integer.parseInt(s(r, "status_id")) - 1;
    }

    String img(String dir, String name) {
        return base + "/img/" + dir + "/" + name;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String money(long amount) {
        DecimalFormatSymbols sy = new DecimalFormatSymbols();
        sy.setGroupingSeparator('.');
        sy.setDecimalSeparator(',');
        return "Rp. " + new DecimalFormat("#,##0.00", sy).format(amount);
    }
}
