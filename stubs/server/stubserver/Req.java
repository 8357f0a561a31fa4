// Stands in for the app's backend: one call to the stand-in server (caller, body, uploaded parts)
// and the small JSON helpers its handlers share.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Req {

    /** A refusal: answered as {"status":false,"msg":...} with the HTTP code. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final Store st;
    final JsonObject user;   // the logged-in customer, null on the calls that need no token
    final String token;
    final JsonObject body;   // the JSON body, or {} when the body is not a JSON object
    final Map<String, String> fields = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();

    Req(Store st, JsonObject user, String token, String contentType, byte[] in) {
        this.st = st;
        this.user = user;
        this.token = token;
        String raw = new String(in, StandardCharsets.UTF_8).trim();
        JsonObject b = new JsonObject();
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            multipart(contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), in);
        } else {
            try {
                JsonElement e = JsonParser.parseString(raw);
                if (e.isJsonObject()) b = e.getAsJsonObject();
            } catch (RuntimeException notJson) {
                // plain text: no body keys
            }
        }
        this.body = b;
    }

    private void multipart(String boundary, byte[] in) {
        String all = new String(in, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = headers.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** A body or form value, "" when absent. */
    String str(String key) {
        if (fields.containsKey(key)) return fields.get(key).trim();
        return s(body, key).trim();
    }

    /** A value the call cannot do without: refused with msg when empty. */
    String need(String key, String msg) {
        String v = str(key);
        if (v.isEmpty()) throw fail(400, msg);
        return v;
    }

    /** Refuses a customer id (acak_user) sent in the body that is not the caller's own. */
    void own(String value) {
        if (!value.isEmpty() && !value.equals(s(user, "acak_user"))) throw fail(403, "Access denied");
    }

    static Fail fail(int code, String msg) {
        return new Fail(code, msg);
    }

    static JsonObject ok(String msg) {
        return o("status", true, "msg", msg);
    }

    /** A JSON object from key, value pairs (String, Number, Boolean or JsonElement values). */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], v == null ? "" : v.toString());
        }
        return o;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long n(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static boolean flag(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            if (o != null) o.add(key, e);
        }
        return e.getAsJsonArray();
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonArray strings(Iterable<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(new JsonPrimitive(v));
        return a;
    }

    /**
     * Answer rows copied from state objects, one per key; a key written "@name" is an image file
     * name sent as the server's URL of that image under /img/dir/.
     */
    JsonArray rows(JsonArray src, String dir, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonObject x : objs(src)) {
            JsonObject row = new JsonObject();
            for (String k : keys) {
                if (k.startsWith("@")) row.addProperty(k.substring(1), st.img(dir, s(x, k.substring(1))));
                else row.add(k, x.has(k) ? x.get(k) : new JsonPrimitive(""));
            }
            out.add(row);
        }
        return out;
    }
}
