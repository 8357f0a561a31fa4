// Stands in for the app's backend: login, sign-up, passwords, phone change, sites, profile and its
// picture, the project location and the terms.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.ThreadLocalRandom;

import static stubserver.Req.arr;
import static stubserver.Req.fail;
import static stubserver.Req.o;
import static stubserver.Req.objs;
import static stubserver.Req.ok;
import static stubserver.Req.s;

final class Accounts {

    private Accounts() {
    }

    /** clogin/dologin {"phone","password"} */
    static JsonObject login(Req r) {
        String phone = Store.digits(r.str("phone"));
        String pass = r.str("password");
        if (phone.isEmpty() || pass.isEmpty()) throw fail(400, "Phone number and password are required");
        JsonObject c = r.st.customerByPhone(phone);
        if (c == null || !s(c, "password").equals(pass)) throw fail(401, "Wrong phone number or password");
        return session(r, c, "Login successful");
    }

    /** The login answer (also sign_up and gantisite): a new token and the customer on the current site. */
    private static JsonObject session(Req r, JsonObject c, String msg) {
        JsonObject detail = o("id", s(c, "id"), "acak_user", s(c, "acak_user"), "namacust", s(c, "name"),
                "str", r.st.ownsHandedOver(c), "logo", s(r.st.site(c), "logo"),
                "status", r.st.owner(c) ? "Owner" : "Tenant", "kdcust", s(c, "kdcust"));
        return o("status", true, "msg", msg, "jwt", r.st.issueToken(c), "detail", detail);
    }

    /** clogin/sign_up {"phone","password","name"[,"email"]}: a new customer with no site yet. */
    static JsonObject signUp(Req r) {
        String phone = Store.digits(r.need("phone", "Phone number is required"));
        String pass = r.need("password", "Password is required");
        String name = r.need("name", "Name is required");
        if (r.st.customerByPhone(phone) != null) throw fail(409, "Phone number already registered");
        JsonArray all = arr(r.st.data, "customers");
        String id = String.valueOf(all.size() + 1);
        JsonObject c = o("id", id, "phone", phone, "password", pass, "name", name,
                "acak_user", "ACK" + java.util.UUID.randomUUID().toString().substring(0, 8).toUpperCase(),
                "kdcust", String.format("C%04d", all.size() + 1), "email", r.str("email"), "picture", "", "site", "",
                "sites", new JsonArray(), "units", new JsonArray(), "messages", new JsonArray());
        all.add(c);
        return session(r, c, "Registration successful");
    }

    private static String otp() {
        return String.valueOf(ThreadLocalRandom.current().nextInt(1000, 10000));
    }

    /** clogin/send_otp {"phone"}: an OTP for a registered number (sent by SMS; here printed). */
    static JsonObject sendOtp(Req r) {
        String phone = Store.digits(r.need("phone", "Phone number is required"));
        if (r.st.customerByPhone(phone) == null) throw fail(404, "Phone number not registered");
        String otp = otp();
        r.st.otps.put(phone, otp);
        System.out.println("OTP for +" + phone + ": " + otp);
        return o("status", true, "msg", "OTP sent to +" + phone);
    }

    /** clogin/sending_otp {"phone"}: OTP for changing to a new number, answered as "otp" (int). */
    static JsonObject sendNewPhoneOtp(Req r) {
        String phone = Store.digits(r.need("phone", "Phone number is required"));
        JsonObject other = r.st.customerByPhone(phone);
        if (other != null && other != r.user) throw fail(409, "Phone number already registered");
        String otp = otp();
        r.st.otps.put("new:" + s(r.user, "acak_user"), phone + ":" + otp);
        return o("status", true, "msg", "OTP sent to +" + phone, "otp", Integer.parseInt(otp));
    }

    /** clogin/update_otp_status {"otp"}: confirms the new number; dataPP is the number now used. */
    static JsonObject confirmNewPhone(Req r) {
        String pending = r.st.otps.get("new:" + s(r.user, "acak_user"));
        if (pending == null) throw fail(400, "No phone number change is waiting");
        String[] p = pending.split(":");
        if (!p[1].equals(r.str("otp"))) throw fail(400, "Wrong OTP");
        r.st.otps.remove("new:" + s(r.user, "acak_user"));
        r.user.addProperty("phone", p[0]);
        return o("status", true, "msg", "Phone number changed", "dataPP", p[0]);
    }

