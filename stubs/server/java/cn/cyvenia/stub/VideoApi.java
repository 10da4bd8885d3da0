/*
 * Part of the backend stand-in (see StubServer): the cameras of a project (getMonitor), from monitors.json. The
 * live views themselves come from the video platform (the Hikvision SDK stand-in in stubs/hikvision).
 */
package cn.cyvenia.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static cn.cyvenia.stub.Data.org;
import static cn.cyvenia.stub.Data.str;
import static cn.cyvenia.stub.Data.user;

final class VideoApi {
    private VideoApi() {
    }

    static void register(StubServer s) {
        // The cameras of every project under orgcode (a project's, site's or company's code); an empty orgcode (no
        // project picked yet) stands for the account's own organisation.
        s.route("rest/managerapplication/getMonitor", p -> {
            String code = p.getOrDefault("orgcode", "");
            if (code.isEmpty()) {
                code = userOrgCode(s, p.get("accountid"));
                if (code == null) {
                    return Reply.fail("用户不存在");
                }
            }
            List<Map<String, String>> list = new ArrayList<>();
            for (JsonElement e : s.data("monitors.json").getAsJsonObject().getAsJsonArray("cameras")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("ORG_CODE").getAsString().startsWith(code)) {
                    Map<String, String> m = new LinkedHashMap<>();
                    m.put("SYSCODE", c.get("SYSCODE").getAsString());
                    m.put("ISONLINE", c.get("ISONLINE").getAsString());
                    list.add(m);
                }
            }
            return Reply.ok(list, "");
        });
    }

    /** ORG_CODE of the organisation of user accountid, null for an unknown user. */
    private static String userOrgCode(StubServer s, String accountid) {
        JsonObject user = user(s, "userid", accountid);
        JsonObject org = user == null ? null : org(s, "ID", str(user, "orgid"));
        return org == null ? null : str(org, "ORG_CODE");
    }
}
