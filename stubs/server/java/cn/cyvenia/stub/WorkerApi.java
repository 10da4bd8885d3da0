/*
 * Part of the backend stand-in (see StubServer): workers and blacklist. Data: workers.json (each worker's id number,
 * name, gender, birth date, native region and address, project code, labour group, work type, photo path and last
 * position with the wearable's readings, or null) and blacklist.json. Every answer is computed from them, within
 * the org of the logged-in account; photos are served by the server itself.
 */
package cn.cyvenia.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import static cn.cyvenia.stub.Data.org;
import static cn.cyvenia.stub.Data.signedIn;
import static cn.cyvenia.stub.Data.str;

final class WorkerApi {
    private WorkerApi() {
    }

    static void register(StubServer s) {
        for (JsonElement e : s.data("workers.json").getAsJsonArray()) {
            String photo = str(e.getAsJsonObject(), "photo");
            if (!photo.isEmpty()) {
                s.files.put("/" + photo, photo(photo.hashCode()));
            }
        }
        s.route("rest/managerapplication/getworkmanlist", p -> {
            if (signedIn(s, p) == null) {
                return Reply.fail("登录已失效，请重新登录");
            }
            return Reply.ok(statistics(workers(s, p, p.get("orgcode")), p.get("type")), "查询成功");
        });
        s.route("rest/managerapplication/managerworkerencyclopedia", p -> {
            if (signedIn(s, p) == null) {
                return Reply.fail("登录已失效，请重新登录");
            }
            String name = p.getOrDefault("name", "");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject w : workers(s, p, "")) {
                if (!name.isEmpty() && str(w, "name").contains(name)) {
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("USERNAME", str(w, "username"));
                    r.put("PEOPLENAME", str(w, "name"));
                    r.put("IDENTIFICATION", str(w, "identification"));
                    r.put("ORGNAME", str(org(s, "ORG_CODE", str(w, "orgcode")), "DEPARTNAME"));
                    r.put("LABORGROUPNAME", str(w, "laborgroup"));
                    r.put("WORKTYPENAME", str(w, "worktype"));
                    rows.add(r);
                }
            }
            return Reply.envelope(true, Reply.page(rows, p.get("page")), "查询成功", page(p.get("page")));
        });
        s.route("rest/managerapplication/personinfos", p -> {
            if (signedIn(s, p) == null) {
                return Reply.fail("登录已失效，请重新登录");
            }
            for (JsonObject w : workers(s, p, "")) {
                if (str(w, "identification").equals(p.get("identification"))) {
                    return Reply.ok(detail(s, w), "查询成功");
                }
            }
            return Reply.fail("查无此人");
        });
        s.route("rest/managerapplication/managerpositioninfo", p -> {
            if (signedIn(s, p) == null) {
                return Reply.fail("登录已失效，请重新登录");
            }
            String id = p.getOrDefault("identification", "");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject w : workers(s, p, p.get("orgcode"))) {
                if (w.get("position").isJsonObject() && (id.isEmpty() || id.equals(str(w, "identification")))) {
                    JsonObject pos = w.getAsJsonObject("position");
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("latitude", str(pos, "latitude"));
                    r.put("longitude", str(pos, "longitude"));
                    r.put("peoplename", str(w, "name"));
                    r.put("phone", str(w, "phone"));
                    r.put("laborgroupname", str(w, "laborgroup"));
                    r.put("brun", str(pos, "brun"));
                    r.put("heartrate", str(pos, "heartrate"));
                    r.put("blood", str(pos, "blood"));
                    r.put("oxygen", str(pos, "oxygen"));
                    r.put("address", str(w, "address"));
                    rows.add(r);
                }
            }
            return Reply.ok(rows, "查询成功");
        });
        s.route("rest/managerhome/managerblackidcard", p -> {
            if (signedIn(s, p) == null) {
                return Reply.fail("登录已失效，请重新登录");
            }
            String text = p.getOrDefault("text", "");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonElement e : s.data("blacklist.json").getAsJsonArray()) {
                JsonObject b = e.getAsJsonObject();
                if (str(b, "NAME").contains(text)) {
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("ID", str(b, "ID"));
                    r.put("NAME", str(b, "NAME"));
                    r.put("IDENTIFICATION", str(b, "IDENTIFICATION"));
                    r.put("GENDER", str(b, "GENDER"));
                    r.put("ROWNUM_", String.valueOf(rows.size() + 1));
                    rows.add(r);
                }
            }
            return Reply.envelope(true, Reply.page(rows, p.get("page")), "查询成功", page(p.get("page")));
        });
    }

    /** The workers within the account's org, narrowed to the org code asked for (empty: all of them). */
    private static List<JsonObject> workers(StubServer s, Map<String, String> p, String orgcode) {
        String own = str(org(s, "ID", str(signedIn(s, p), "orgid")), "ORG_CODE");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.data("workers.json").getAsJsonArray()) {
            String code = str(e.getAsJsonObject(), "orgcode");
            if (code.startsWith(own) && code.startsWith(orgcode == null ? "" : orgcode)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** Head count per work type ("work"), age band ("age") or native region ("region"), with its share. */
    static List<Map<String, Object>> statistics(List<JsonObject> workers, String type) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        if ("age".equals(type)) {
            for (String band : new String[]{"30岁以下", "30-39岁", "40-49岁", "50岁以上"}) {
                counts.put(band, 0);
            }
        }
        for (JsonObject w : workers) {
            String key = "work".equals(type) ? str(w, "worktype") : "age".equals(type) ? ageBand(age(w)) : str(w, "region");
            counts.merge(key, 1, Integer::sum);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> c : counts.entrySet()) {
            if (c.getValue() == 0) {
                continue;
            }
            String share = String.format(Locale.ROOT, "%.1f%%", c.getValue() * 100.0 / workers.size());
            Map<String, Object> r = new LinkedHashMap<>();
            if ("work".equals(type)) {
                r.put("WORKTYPENAME", c.getKey());
                r.put("TOTALEMPLOYER", String.valueOf(c.getValue()));
            } else {
                r.put("NAME", c.getKey());
                r.put("PERSONNUM", String.valueOf(c.getValue()));
            }
            r.put("PERCENTAGE", share);
            rows.add(r);
        }
        return rows;
    }

    static String ageBand(int age) {
        return age < 30 ? "30岁以下" : age < 40 ? "30-39岁" : age < 50 ? "40-49岁" : "50岁以上";
    }

    static int age(JsonObject w) {
        return Period.between(LocalDate.parse(str(w, "birth")), LocalDate.now()).getYears();
    }

    private static Map<String, Object> detail(StubServer s, JsonObject w) {
        JsonElement pos = w.get("position");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("IDPHOTOFILE", str(w, "photo").isEmpty() ? "" : s.base() + str(w, "photo"));
        r.put("AGE", String.valueOf(age(w)));
        r.put("PEOPLENAME", str(w, "name"));
        r.put("USERNAME", str(w, "username"));
        r.put("WORKTYPENAME", str(w, "worktype"));
        r.put("GENDER", str(w, "gender"));
        r.put("IDENTIFICATION", str(w, "identification"));
        r.put("CERTITYPE1", "");
        r.put("CERTITYPE2", "");
        r.put("CERTITYPE3", "");
        r.put("CERTITYPE4", "");
        r.put("ORGNAME", str(org(s, "ORG_CODE", str(w, "orgcode")), "DEPARTNAME"));
        r.put("LABORGROUPNAME", str(w, "laborgroup"));
        r.put("FLAT", pos.isJsonObject() ? str(pos.getAsJsonObject(), "latitude") : "");
        r.put("FLON", pos.isJsonObject() ? str(pos.getAsJsonObject(), "longitude") : "");
        r.put("ADDRESS", str(w, "address"));
        r.put("WORKTYPE", str(w, "worktype"));
        return r;
    }

    private static int page(String page) {
        try {
            return Math.max(1, Integer.parseInt(page));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** A small one-colour PNG, the colour taken from the seed. */
    private static byte[] photo(int seed) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, 0x404040 | (seed & 0xBFBFBF));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
