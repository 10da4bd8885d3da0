/*
 * Part of the backend stand-in (see StubServer): attendance. Labour groups of the projects, their members and
 * the members' shifts are attendance.json; the shift dates there are relative to today and become clock records
 * (进场 at the shift's in time, 出场 at its out time) when asked. Every answer is counted from those records: people per
 * group today or in a month, people per day, members with records in a period, working hours per month or day, and the
 * records themselves. Each endpoint reads its parameters under the names its screen sends (Rows/rows, orgId/orgid,
 * laborgroupId/laborgroupid); an empty org is the user's own; calls need the session of the user's last login.
 */
package cn.cyvenia.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static cn.cyvenia.stub.Data.signedIn;
import static cn.cyvenia.stub.Data.str;
import static cn.cyvenia.stub.Data.user;

final class AttendanceApi {
    private static final String DATA = "attendance.json";

    private AttendanceApi() {
    }

    static void register(StubServer s) {
        s.route("rest/managerapplication/getAttendanceGroup", p -> signedIn(s, p) != null ? attendanceGroup(s, p) : expired());
        s.route("rest/managerapplication/getYearAndMonth", p -> signedIn(s, p) != null ? yearAndMonth(s, p) : expired());
        s.route("rest/managerapplication/getAttendanceMonth", p -> signedIn(s, p) != null ? attendanceMonth(s, p) : expired());
        s.route("rest/managerapplication/getAttendanceDay", p -> signedIn(s, p) != null ? attendanceDay(s, p) : expired());
        s.route("rest/managerapplication/getUserByLaborgroupId", p -> signedIn(s, p) != null ? members(s, p) : expired());
        s.route("rest/managerapplication/workingHours", p -> signedIn(s, p) != null ? workingHours(s, p) : expired());
        s.route("rest/managerapplication/personAttendance", p -> signedIn(s, p) != null ? personAttendance(s, p) : expired());
    }

    /** One shift of a member on one day. */
    private static final class Shift {
        final JsonObject member;
        final LocalDate day;
        final LocalTime in;
        final LocalTime out;

        Shift(JsonObject member, LocalDate day) {
            this.member = member;
            this.day = day;
            this.in = LocalTime.parse(str(member, "in"));
            this.out = LocalTime.parse(str(member, "out"));
        }

        String id() {
            return str(member, "IDENTIFICATION");
        }

        String group() {
            return str(member, "LABORGROUPID");
        }

        double hours() {
            return ChronoUnit.MINUTES.between(in, out) / 60.0;
        }
    }

    /** getAttendanceGroup (orgid, page, Rows): people with a record today, per group of the org (groups with none left out). */
    private static Object attendanceGroup(StubServer s, Map<String, String> p) {
        LocalDate today = LocalDate.now();
        List<Map<String, String>> rows = peoplePerGroup(s, org(s, p, "orgid"), today, today);
        return Reply.ok(page(rows, p.get("page"), p.get("Rows")), "获取成功");
    }

    /** getYearAndMonth (orgId): the first and last month with records in the org, both null when it has none. */
    private static Object yearAndMonth(StubServer s, Map<String, String> p) {
        Set<String> groups = groupsOf(s, org(s, p, "orgId")).keySet();
        LocalDate first = null;
        LocalDate last = null;
        for (Shift shift : shifts(s)) {
            if (groups.contains(shift.group())) {
                first = first == null || shift.day.isBefore(first) ? shift.day : first;
                last = last == null || shift.day.isAfter(last) ? shift.day : last;
            }
        }
        Map<String, String> range = new LinkedHashMap<>();
        range.put("STARTDATE", first == null ? null : YearMonth.from(first).toString());
        range.put("ENDDATE", last == null ? null : YearMonth.from(last).toString());
        return Reply.ok(range, "获取成功");
    }

    /** getAttendanceMonth (orgid, time yyyy-MM, page, rows): people with a record in the month, per group. */
    private static Object attendanceMonth(StubServer s, Map<String, String> p) {
        YearMonth month = month(p.get("time"));
        if (month == null) {
            return Reply.fail("时间格式错误");
        }
        List<Map<String, String>> rows = peoplePerGroup(s, org(s, p, "orgid"), month.atDay(1), month.atEndOfMonth());
        return Reply.ok(page(rows, p.get("page"), p.get("rows")), "获取成功");
    }

