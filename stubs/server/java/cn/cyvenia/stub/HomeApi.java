/*
 * Part of the backend stand-in (see StubServer): the home screens. The org tree is orgs.json (a node's
 * subtree = the orgs whose ORG_CODE starts with its ORG_CODE; JUDGE "0" = a project), the account is the userid of
 * users.json sent as accountid, and the workers and their card records are home.json, counted on its day "today":
 * on site now = last card of today is an entry; entered today = has an entry card today; cumulative entries = one per
 * worker and day with an entry card.
 */
package cn.cyvenia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static cn.cyvenia.stub.Data.org;
import static cn.cyvenia.stub.Data.str;
import static cn.cyvenia.stub.Data.user;

final class HomeApi {
    private HomeApi() {
    }

    static void register(StubServer s) {
        s.route("rest/managerhome/managerlist", p -> managerlist(s, p));
        s.route("rest/managerhome/managerswitch", p -> managerswitch(s, p));
        s.route("rest/managerhome/managerworktype", p -> managerworktype(s, p));
        s.route("rest/managerhome/managerproject", p -> managerproject(s, p));
        s.route("rest/managerhome/getStatisticsPerson", p -> statisticsPerson(s, p));
    }

    /** Home page figures of org orgid ("" = the user's own org): its name, code and number of projects. */
    private static Object managerlist(StubServer s, Map<String, String> p) {
        JsonObject user = user(s, "userid", p.get("accountid"));
        if (user == null) {
            return Reply.fail("账号不存在");
        }
        String orgid = str(p.get("orgid"));
        JsonObject org = orgid.isEmpty() ? org(s, "ID", str(user, "orgid")) : org(s, "ID", orgid);
        if (org == null || !within(s, user, org)) {
            return Reply.fail("组织不存在");
        }
        Map<String, Object> home = new LinkedHashMap<>();
        home.put("company", str(org, "DEPARTNAME"));
        home.put("orgcode", str(org, "ORG_CODE"));
        home.put("projectnum", projects(s, str(org, "ORG_CODE")).size());
        return Reply.ok(home, "");
    }

    /** The children of org orgcode, or without orgcode the user's top orgs, each with its own children (NEXTLEVEL). */
    private static Object managerswitch(StubServer s, Map<String, String> p) {
        JsonObject user = user(s, "userid", p.get("accountid"));
        if (user == null) {
            return Reply.fail("账号不存在");
        }
        String orgcode = str(p.get("orgcode"));
        List<JsonObject> rows;
        if (orgcode.isEmpty()) {
            JsonObject own = org(s, "ID", str(user, "orgid"));
            rows = children(s, own);
            if (rows.isEmpty()) {
                rows.add(own);
            }
        } else {
            JsonObject org = org(s, "ORG_CODE", orgcode);
            if (org == null || !within(s, user, org)) {
                return Reply.fail("组织不存在");
            }
            rows = children(s, org);
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject row : Reply.page(rows, p.get("page"))) {
            Map<String, Object> m = node(row);
            List<Map<String, Object>> next = new ArrayList<>();
            for (JsonObject child : children(s, row)) {
                next.add(node(child));
            }
            m.put("NEXTLEVEL", next);
            data.add(m);
        }
        return Reply.envelope(true, data, "", page(p));
    }

