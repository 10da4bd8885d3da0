/*
 * Part of the backend stand-in (see StubServer): the look-ups the Apis share. Users are users.json, orgs orgs.json (a
 * node's subtree = the orgs below it by PARENT), and the session of each user's last login is kept by AccountApi in
 * state "sessions".
 */
package cn.cyvenia.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class Data {
    private Data() {
    }

    /** The user of userid if sessionid is the one of the user's last login. */
    static JsonObject signedIn(StubServer s, String userid, String sessionid) {
        Object sessions = s.state.get("sessions");
        String session = sessions instanceof Map ? (String) ((Map<?, ?>) sessions).get(str(userid)) : null;
        return session != null && session.equals(sessionid) ? user(s, "userid", str(userid)) : null;
    }

    /** The user of params accountid and sessionid (see above). */
    static JsonObject signedIn(StubServer s, Map<String, String> p) {
        return signedIn(s, p.get("accountid"), p.get("sessionid"));
    }

    /** The first user of users.json whose key is value, or null. */
    static JsonObject user(StubServer s, String key, String value) {
        return find(s, "users.json", key, value);
    }

    /** The first org of orgs.json whose key is value, or null. */
    static JsonObject org(StubServer s, String key, String value) {
        return find(s, "orgs.json", key, value);
    }

    private static JsonObject find(StubServer s, String file, String key, String value) {
        for (JsonElement e : s.data(file).getAsJsonArray()) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether org id lies in the subtree of org id top. */
    static boolean under(StubServer s, String id, String top) {
        for (JsonObject o = org(s, "ID", id); o != null; o = org(s, "ID", str(o, "PARENT"))) {
            if (str(o, "ID").equals(top)) {
                return true;
            }
        }
        return false;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String str(String value) {
        return value == null ? "" : value;
    }
}
