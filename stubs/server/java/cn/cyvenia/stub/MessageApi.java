/*
 * Part of the backend stand-in (see StubServer): messages, kept in messages.json. managersendnews hands out
 * the oldest pending message of the user once (then data:null) and counts the user's polls in state "polls";
 * managermessagemenu pages the projects under the user's org with their teams; managermessagepush keeps the pushed
 * message in "pushed" and makes it a pending message of every member of the chosen teams. Each call needs the session
 * of the user's last login (AccountApi).
 */
package cn.cyvenia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static cn.cyvenia.stub.Data.org;
import static cn.cyvenia.stub.Data.signedIn;
import static cn.cyvenia.stub.Data.str;

final class MessageApi {
    private MessageApi() {
    }

    static void register(StubServer s) {
        s.route("rest/managersystem/managersendnews", p -> sendNews(s, p));
        s.route("rest/managerhome/managermessagemenu", p -> messageMenu(s, p));
        s.route("rest/managerhome/managermessagepush", p -> messagePush(s, p));
    }

    /** The oldest pending message of the user, handed out once; none left: data null. */
    @SuppressWarnings("unchecked")
    private static Object sendNews(StubServer s, Map<String, String> p) {
        JsonObject user = signedIn(s, p.get("accountid"), p.get("sessionid"));
        if (user == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        String userid = str(user, "userid");
        ((Map<String, Integer>) s.state.computeIfAbsent("polls", k -> new LinkedHashMap<String, Integer>()))
                .merge(userid, 1, Integer::sum);
        JsonObject data = data(s);
        JsonArray pending = data.getAsJsonArray("pending");
        for (int i = 0; i < pending.size(); i++) {
            JsonObject m = pending.get(i).getAsJsonObject();
            if (str(m, "accountid").equals(userid)) {
                pending.remove(i);
                Map<String, Object> message = new LinkedHashMap<>();
                for (String key : new String[]{"id", "title", "des", "content", "creatdate", "founder", "type"}) {
                    message.put(key, str(m, key));
                }
                message.put("intervalInfoTime", str(data, "intervalInfoTime"));
                return Reply.ok(message, "获取成功");
            }
        }
        return Reply.ok(null, "获取成功");
    }

    /** One page (10) of the projects under the user's org, each {PROJECT:{ID,DEPARTNAME}, TEAM:[...]}. */
    private static Object messageMenu(StubServer s, Map<String, String> p) {
        JsonObject user = signedIn(s, p.get("accountid"), p.get("sessionid"));
        if (user == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        String code = str(org(s, "ID", str(user, "orgid")), "ORG_CODE");
        List<Map<String, Object>> projects = new ArrayList<>();
        for (JsonElement e : s.data("orgs.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (code.isEmpty() || !"0".equals(str(o, "JUDGE")) || !str(o, "ORG_CODE").startsWith(code)) {
                continue;
            }
            Map<String, Object> project = new LinkedHashMap<>();
            project.put("ID", str(o, "ID"));
            project.put("DEPARTNAME", str(o, "DEPARTNAME"));
            List<Map<String, Object>> teams = new ArrayList<>();
            for (JsonElement t : data(s).getAsJsonArray("teams")) {
                JsonObject team = t.getAsJsonObject();
                if (str(team, "project").equals(str(o, "ID"))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("TEAMID", str(team, "TEAMID"));
                    row.put("TEAMNAME", str(team, "TEAMNAME"));
                    row.put("ORGCODE", str(team, "ORGCODE"));
                    teams.add(row);
                }
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("PROJECT", project);
            row.put("TEAM", teams);
            projects.add(row);
        }
        return Reply.ok(Reply.page(projects, p.get("page")), "查询成功");
    }

    /**
     * Keeps the message pushed to the teams laborgroupid (comma separated, a trailing comma allowed) and makes it a
     * pending message of each of their members.
     */
    private static Object messagePush(StubServer s, Map<String, String> p) {
        JsonObject user = signedIn(s, p.get("accountid"), p.get("sessionid"));
        if (user == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        String title = str(p.get("title")).trim();
        String text = str(p.get("context")).trim();
        JsonObject data = data(s);
        JsonElement type = data.getAsJsonObject("messageTypes").get(str(p.get("messageType")));
        if (title.isEmpty() || text.isEmpty() || type == null) {
            return Reply.fail("推送内容不完整");
        }
        List<JsonObject> teams = new ArrayList<>();
        for (String id : str(p.get("laborgroupid")).split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject team = null;
            for (JsonElement t : data.getAsJsonArray("teams")) {
                if (str(t.getAsJsonObject(), "TEAMID").equals(id.trim())) {
                    team = t.getAsJsonObject();
                }
            }
            if (team == null) {
                return Reply.fail("班组不存在：" + id.trim());
            }
            teams.add(team);
        }
        if (teams.isEmpty()) {
            return Reply.fail("请选择推送班组");
        }
        String id = "push" + (data.getAsJsonArray("pushed").size() + 1);
        String now = String.valueOf(System.currentTimeMillis());
        JsonObject pushed = new JsonObject();
        pushed.addProperty("id", id);
        pushed.addProperty("accountid", str(user, "userid"));
        pushed.addProperty("title", title);
        pushed.addProperty("context", text);
        pushed.addProperty("type", type.getAsString());
        pushed.addProperty("laborgroupid", str(p.get("laborgroupid")));
        pushed.addProperty("orgcode", str(p.get("orgcode")));
        pushed.addProperty("creatdate", now);
        data.getAsJsonArray("pushed").add(pushed);
        Set<String> members = new LinkedHashSet<>();
        for (JsonObject team : teams) {
            for (JsonElement m : team.getAsJsonArray("members")) {
                members.add(m.getAsString());
            }
        }
        for (String member : members) {
            JsonObject m = new JsonObject();
            m.addProperty("accountid", member);
            m.addProperty("id", id);
            m.addProperty("title", title);
            m.addProperty("des", text);
            m.addProperty("content", text);
            m.addProperty("founder", str(user, "name"));
            m.addProperty("type", type.getAsString());
            m.addProperty("creatdate", now);
            data.getAsJsonArray("pending").add(m);
        }
        return Reply.ok(null, "推送成功");
    }

    private static JsonObject data(StubServer s) {
        return s.data("messages.json").getAsJsonObject();
    }
}