    /** Head count on site now by work type, fewest first; the total goes in message. */
    private static Object managerworktype(StubServer s, Map<String, String> p) {
        JsonObject org = requestOrg(s, p);
        if (org == null) {
            return Reply.fail("组织不存在");
        }
        String today = str(s.data("home.json").getAsJsonObject(), "today");
        Map<String, Integer> byType = new TreeMap<>();
        int total = 0;
        for (JsonObject w : workers(s, str(org, "ORG_CODE"))) {
            if (onSite(s, w)) {
                byType.merge(str(w, "WORKTYPENAME"), 1, Integer::sum);
                total++;
            }
        }
        List<Map.Entry<String, Integer>> types = new ArrayList<>(byType.entrySet());
        types.sort(Map.Entry.comparingByValue());
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map.Entry<String, Integer> t : types) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ORGID", str(org, "ID"));
            m.put("ORGCODE", str(org, "ORG_CODE"));
            m.put("ORGNAME", str(org, "DEPARTNAME"));
            m.put("PERCENTAGE", String.format(Locale.ROOT, "%.2f%%", t.getValue() * 100.0 / total));
            m.put("CARDDATE", today);
            m.put("TOTALEMPLOYER", String.valueOf(t.getValue()));
            m.put("WORKTYPENAME", t.getKey());
            data.add(m);
        }
        return Reply.ok(data, String.valueOf(total));
    }

    /** Projects under org orgcode, ten a page, with their counts; the org's totals on top. */
    private static Object managerproject(StubServer s, Map<String, String> p) {
        JsonObject org = requestOrg(s, p);
        if (org == null) {
            return Reply.fail("组织不存在");
        }
        String code = str(org, "ORG_CODE");
        List<JsonObject> projects = projects(s, code);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject project : projects) {
            String pcode = str(project, "ORG_CODE");
            Map<String, Object> m = node(project);
            m.remove("JUDGE");
            m.put("ROWNUM_", String.valueOf(rows.size() + 1));
            m.put("NOWSUMPEOPLE", String.valueOf(countOnSite(s, pcode)));
            m.put("THEDAYPEOPLE", String.valueOf(entryDays(s, pcode, true).size()));
            m.put("REGISTEREDNUMBER", String.valueOf(workers(s, pcode).size()));
            rows.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("PROJECT", Reply.page(rows, p.get("page")));
        data.put("APPROACHNUM", String.valueOf(entryDays(s, code, true).size()));
        data.put("CUMULATIVENUM", String.valueOf(entryDays(s, code, false).size()));
        data.put("NOWSUM", String.valueOf(countOnSite(s, code)));
        return Reply.envelope(true, data, "", page(p));
    }

    /** Running total of entries per day, from the first entry to today, and the entries, newest first. */
    private static Object statisticsPerson(StubServer s, Map<String, String> p) {
        JsonObject org = requestOrg(s, p);
        if (org == null) {
            return Reply.fail("组织不存在");
        }
        List<JsonObject> entries = entryDays(s, str(org, "ORG_CODE"), false);
        String today = str(s.data("home.json").getAsJsonObject(), "today");
        List<Map<String, Object>> days = new ArrayList<>();
        if (!entries.isEmpty()) {
            int total = 0;
            int i = 0;
            for (LocalDate d = LocalDate.parse(str(entries.get(0), "CARDDATE"));
                 !d.isAfter(LocalDate.parse(today)); d = d.plusDays(1)) {
                for (; i < entries.size() && str(entries.get(i), "CARDDATE").equals(d.toString()); i++) {
                    total++;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("CARDDATE", d.toString());
                m.put("STATISTICSPERSON", String.valueOf(total));
                days.add(m);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int k = entries.size() - 1; k >= 0; k--) {
            JsonObject card = entries.get(k);
            JsonObject w = worker(s, str(card, "WORKERID"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("CARDDATE", str(card, "CARDDATE") + " " + str(card, "CARDTIME"));
            m.put("ENTERLEAVETYPE", str(card, "ENTERLEAVETYPE"));
            m.put("IDENTIFICATION", str(w, "IDENTIFICATION"));
            m.put("ORGID", str(w, "ORGID"));
            m.put("ORGNAME", str(org(s, "ID", str(w, "ORGID")), "DEPARTNAME"));
            m.put("PEOPLENAME", str(w, "NAME"));
            m.put("RN", String.valueOf(list.size() + 1));
            m.put("ROWNUM_", String.valueOf(list.size() + 1));
            m.put("WORKTYPENAME", str(w, "WORKTYPENAME"));
            list.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("DAYSTATISTICS", days);
        data.put("ATTENDANCELIST", list);
        return Reply.ok(data, "");
    }

    /** The org of param orgcode ("" = the user's own org), or null for an unknown account or an org outside his. */
    private static JsonObject requestOrg(StubServer s, Map<String, String> p) {
        JsonObject user = user(s, "userid", p.get("accountid"));
        if (user == null) {
            return null;
        }
        String orgcode = str(p.get("orgcode"));
        JsonObject org = orgcode.isEmpty() ? org(s, "ID", str(user, "orgid")) : org(s, "ORG_CODE", orgcode);
        return org != null && within(s, user, org) ? org : null;
    }

    /** Whether org lies in the subtree of the user's org. */
    private static boolean within(StubServer s, JsonObject user, JsonObject org) {
        JsonObject own = org(s, "ID", str(user, "orgid"));
        return own != null && str(org, "ORG_CODE").startsWith(str(own, "ORG_CODE"));
    }

    private static List<JsonObject> children(StubServer s, JsonObject parent) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.data("orgs.json").getAsJsonArray()) {
            if (str(e.getAsJsonObject(), "PARENT").equals(str(parent, "ID"))) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparing(o -> str(o, "ORG_CODE")));
        return list;
    }

    /** The projects (JUDGE "0") in the subtree of code, by code. */
    private static List<JsonObject> projects(StubServer s, String code) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.data("orgs.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "ORG_CODE").startsWith(code) && "0".equals(str(o, "JUDGE"))) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparing(o -> str(o, "ORG_CODE")));
        return list;
    }

    private static Map<String, Object> node(JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String key : new String[]{"ID", "DEPARTNAME", "ORG_CODE", "ORG_TYPE", "JUDGE"}) {
            m.put(key, str(o, key));
        }
        return m;
    }

    /** The workers whose project lies in the subtree of code. */
    private static List<JsonObject> workers(StubServer s, String code) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.data("home.json").getAsJsonObject().getAsJsonArray("workers")) {
            JsonObject org = org(s, "ID", str(e.getAsJsonObject(), "ORGID"));
            if (org != null && str(org, "ORG_CODE").startsWith(code)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject worker(StubServer s, String id) {
        for (JsonElement e : s.data("home.json").getAsJsonObject().getAsJsonArray("workers")) {
            if (str(e.getAsJsonObject(), "ID").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** The cards of a worker, oldest first. */
    private static List<JsonObject> cards(StubServer s, JsonObject worker) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.data("home.json").getAsJsonObject().getAsJsonArray("cards")) {
            if (str(e.getAsJsonObject(), "WORKERID").equals(str(worker, "ID"))) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparing(c -> str(c, "CARDDATE") + str(c, "CARDTIME")));
        return list;
    }

    private static boolean onSite(StubServer s, JsonObject worker) {
        String today = str(s.data("home.json").getAsJsonObject(), "today");
        List<JsonObject> cards = cards(s, worker);
        JsonObject last = cards.isEmpty() ? null : cards.get(cards.size() - 1);
        return last != null && str(last, "CARDDATE").equals(today) && "1".equals(str(last, "ENTERLEAVETYPE"));
    }

    private static int countOnSite(StubServer s, String code) {
        int n = 0;
        for (JsonObject w : workers(s, code)) {
            if (onSite(s, w)) {
                n++;
            }
        }
        return n;
    }

    /** The first entry card of each worker and day in the subtree of code (only today's if todayOnly), oldest first. */
    private static List<JsonObject> entryDays(StubServer s, String code, boolean todayOnly) {
        String today = str(s.data("home.json").getAsJsonObject(), "today");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : workers(s, code)) {
            String day = null;
            for (JsonObject c : cards(s, w)) {
                if ("1".equals(str(c, "ENTERLEAVETYPE")) && !str(c, "CARDDATE").equals(day)
                        && str(c, "CARDDATE").compareTo(today) <= 0 && (!todayOnly || str(c, "CARDDATE").equals(today))) {
                    day = str(c, "CARDDATE");
                    list.add(c);
                }
            }
        }
        list.sort(Comparator.comparing(c -> str(c, "CARDDATE") + str(c, "CARDTIME")));
        return list;
    }

    private static int page(Map<String, String> p) {
        try {
            return Math.max(1, Integer.parseInt(str(p.get("page")).trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