    /** getAttendanceDay (laborgroupid, time yyyy-MM): people of the group with a record, per day of the month. */
    private static Object attendanceDay(StubServer s, Map<String, String> p) {
        YearMonth month = month(p.get("time"));
        if (month == null) {
            return Reply.fail("时间格式错误");
        }
        Map<LocalDate, Set<String>> people = new TreeMap<>();
        for (Shift shift : shifts(s)) {
            if (shift.group().equals(str(p.get("laborgroupid"))) && YearMonth.from(shift.day).equals(month)) {
                people.computeIfAbsent(shift.day, d -> new LinkedHashSet<>()).add(shift.id());
            }
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map.Entry<LocalDate, Set<String>> e : people.entrySet()) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("CARDDATE", e.getKey().toString());
            row.put("PERSONNUMS", String.valueOf(e.getValue().size()));
            rows.add(row);
        }
        return Reply.ok(rows, "获取成功");
    }

    /** getUserByLaborgroupId (laborgroupId, time yyyy or yyyy-MM, page): members of the group with a record then. */
    private static Object members(StubServer s, Map<String, String> p) {
        String time = str(p.get("time"));
        Set<String> present = new LinkedHashSet<>();
        for (Shift shift : shifts(s)) {
            if (shift.group().equals(str(p.get("laborgroupId"))) && shift.day.toString().startsWith(time + "-")) {
                present.add(shift.id());
            }
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (JsonElement e : data(s).getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            if (present.contains(str(m, "IDENTIFICATION"))) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("IDENTIFICATION", str(m, "IDENTIFICATION"));
                row.put("PEOPLENAME", str(m, "PEOPLENAME"));
                row.put("ROWNUM_", String.valueOf(rows.size() + 1));
                rows.add(row);
            }
        }
        return Reply.ok(page(rows, p.get("page"), null), "获取成功");
    }

    /**
     * workingHours (identification = a group or a member, time): for a year (yyyy) the hours of each month, January to
     * December or to this month; for a month (yyyy-MM) the hours of each day, to its end or to today.
     */
    private static Object workingHours(StubServer s, Map<String, String> p) {
        String who = str(p.get("identification"));
        if (!known(s, who)) {
            return Reply.fail("无此班组或人员");
        }
        String time = str(p.get("time"));
        LocalDate today = LocalDate.now();
        Map<String, Double> hours = new LinkedHashMap<>();
        if (time.matches("\\d{4}")) {
            int year = Integer.parseInt(time);
            int last = year == today.getYear() ? today.getMonthValue() : 12;
            for (int m = 1; m <= last; m++) {
                hours.put(YearMonth.of(year, m).toString(), 0.0);
            }
        } else if (month(time) != null) {
            YearMonth month = month(time);
            LocalDate end = month.equals(YearMonth.from(today)) ? today : month.atEndOfMonth();
            for (LocalDate d = month.atDay(1); !d.isAfter(end); d = d.plusDays(1)) {
                hours.put(d.toString(), 0.0);
            }
        } else {
            return Reply.fail("时间格式错误");
        }
        for (Shift shift : shifts(s)) {
            String key = time.length() == 4 ? YearMonth.from(shift.day).toString() : shift.day.toString();
            if ((shift.id().equals(who) || shift.group().equals(who)) && hours.containsKey(key)) {
                hours.put(key, hours.get(key) + shift.hours());
            }
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map.Entry<String, Double> e : hours.entrySet()) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("WORKDATE", e.getKey());
            row.put("WORKHOURS", number(e.getValue()));
            rows.add(row);
        }
        return Reply.ok(rows, "获取成功");
    }

    /** personAttendance (identification = a group or a member, time yyyy-MM, page): the clock records of the month. */
    private static Object personAttendance(StubServer s, Map<String, String> p) {
        String who = str(p.get("identification"));
        YearMonth month = month(p.get("time"));
        if (!known(s, who) || month == null) {
            return Reply.fail(month == null ? "时间格式错误" : "无此班组或人员");
        }
        List<Shift> chosen = new ArrayList<>();
        for (Shift shift : shifts(s)) {
            if ((shift.id().equals(who) || shift.group().equals(who)) && YearMonth.from(shift.day).equals(month)) {
                chosen.add(shift);
            }
        }
        chosen.sort((a, b) -> a.day.equals(b.day) ? a.id().compareTo(b.id()) : a.day.compareTo(b.day));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Shift shift : chosen) {
            rows.add(record(shift, shift.in, "进场", rows.size() + 1));
            rows.add(record(shift, shift.out, "出场", rows.size() + 1));
        }
        return Reply.ok(page(rows, p.get("page"), null), "获取成功");
    }

    private static Map<String, String> record(Shift shift, LocalTime time, String type, int rownum) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("CARDDATE", shift.day + " " + time.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        row.put("IDENTIFICATION", shift.id());
        row.put("PEOPLENAME", str(shift.member, "PEOPLENAME"));
        row.put("ROWNUM_", String.valueOf(rownum));
        row.put("enterleavetype", type);
        return row;
    }

    /** The groups of the org (the org or any org below it), in file order, with the people of each on from..to. */
    private static List<Map<String, String>> peoplePerGroup(StubServer s, String orgid, LocalDate from, LocalDate to) {
        Map<String, Set<String>> people = new LinkedHashMap<>();
        for (String group : groupsOf(s, orgid).keySet()) {
            people.put(group, new LinkedHashSet<>());
        }
        for (Shift shift : shifts(s)) {
            if (people.containsKey(shift.group()) && !shift.day.isBefore(from) && !shift.day.isAfter(to)) {
                people.get(shift.group()).add(shift.id());
            }
        }
        Map<String, JsonObject> groups = groupsOf(s, orgid);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : people.entrySet()) {
            if (!e.getValue().isEmpty()) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("PERSONNUM", String.valueOf(e.getValue().size()));
                row.put("LABORGROUPID", e.getKey());
                row.put("LABORGROUPNAME", str(groups.get(e.getKey()), "LABORGROUPNAME"));
                row.put("ROWNUM_", String.valueOf(rows.size() + 1));
                rows.add(row);
            }
        }
        return rows;
    }

    /** The org of the parameter of that name; empty: the user's own org (as after a login, before a project is picked). */
    private static String org(StubServer s, Map<String, String> p, String name) {
        if (!str(p.get(name)).isEmpty()) {
            return p.get(name);
        }
        JsonObject user = user(s, "userid", str(p.get("accountid")));
        return user == null ? "" : str(user, "orgid");
    }

    /** Groups whose project lies in the org's part of the tree (by ORG_CODE prefix), by LABORGROUPID. */
    private static Map<String, JsonObject> groupsOf(StubServer s, String orgid) {
        String code = null;
        Map<String, String> codes = new LinkedHashMap<>();
        for (JsonElement e : s.data("orgs.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            codes.put(str(o, "ID"), str(o, "ORG_CODE"));
            if (str(o, "ID").equals(str(orgid))) {
                code = str(o, "ORG_CODE");
            }
        }
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement e : data(s).getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            String project = codes.get(str(g, "orgid"));
            if (code != null && project != null && project.startsWith(code)) {
                groups.put(str(g, "LABORGROUPID"), g);
            }
        }
        return groups;
    }

    /** Every member's shifts with their dates worked out from today, one a member and day, up to today. */
    private static List<Shift> shifts(StubServer s) {
        LocalDate today = LocalDate.now();
        List<Shift> shifts = new ArrayList<>();
        for (JsonElement e : data(s).getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            Set<LocalDate> days = new LinkedHashSet<>();
            for (JsonElement r : m.getAsJsonArray("shifts")) {
                JsonObject range = r.getAsJsonObject();
                LocalDate from;
                LocalDate to;
                if (range.has("ago")) {
                    from = today.minusDays(range.get("to").getAsInt());
                    to = today.minusDays(range.get("ago").getAsInt());
                } else {
                    YearMonth month = YearMonth.of(today.getYear() + range.get("y").getAsInt(), range.get("m").getAsInt());
                    from = month.atDay(Math.min(range.get("d").getAsInt(), month.lengthOfMonth()));
                    to = month.atDay(Math.min(range.get("to").getAsInt(), month.lengthOfMonth()));
                }
                for (LocalDate d = from; !d.isAfter(to) && !d.isAfter(today); d = d.plusDays(1)) {
                    days.add(d);
                }
            }
            for (LocalDate d : days) {
                shifts.add(new Shift(m, d));
            }
        }
        return shifts;
    }

    private static boolean known(StubServer s, String who) {
        for (JsonElement e : data(s).getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "IDENTIFICATION").equals(who) || str(m, "LABORGROUPID").equals(who)) {
                return true;
            }
        }
        return false;
    }

    /** The rows of the 1-based page, rows a page (absent or not a number: 10); past the end an empty list. */
    private static <T> List<T> page(List<T> all, String page, String size) {
        int n = Reply.PAGE_SIZE;
        try {
            n = Math.max(1, Integer.parseInt(size == null ? "" : size.trim()));
        } catch (NumberFormatException ignored) {
        }
        int p = 1;
        try {
            p = Math.max(1, Integer.parseInt(page == null ? "" : page.trim()));
        } catch (NumberFormatException ignored) {
        }
        int from = (int) Math.min(all.size(), (long) (p - 1) * n);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
    }

    private static YearMonth month(String time) {
        return time != null && time.matches("\\d{4}-\\d{2}") ? YearMonth.parse(time) : null;
    }

    /** Hours without a needless ".0" (8, 9.5, 9.75). */
    private static String number(double hours) {
        String text = String.format(Locale.ROOT, "%.2f", hours).replaceAll("0+$", "");
        return text.endsWith(".") ? text.substring(0, text.length() - 1) : text;
    }

    private static Object expired() {
        return Reply.fail("登录已失效，请重新登录");
    }

    private static JsonObject data(StubServer s) {
        return s.data(DATA).getAsJsonObject();
    }
}
