// Stands in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 that
// answers every RestApi call (POST .../clogin/<name>, .../complain/<name>, .../wo/<name>, whatever
// the prefix) from its in-memory state (Store, seeded from stubs/server/seed.json), and GET of any
// image path with a picture (an uploaded one by its file name, else stubs/server/placeholder.png).
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {

    interface Handler {
        JsonObject handle(Req r);
    }


    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;
    private final Store store;
    private final byte[] placeholder;
    private boolean verbose;
    /** The calls answered so far ("clogin/dologin", ...), for tests to look at. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private StubServer(HttpServer http, Store store, byte[] placeholder) {
        this.http = http;
        this.store = store;
        this.placeholder = placeholder;
        // accounts, sites and profile
        routes.put("clogin/dologin", Accounts::login);
        routes.put("clogin/update_password", Accounts::updatePassword);
        routes.put("clogin/change_pin", Accounts::changePin);
        routes.put("clogin/srcsite", Accounts::sites);
        routes.put("clogin/gantisite", Accounts::changeSite);
        routes.put("clogin/get_profile_user", Accounts::profile);
        routes.put("clogin/setprofileimage", Accounts::profileImage);
        routes.put("clogin/get_longlat", Accounts::location);
        routes.put("clogin/get_kontend", Accounts::terms);
        // project content
        routes.put("clogin/getCover", Catalog::news);
        routes.put("clogin/ceknewsev", Catalog::promos);
        routes.put("clogin/getDetailGbrPromo", Catalog::promoDetail);
        routes.put("clogin/get_project", Catalog::projectImages);
        routes.put("clogin/get_allproject", Catalog::products);
        routes.put("clogin/get_unit", Catalog::unitTypes);
        routes.put("clogin/get_detail_unit", Catalog::unitTypeDetail);
        routes.put("clogin/get_masterplan", Catalog::masterPlans);
        routes.put("clogin/get_facilities", Catalog::facilities);
        routes.put("clogin/get_facility_d", Catalog::facilityDetail);
        routes.put("clogin/get_project_progress", Catalog::progress);
        routes.put("clogin/getDownloadCover", Catalog::documents);
        routes.put("clogin/get_accesscard_d", Catalog::accessCardTypes);
        // units, billing and messages
        routes.put("clogin/get_dataunit_cust", Billing::units);
        routes.put("clogin/get_dataunit_status", Billing::unitHandover);
        routes.put("clogin/get_dataaccess_card", Billing::accessCards);
        routes.put("clogin/invOss", Billing::invoices);
        routes.put("clogin/bank", Billing::banks);
        routes.put("clogin/get_list_pesan", Billing::messages);
        routes.put("clogin/get_list_bill", Billing::bills);
        routes.put("clogin/get_detail_pesan", Billing::messageDetail);
        routes.put("clogin/update_pesan", Billing::markRead);
        // customer requests and goods permits
        routes.put("complain/addComplain", Requests::addComplain);
        routes.put("complain/addBarang", Requests::addPermit);
        routes.put("complain/historyComplain", Requests::complaints);
        routes.put("complain/historyBarang", Requests::permits);
        routes.put("complain/ComplainDetail", Requests::complaintDetail);
        routes.put("complain/BarangDetail", Requests::permitDetail);
        routes.put("complain/listItem", Requests::items);
        routes.put("complain/update_status_read", Requests::markRead);
        routes.put("complain/update_status", Requests::close);
        routes.put("complain/getPolling", Requests::pollOptions);
        routes.put("complain/addPolling", Requests::poll);
        routes.put("complain/getUnread", Requests::unread);
        routes.put("clogin/getChat", Requests::chat);
        routes.put("wo/listNoteCheckT", Requests::notes);
    }

    /** Starts the server on 127.0.0.1 (port 0: a free port), seeded from stubs/server/seed.json. */
    public static StubServer start(int port) {
        try {
            Store store = new Store(Paths.get("stubs/server/seed.json"));
            byte[] png = Files.readAllBytes(Paths.get("stubs/server/placeholder.png"));
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            StubServer s = new StubServer(http, store, png);
            http.createContext("/", s::serve);
            http.start();
            store.base = s.url();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The server's whole state (the seed data as changed by the calls so far). */
    public JsonObject data() {
        return store.data;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        s.verbose = true;
        System.out.println("Stand-in backend listening on " + s.url());
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        JsonObject answer;
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                byte[] img = store.files.getOrDefault(name, placeholder);
                send(ex, 200, img == placeholder || name.endsWith(".png") ? "image/png" : "image/jpeg", img);
                return;
            }
            String[] seg = path.split("/");
            String key = seg.length < 2 ? "" : seg[seg.length - 2] + "/" + seg[seg.length - 1];
            Handler h = "POST".equals(ex.getRequestMethod()) ? routes.get(key) : null;
            if (h == null) throw Req.fail(404, "Unknown call " + path);
            calls.add(key);
            byte[] in = ex.getRequestBody().readAllBytes();
            String token = ex.getRequestHeaders().getFirst("Authorizationx");
            JsonObject user = null;
            if (!key.equals("clogin/dologin")) {   // every call but login needs a token login issued
                user = token == null ? null : store.tokens.get(token);
                if (user == null) throw Req.fail(401, "Session expired, please log in again");
            }
            answer = h.handle(new Req(store, user, token, ex.getRequestHeaders().getFirst("Content-Type"), in));
        } catch (Req.Fail f) {
            code = f.code;
            answer = Req.o("status", false, "msg", f.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            answer = Req.o("status", false, "msg", "Server error: " + e);
        }
        if (verbose) System.out.println("POST " + path + " -> " + code);
        send(ex, code, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
