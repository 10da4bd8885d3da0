/* Part of the backend stand-in (see StubServer): the envelope every endpoint answers with. */
package cn.cyvenia.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Reply {
    public static final int PAGE_SIZE = 10;

    private Reply() {
    }

    /** {"success":true,"code":0,"page":0,"message":message,"data":data} */
    public static Map<String, Object> ok(Object data, String message) {
        return envelope(true, data, message, 0);
    }

    public static Map<String, Object> fail(String message) {
        return envelope(false, null, message, 0);
    }

    public static Map<String, Object> envelope(boolean success, Object data, String message, int page) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("code", success ? 0 : 1);
        m.put("page", page);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    /** The rows of 1-based page (10 a page; page absent or not a number = 1); past the end an empty list. */
    public static <T> List<T> page(List<T> all, String page) {
        int p = 1;
        try {
            p = Math.max(1, Integer.parseInt(page == null ? "1" : page.trim()));
        } catch (NumberFormatException ignored) {
        }
        int from = Math.min(all.size(), (p - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }
}
