/*
 * Part of the backend stand-in (see StubServer): facilities. Water and power (智能水电, under Constant.CommWater) from
 * meters.json: each meter with its project, building, device id, code, type ("1" power in 度, "2" water in t), state
 * and the amount used each day of the last weeks (oldest first, the last entry today), a reading being its base plus
 * the amounts up to then. Smoke detectors of the dormitories (烟雾报警) from smoke.json. Patrol plans (巡检) from
 * patrol.json: each on a day counted from today, with its points (place, position, checked or not); a plan's status
 * follows from its points and its day. An org id stands for its whole subtree of orgs.json; an empty one (no project
 * picked yet) for the account's own organisation.
 */
package cn.cyvenia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static cn.cyvenia.stub.Data.str;
import static cn.cyvenia.stub.Data.under;
import static cn.cyvenia.stub.Data.user;

final class FacilityApi {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM-dd");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final String[] METER_FIELDS = {"id", "orgid", "deviceid", "collecterid", "kind", "type", "code",
            "name", "pt", "ct", "shutState", "state", "collecter", "typename", "kindname", "room", "bld", "floor",
            "roomname", "unit", "roomcode", "roomid"};

    private FacilityApi() {
    }

    static void register(StubServer s) {
        s.routeWater("getAllProjectTotal", p -> {
            String org = org(s, p.get("projectId"), p.get("accountid"));
            if (org == null) {
                return Reply.fail("项目不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("waterInfo", totals(s, org, p.get("projectName"), "2"));
            data.put("electroInfo", totals(s, org, p.get("projectName"), "1"));
            return Reply.ok(data, "");
        });
        s.routeWater("getAllProjectInfo", p -> {
            String org = org(s, p.get("projectId"), p.get("accountid"));
            if (org == null) {
                return Reply.fail("项目不存在");
            }
            return Reply.ok(tree(s, org), "");
        });
        s.routeWater("getMeteroneWeekList", p -> {
            JsonObject m = meter(s, p);
            if (m == null) {
                return Reply.fail("设备不存在");
            }
            double[] usage = usage(m);
            double today = usage[usage.length - 1];
            Map<String, String> info = new LinkedHashMap<>();
            info.put("nodeId", str(m, "collecterid"));
            info.put("sysTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            info.put("jz", num(reading(m, usage.length - 1) - today));
            info.put("ygz", num(reading(m, usage.length - 1)));
            info.put("bld", str(m, "bld"));
            info.put("floor", str(m, "floor"));
            info.put("unit", str(m, "unit"));
            info.put("roomid", str(m, "roomid"));
            info.put("roomCode", str(m, "roomcode"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("roominState", "0");
            data.put("meterState", str(m, "state"));
            data.put("collecterState", str(m, "collecterState"));
            data.put("info", info);
            return Reply.ok(data, "");
        });
        s.routeWater("getPastDosage", p -> {
            JsonObject m = meter(s, p);
            if (m == null) {
                return Reply.fail("设备不存在");
            }
            double[] usage = usage(m);
            List<Map<String, String>> info = new ArrayList<>();
            for (int i = 0; i < usage.length; i++) {
                Map<String, String> day = new LinkedHashMap<>();
                day.put("nodeid", str(m, "collecterid"));
                day.put("temptime", LocalDate.now().minusDays(usage.length - 1 - i).format(DAY));
                day.put("jz", num(reading(m, i)));
                day.put("ygz", num(usage[i]));
                info.add(day);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("info", info);
            return Reply.ok(data, "");
        });

        s.route("rest/managerapplication/dormitorymanager", p -> {
            String org = org(s, p.get("orgid"), p.get("accountid"));
            if (org == null) {
                return Reply.fail("项目不存在");
            }
            List<Map<String, String>> rows = new ArrayList<>();
            for (JsonElement e : array(s, "smoke.json", "detectors")) {
                JsonObject d = e.getAsJsonObject();
                if (under(s, str(d, "ORGID"), org)) {
                    Map<String, String> row = new LinkedHashMap<>();
                    for (String k : new String[]{"ID", "DORMNAME", "DORMNUMBER", "REGIONS", "DEVICESTATUS", "EQUIPMENTNUMBER"}) {
                        row.put(k, str(d, k));
                    }
                    row.put("ROWNUM_", String.valueOf(rows.size() + 1));
                    rows.add(row);
                }
            }
            return Reply.ok(Reply.page(rows, p.get("page")), "");
        });

        s.route("rest/managerapplication/getInspectList", p -> {
            String org = org(s, p.get("orgid"), p.get("accountid"));
            if (org == null) {
                return Reply.fail("项目不存在");
            }
            LocalDate date;
            try {
                date = LocalDate.parse(p.getOrDefault("inspecttime", ""), DATE);
            } catch (DateTimeParseException e) {
                return Reply.fail("日期格式不对");
            }
            List<Map<String, String>> rows = new ArrayList<>();
            for (JsonElement e : array(s, "patrol.json", "plans")) {
                JsonObject plan = e.getAsJsonObject();
                LocalDate day = LocalDate.now().plusDays(plan.get("DAY").getAsInt());
                if (day.equals(date) && under(s, str(plan, "ORGID"), org)) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("ID", str(plan, "ID"));
                    row.put("NAME", str(plan, "NAME"));
                    row.put("INSPECTIONTIME", day.format(DATE) + " " + str(plan, "TIME"));
                    row.put("STATUS", status(plan, day));
                    rows.add(row);
                }
            }
            return Reply.ok(rows, "");
        });
        s.route("rest/managerapplication/getInspectInfo", p -> {
            for (JsonElement e : array(s, "patrol.json", "plans")) {
                JsonObject plan = e.getAsJsonObject();
                if (str(plan, "ID").equals(p.get("inspectoddid"))) {
                    List<Map<String, String>> rows = new ArrayList<>();
                    for (JsonElement pe : plan.getAsJsonArray("POINTS")) {
                        JsonObject point = pe.getAsJsonObject();
                        Map<String, String> row = new LinkedHashMap<>();
                        for (String k : new String[]{"ID", "PLACENAME", "LATITUDE", "LONGITUDE", "CHECKTIME"}) {
                            row.put(k, str(point, k));
                        }
                        row.put("STATUS", point.get("CHECKED").getAsBoolean() ? "1" : "0");
                        rows.add(row);
                    }
                    return Reply.ok(rows, "");
                }
            }
            return Reply.fail("巡检单不存在");
        });
    }

    /** 0 all points checked, 1 under way (today, some checked), 2 a past day left unfinished, 3 not started. */
    private static String status(JsonObject plan, LocalDate day) {
        int checked = 0;
        JsonArray points = plan.getAsJsonArray("POINTS");
        for (JsonElement pe : points) {
            if (pe.getAsJsonObject().get("CHECKED").getAsBoolean()) {
                checked++;
            }
        }
        if (checked == points.size()) {
            return "0";
        }
        if (day.isBefore(LocalDate.now())) {
            return "2";
        }
        return checked > 0 && !day.isAfter(LocalDate.now()) ? "1" : "3";
    }

    /** Per day (the dates of the meters' data) the largest and smallest amount used by one meter of the type. */
    private static List<Map<String, String>> totals(StubServer s, String org, String projectName, String type) {
        List<Map<String, String>> rows = new ArrayList<>();
        List<double[]> usages = new ArrayList<>();
        for (JsonObject m : meters(s, org)) {
            if (str(m, "type").equals(type)) {
                usages.add(usage(m));
            }
        }
        int days = usages.stream().mapToInt(u -> u.length).max().orElse(0);
        for (int i = 0; i < days; i++) {
            double max = 0;
            double min = Double.MAX_VALUE;
            for (double[] u : usages) {
                int k = u.length - days + i;
                double v = k >= 0 ? u[k] : 0;
                max = Math.max(max, v);
                min = Math.min(min, v);
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("id", org);
            row.put("bld", "");
            row.put("floor", "");
            row.put("roomname", projectName == null ? "" : projectName);
            row.put("systime", LocalDate.now().minusDays(days - 1 - i).format(DAY));
            boolean power = type.equals("1");
            row.put("maxygz", power ? num(max) : "0");
            row.put("minygz", power ? num(min) : "0");
            row.put("maxhds", "0");
            row.put("minhds", "0");
            row.put("maxcds", power ? "0" : num(max));
            row.put("mincds", power ? "0" : num(min));
            rows.add(row);
        }
        return rows;
    }

    /** project → building → meter, every field present (the app's tree beans have no defaults under Gson). */
    private static List<Map<String, Object>> tree(StubServer s, String org) {
        List<Map<String, Object>> projects = new ArrayList<>();
        for (JsonElement oe : s.data("orgs.json").getAsJsonArray()) {
            JsonObject o = oe.getAsJsonObject();
            List<JsonObject> meters = new ArrayList<>();
            for (JsonObject m : meters(s, org)) {
                if (str(m, "orgid").equals(str(o, "ID"))) {
                    meters.add(m);
                }
            }
            if (meters.isEmpty()) {
                continue;
            }
            Map<String, Map<String, Object>> buildings = new LinkedHashMap<>();
            boolean allWorking = true;
            for (JsonObject m : meters) {
                Map<String, Object> b = buildings.computeIfAbsent(str(m, "bld"), name -> {
                    Map<String, Object> nb = new LinkedHashMap<>();
                    nb.put("id", str(o, "ID") + "-" + name);
                    nb.put("name", name);
                    nb.put("child2", new ArrayList<Map<String, String>>());
                    return nb;
                });
                Map<String, String> row = new LinkedHashMap<>();
                for (String k : METER_FIELDS) {
                    row.put(k, str(m, k));
                }
                row.put("typename", str(m, "type").equals("1") ? "电表" : "水表");
                row.put("kindname", str(m, "type").equals("1") ? "电" : "水");
                @SuppressWarnings("unchecked")
                List<Map<String, String>> child2 = (List<Map<String, String>>) b.get("child2");
                child2.add(row);
                allWorking &= str(m, "state").equals("0");
            }
            Map<String, Object> project = new LinkedHashMap<>();
            project.put("id", str(o, "ID"));
            project.put("name", str(o, "DEPARTNAME"));
            project.put("stute", allWorking ? "0" : "1");
            project.put("child1", new ArrayList<>(buildings.values()));
            projects.add(project);
        }
        return projects;
    }

    /** The meter the request names by deviceid, code and type. */
    private static JsonObject meter(StubServer s, Map<String, String> p) {
        for (JsonElement e : array(s, "meters.json", "meters")) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "deviceid").equals(p.get("deviceid")) && str(m, "code").equals(p.get("code"))
                    && str(m, "type").equals(p.get("type"))) {
                return m;
            }
        }
        return null;
    }

    private static List<JsonObject> meters(StubServer s, String org) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(s, "meters.json", "meters")) {
            if (under(s, str(e.getAsJsonObject(), "orgid"), org)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static double[] usage(JsonObject m) {
        JsonArray a = m.getAsJsonArray("usage");
        double[] u = new double[a.size()];
        for (int i = 0; i < u.length; i++) {
            u[i] = a.get(i).getAsDouble();
        }
        return u;
    }

    /** The reading at the end of day i of the meter's usage. */
    private static double reading(JsonObject m, int i) {
        double r = m.get("base").getAsDouble();
        double[] u = usage(m);
        for (int k = 0; k <= i; k++) {
            r += u[k];
        }
        return r;
    }

    private static String num(double v) {
        return new BigDecimal(String.valueOf(v)).stripTrailingZeros().toPlainString();
    }

    /** The org the request means: orgid itself if known, else (empty) the account's own; null if neither. */
    private static String org(StubServer s, String orgid, String accountid) {
        if (orgid != null && !orgid.isEmpty()) {
            return Data.org(s, "ID", orgid) != null ? orgid : null;
        }
        JsonObject user = user(s, "userid", accountid);
        return user == null ? null : str(user, "orgid");
    }

    private static JsonArray array(StubServer s, String file, String name) {
        return s.data(file).getAsJsonObject().getAsJsonArray(name);
    }
}