    /** clogin/checkdataforgot_pass {"phone"}: a token that only clogin/update_password accepts. */
    static JsonObject forgotPassword(Req r) {
        JsonObject c = r.st.customerByPhone(Store.digits(r.need("phone", "Phone number is required")));
        if (c == null) throw fail(404, "Phone number not registered");
        String token = r.st.issueToken(c);
        r.st.resetTokens.add(token);
        String mail = s(c, "email").replaceAll("(?<=.).(?=[^@]*@)", "*");
        return o("status", true, "msg", "Phone number found", "jwt", token, "detail", o("detail_1", mail));
    }

    /** clogin/update_password {"newpass"} */
    static JsonObject updatePassword(Req r) {
        r.user.addProperty("password", r.need("newpass", "New password is required"));
        if (r.st.resetTokens.remove(r.token)) r.st.tokens.remove(r.token);
        return ok("Password updated");
    }

    /** clogin/change_pin {"pass","newpass"}: the current password must match. */
    static JsonObject changePin(Req r) {
        String pass = r.need("pass", "Current password is required");
        String newpass = r.need("newpass", "New password is required");
        if (!s(r.user, "password").equals(pass)) throw fail(400, "Current password is wrong");
        r.user.addProperty("password", newpass);
        return ok("Password changed");
    }

    /** clogin/srcsite, clogin/allsite: the customer's sites. */
    static JsonObject sites(Req r) {
        JsonArray sites = arr(r.user, "sites");
        if (sites.size() == 0) throw fail(404, "No site found");
        return o("status", true, "msg", "", "data", r.rows(sites, "", "nid", "project", "site", "pt"));
    }

    /** clogin/gantisite {"pt","project"}: makes that site current, answered like login. */
    static JsonObject changeSite(Req r) {
        String pt = r.need("pt", "Select this site");
        String project = r.need("project", "Select this site");
        for (JsonObject x : objs(arr(r.user, "sites"))) {
            if (s(x, "pt").equals(pt) && s(x, "project").equals(project)) {
                r.user.addProperty("site", s(x, "nid"));
                return session(r, r.user, "Site changed to " + s(x, "site"));
            }
        }
        throw fail(404, "Site not found");
    }

    /** clogin/get_profile_user {"acak_user"} */
    static JsonObject profile(Req r) {
        r.own(r.str("acak_user"));
        JsonArray units = new JsonArray();
        for (JsonObject u : r.st.units(r.user)) {
            units.add(o("chkodeunit", s(u, "code"), "vcnamaloka", s(u, "lokasi"), "vcnamamena", s(u, "menara"),
                    "vcnamatipe", s(u, "tipe")));
        }
        JsonObject user = o("email", s(r.user, "email"), "status", r.st.owner(r.user) ? "Owner" : "Tenant",
                "profile_picture", s(r.user, "picture"), "unit", units);
        return o("status", true, "msg", "", "dataUser", user);
    }

    /** clogin/setprofileimage, multipart: file part "image" and text part "id" (acak_user). */
    static JsonObject profileImage(Req r) {
        r.own(r.str("id"));
        byte[] img = r.files.get("image");
        boolean jpeg = img != null && img.length > 2 && (img[0] & 0xff) == 0xff && (img[1] & 0xff) == 0xd8;
        boolean png = img != null && img.length > 4 && img[0] == (byte) 0x89 && img[1] == 'P' && img[2] == 'N';
        if (!jpeg && !png) throw fail(400, "The file is not a picture");
        String name = s(r.user, "acak_user") + "_" + (r.st.files.size() + 1) + (png ? ".png" : ".jpg");
        r.st.files.put(name, img);
        r.user.addProperty("picture", name);
        return o("status", true, "msg", "Profile picture changed", "dataPP", name);
    }

    /** clogin/get_longlat: the current project's and marketing office's places and the unread count. */
    static JsonObject location(Req r) {
        JsonObject p = r.st.project(r.user);
        JsonObject loc = o("lat_pry", deg(p, "lat_pry"), "long_pry", deg(p, "long_pry"), "lok_pry", s(p, "lok_pry"),
                "lat_mkt", deg(p, "lat_mkt"), "long_mkt", deg(p, "long_mkt"), "lok_mkt", s(p, "lok_mkt"),
                "no_wa", s(p, "no_wa"), "auth_dip", r.token);
        return o("status", true, "msg", "", "dataLongLat", loc, "unread", String.valueOf(r.st.unread(r.user)));
    }

    /** clogin/get_kontend: the terms, as HTML. */
    static JsonObject terms(Req r) {
        return o("status", true, "msg", "", "dataKontend", o("isikonten", s(r.st.data, "terms")));
    }

    private static double deg(JsonObject p, String key) {
        return p.has(key) ? p.get(key).getAsDouble() : 0;
    }
}
