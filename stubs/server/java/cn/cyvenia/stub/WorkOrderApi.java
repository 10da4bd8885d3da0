/*
 * Part of the backend stand-in (see StubServer): work orders (作业单). Data file workorders.json holds "types" (the
 * work types of each project, ORGID), "people" (the workers of each type and project) and "orders" (oldest first: type,
 * person, dates, creator userid CREATE_BY, details, STATUS 0-3 and the FILE/SIZE/COLOR of each before/after picture,
 * which this class draws as a PNG and serves itself under /workorder/images/). createOdds appends to "orders".
 * An org id stands for its whole subtree of orgs.json, so a company sees the orders of all its projects. Every call
 * must carry the sessionid of the user's last login.
 */
package cn.cyvenia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static cn.cyvenia.stub.Data.org;
import static cn.cyvenia.stub.Data.signedIn;
import static cn.cyvenia.stub.Data.str;
import static cn.cyvenia.stub.Data.under;
import static cn.cyvenia.stub.Data.user;

final class WorkOrderApi {
    private static final String DATA = "workorders.json";
    private static final String IMAGES = "/workorder/images/";

    private WorkOrderApi() {
    }

    static void register(StubServer s) {
        route(s, "assignmentRatio", p -> ratio(s, p));
        route(s, "assignmentList", p -> list(s, p));
        route(s, "getSpecial", p -> Reply.ok(types(s, p.get("orgid")), ""));
        route(s, "getSpecialPerson", p -> Reply.ok(people(s, p.get("orgid"), p.get("worktypecode")), ""));
        route(s, "createOdds", p -> create(s, p));
        route(s, "getAssisgnDetails", p -> details(s, p));
        // the pictures of the orders, drawn from their data
        for (JsonElement o : array(s, "orders")) {
            for (String side : new String[]{"IMAGEBEFORE", "IMAGEAFTER"}) {
                for (JsonElement img : o.getAsJsonObject().getAsJsonArray(side)) {
                    JsonObject i = img.getAsJsonObject();
                    String[] size = str(i, "SIZE").split("x");
                    s.files.put(IMAGES + str(i, "FILE"), png(Integer.parseInt(size[0]), Integer.parseInt(size[1]),
                            Integer.parseInt(str(i, "COLOR").substring(1), 16)));
                }
            }
        }
    }

    /** Answers only the user whose last login got sessionid (AccountApi keeps them in state "sessions"). */
    private static void route(StubServer s, String name, StubServer.Handler handler) {
        s.route("rest/managerapplication/" + name, p -> {
            if (signedIn(s, p) == null) {
                return Reply.fail("登录已失效，请重新登录");
            }
            return handler.handle(p);
        });
    }

