/*
 * Part of the backend stand-in (see StubServer): the account. Users are users.json (a changed password is
 * kept in that tree), their org and its name come from orgs.json, every login gets a fresh sessionid that the other
 * calls of the user must send, feedback is kept in state "feedback", and the versions on offer are update.json.
 */
package cn.cyvenia.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static cn.cyvenia.stub.Data.org;
import static cn.cyvenia.stub.Data.signedIn;
import static cn.cyvenia.stub.Data.str;
import static cn.cyvenia.stub.Data.user;

final class AccountApi {
    private AccountApi() {
    }

    static void register(StubServer s) {
        s.route("rest/manageradmin/managerlogin", p -> login(s, p));
        s.route("rest/managerpersonal/remarkmanagerpw", p -> changePassword(s, p));
        s.route("rest/personal/feedback", p -> feedback(s, p));
        s.route("rest/system/updatedownload", p -> update(s, p));
        for (JsonElement e : s.data("update.json").getAsJsonArray()) {
            if (e.isJsonObject()) {
                JsonObject v = e.getAsJsonObject();
                s.files.put("/download/" + str(v, "FILE"), new byte[v.get("BYTES").getAsInt()]);
            }
        }
    }

    /** Checks account and password; the reply's data is the user's LoginBean with a fresh sessionid. */
    private static Object login(StubServer s, Map<String, String> p) {
        JsonObject user = user(s, "username", str(p.get("account")));
        if (user == null || !str(user, "password").equals(str(p.get("password"))) || str(p.get("password")).isEmpty()) {
            return Reply.fail("账号或密码错误");
        }
        JsonObject org = org(s, "ID", str(user, "orgid"));
        String code = org == null ? "" : str(org, "ORG_CODE");
        int projects = 0;
        for (JsonElement e : s.data("orgs.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if ("0".equals(str(o, "JUDGE")) && str(o, "ORG_CODE").startsWith(code)) {
                projects++;
            }
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions(s).put(str(user, "userid"), session);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("userid", str(user, "userid"));
        bean.put("username", str(user, "username"));
        bean.put("name", str(user, "name"));
        bean.put("sessionid", session);
        bean.put("orgid", str(user, "orgid"));
        bean.put("orgcode", code);
        bean.put("company", org == null ? "" : str(org, "DEPARTNAME"));
        bean.put("JUDGE", str(user, "JUDGE"));
        bean.put("projectnum", projects);
        bean.put("data", user.has("data") ? user.get("data") : new ArrayList<>());
        return Reply.ok(bean, "登录成功");
    }

    /** Checks the session and the old password, then keeps the new one for the next login. */
    private static Object changePassword(StubServer s, Map<String, String> p) {
        JsonObject user = signedIn(s, p.get("accountid"), p.get("sessionid"));
        if (user == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        String newPassword = str(p.get("newPassword"));
        if (newPassword.isEmpty()) {
            return Reply.fail("新密码不能为空");
        }
        if (!str(user, "password").equals(str(p.get("oldPassword")))) {
            return Reply.fail("原密码错误");
        }
        user.addProperty("password", newPassword);
        return Reply.ok(null, "修改密码成功");
    }

    /** Keeps the user's feedback (type 1 咨询, 2 意见, 3 其他) in state "feedback". */
    @SuppressWarnings("unchecked")
    private static Object feedback(StubServer s, Map<String, String> p) {
        JsonObject user = signedIn(s, p.get("userid"), p.get("sessionid"));
        if (user == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        String type = str(p.get("feedbacktype"));
        String content = str(p.get("content"));
        if (!type.matches("[123]") || content.trim().isEmpty()) {
            return Reply.fail("反馈内容不完整");
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("userid", str(user, "userid"));
        row.put("feedbacktype", type);
        row.put("content", content);
        ((List<Map<String, String>>) s.state.computeIfAbsent("feedback", k -> new ArrayList<>())).add(row);
        return Reply.ok(null, "提交成功");
    }

    /** The newest version of the package and model asked for (none: an empty list), with its download address. */
    private static Object update(StubServer s, Map<String, String> p) {
        JsonObject newest = null;
        for (JsonElement e : s.data("update.json").getAsJsonArray()) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject v = e.getAsJsonObject();
            if (str(v, "packagename").equals(str(p.get("packagename"))) && str(v, "model").equals(str(p.get("model")))
                    && (newest == null || compare(str(v, "EDITION"), str(newest, "EDITION")) > 0)) {
                newest = v;
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        if (newest != null) {
            StringBuilder notes = new StringBuilder("新版本：" + str(newest, "EDITION"));
            for (JsonElement line : newest.getAsJsonArray("NOTES")) {
                notes.append("/n").append(line.getAsString());
            }
            int bytes = newest.get("BYTES").getAsInt();
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("EDITION", str(newest, "EDITION"));
            v.put("FORCEUPDATE", str(newest, "FORCEUPDATE"));
            v.put("UPDATECONTENT", notes.toString());
            v.put("FILESIZE", bytes < 1024 * 1024 ? bytes / 1024 + "KB"
                    : String.format(Locale.ROOT, "%.1fMB", bytes / 1024.0 / 1024.0));
            v.put("URL", s.base() + "download/" + str(newest, "FILE"));
            data.add(v);
        }
        return Reply.ok(data, "获取成功");
    }

    /** Dotted version numbers compared part by part. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> sessions(StubServer s) {
        return (Map<String, String>) s.state.computeIfAbsent("sessions", k -> new LinkedHashMap<String, String>());
    }
}
