// Stands in for the app's backend: login, passwords, sites, profile and its
// picture, the project location and the terms.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.Req.arr;
import static stubserver.Req.fail;
import static stubserver.Req.o;
import static stubserver.Req.objs;
import static stubserver.Req.ok;
import static stubserver.Req.s;

/**
 * The handlers take the parsed request (Req) and answer with a JSON object, or throw the result of
 * fail with an HTTP status and a message. Login matches the phone by its digits and the password
 * exactly, and both login and gantisite answer through session, which issues a new token.
 * Password, site and picture changes are written into the customer's JSON object itself, so later
 * calls see them.
 */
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

    /** The login answer (also gantisite): a new token and the customer on the current site. */
    private static JsonObject session(Req r, JsonObject c, String msg) {
        JsonObject detail = o("id", s(c, "id"), "acak_user", s(c, "acak_user"), "namacust", s(c, "name"),
                "str", r.st.ownsHandedOver(c), "logo", s(r.st.site(c), "logo"),
                "status", r.st.owner(c) ? "Owner" : "Tenant", "kdcust", s(c, "kdcust"));
        return o("status", true, "msg", msg, "jwt", r.st.issueToken(c), "detail", detail);
    }

    /** clogin/update_password {"newpass"} */
    static JsonObject updatePassword(Req r) {
        r.user.addProperty("password", r.need("newpass", "New password is required"));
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

    /** clogin/srcsite: the customer's sites. */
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