    /** assignmentRatio: the orders under orgid counted by type, with each type's share of all of them. */
    private static Object ratio(StubServer s, Map<String, String> p) {
        List<JsonObject> orders = orders(s, p.get("orgid"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement t : array(s, "types")) {
            String code = str(t.getAsJsonObject(), "WORKTYPECODE");
            if (rows.stream().anyMatch(r -> code.equals(r.get("WORKTYPECODE")))) {
                continue;
            }
            long count = orders.stream().filter(o -> code.equals(str(o, "WORKTYPECODE"))).count();
            if (count == 0) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("WORKTYPENAME", str(t.getAsJsonObject(), "WORKTYPENAME"));
            row.put("WORKTYPECODE", code);
            row.put("COUNT", String.valueOf(count));
            row.put("PERCENTAGE", String.format(Locale.ROOT, "%.1f%%", count * 100.0 / orders.size()));
            rows.add(row);
        }
        return Reply.ok(rows, "");
    }

    /** assignmentList: the orders under orgid, newest first, a page of them. */
    private static Object list(StubServer s, Map<String, String> p) {
        List<JsonObject> orders = orders(s, p.get("orgid"));
        Collections.reverse(orders);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject o : orders) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ID", str(o, "ID"));
            row.put("ASSIGNPERSONID", str(o, "ASSIGNPERSONID"));
            row.put("ASSIGNPERSON", personName(s, str(o, "ASSIGNPERSONID")));
            row.put("WORKTYPENAME", typeName(s, str(o, "WORKTYPECODE")));
            row.put("ASSIGN_TIME", str(o, "ASSIGN_TIME"));
            row.put("STATUS", str(o, "STATUS"));
            row.put("ROWNUM_", String.valueOf(rows.size() + 1));
            rows.add(row);
        }
        return Reply.ok(Reply.page(rows, p.get("page")), "");
    }

    /** getSpecial: the work types of the projects under orgid. */
    private static List<Map<String, Object>> types(StubServer s, String orgid) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement t : array(s, "types")) {
            JsonObject type = t.getAsJsonObject();
            if (under(s, str(type, "ORGID"), orgid)
                    && rows.stream().noneMatch(r -> str(type, "WORKTYPECODE").equals(r.get("WORKTYPECODE")))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("WORKTYPECODE", str(type, "WORKTYPECODE"));
                row.put("WORKTYPENAME", str(type, "WORKTYPENAME"));
                rows.add(row);
            }
        }
        return rows;
    }

    /** getSpecialPerson: the workers of the type in the projects under orgid. */
    private static List<Map<String, Object>> people(StubServer s, String orgid, String code) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement e : array(s, "people")) {
            JsonObject person = e.getAsJsonObject();
            if (under(s, str(person, "ORGID"), orgid) && str(person, "WORKTYPECODE").equals(code)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("ID", str(person, "ID"));
                row.put("PEOPLENAME", str(person, "PEOPLENAME"));
                rows.add(row);
            }
        }
        return rows;
    }

    /** createOdds: checks the order against the types and people of orgid and stores it as not yet started (3). */
    private static Object create(StubServer s, Map<String, String> p) {
        String orgid = p.get("orgid");
        String code = p.get("worktypecode");
        String personId = p.get("assignpersonid");
        String time = p.getOrDefault("assign_time", "").trim();
        String describe = p.getOrDefault("describe", "").trim();
        JsonObject user = user(s, "userid", p.get("accountid"));
        if (types(s, orgid).stream().noneMatch(t -> t.get("WORKTYPECODE").equals(code))) {
            return Reply.fail("该项目没有此作业类别");
        }
        JsonObject person = null;
        for (JsonElement e : array(s, "people")) {
            JsonObject w = e.getAsJsonObject();
            if (str(w, "ID").equals(personId) && str(w, "WORKTYPECODE").equals(code) && under(s, str(w, "ORGID"), orgid)) {
                person = w;
            }
        }
        if (person == null) {
            return Reply.fail("所选人员不属于该作业类别");
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        day.setLenient(false);
        try {
            day.parse(time);
        } catch (ParseException e) {
            time = "";
        }
        if (!time.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return Reply.fail("作业日期格式不正确");
        }
        if (describe.isEmpty()) {
            return Reply.fail("请填写作业详情");
        }
        JsonArray orders = array(s, "orders");
        int last = 0;
        for (JsonElement o : orders) {
            last = Math.max(last, Integer.parseInt(str(o.getAsJsonObject(), "ID").substring(2)));
        }
        JsonObject order = new JsonObject();
        order.addProperty("ID", String.format(Locale.ROOT, "ZY%03d", last + 1));
        order.addProperty("ORGID", str(person, "ORGID"));
        order.addProperty("WORKTYPECODE", code);
        order.addProperty("ASSIGNPERSONID", personId);
        order.addProperty("ASSIGN_TIME", time);
        order.addProperty("IMPLEMENT_TIME", time);
        order.addProperty("CREATE_BY", str(user, "userid"));
        order.addProperty("CREATE_TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
        order.addProperty("DESCRIBE", describe);
        order.addProperty("STATUS", "3");
        order.add("IMAGEBEFORE", new JsonArray());
        order.add("IMAGEAFTER", new JsonArray());
        orders.add(order);
        return Reply.ok(null, "新建成功");
    }

    /** getAssisgnDetails: one order, with the addresses of its pictures on this server. */
    private static Object details(StubServer s, Map<String, String> p) {
        for (JsonElement e : array(s, "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!str(o, "ID").equals(p.get("assignmentodd"))) {
                continue;
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("ASSIGNMENTODD", str(o, "ID"));
            d.put("ORGNAME", str(org(s, "ID", str(o, "ORGID")), "DEPARTNAME"));
            d.put("WORKTYPENAME", typeName(s, str(o, "WORKTYPECODE")));
            d.put("IMPLEMENT_TIME", str(o, "IMPLEMENT_TIME"));
            d.put("ASSIGN_TIME", str(o, "ASSIGN_TIME"));
            d.put("ASSIGNPERSON", personName(s, str(o, "ASSIGNPERSONID")));
            JsonObject creator = user(s, "userid", str(o, "CREATE_BY"));
            d.put("CREATE_NAME", creator == null ? "" : str(creator, "name"));
            d.put("CREATE_TIME", str(o, "CREATE_TIME"));
            d.put("DESCRIBE", str(o, "DESCRIBE"));
            d.put("STATUS", str(o, "STATUS"));
            d.put("IMAGEBEFORE", images(s, o.getAsJsonArray("IMAGEBEFORE")));
            d.put("IMAGEAFTER", images(s, o.getAsJsonArray("IMAGEAFTER")));
            return Reply.ok(d, "");
        }
        return Reply.fail("作业单不存在");
    }

    private static List<Map<String, Object>> images(StubServer s, JsonArray list) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement e : list) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("IMAGEURL", s.base() + IMAGES.substring(1) + str(e.getAsJsonObject(), "FILE"));
            row.put("ROWNUM_", String.valueOf(rows.size() + 1));
            rows.add(row);
        }
        return rows;
    }

    /** The orders of the projects under orgid, oldest first. */
    private static List<JsonObject> orders(StubServer s, String orgid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement o : array(s, "orders")) {
            if (under(s, str(o.getAsJsonObject(), "ORGID"), orgid)) {
                list.add(o.getAsJsonObject());
            }
        }
        return list;
    }

    private static String typeName(StubServer s, String code) {
        for (JsonElement t : array(s, "types")) {
            if (str(t.getAsJsonObject(), "WORKTYPECODE").equals(code)) {
                return str(t.getAsJsonObject(), "WORKTYPENAME");
            }
        }
        return "";
    }

    private static String personName(StubServer s, String id) {
        for (JsonElement e : array(s, "people")) {
            if (str(e.getAsJsonObject(), "ID").equals(id)) {
                return str(e.getAsJsonObject(), "PEOPLENAME");
            }
        }
        return "";
    }

    private static JsonArray array(StubServer s, String name) {
        return s.data(DATA).getAsJsonObject().getAsJsonArray(name);
    }

    /** A w x h PNG of one colour (0xRRGGBB). */
    static byte[] png(int w, int h, int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
