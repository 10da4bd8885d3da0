package cn.cyvenia.manageverson.b;

import com.google.gson.JsonObject;

import cn.cyvenia.manageverson.AppTestCase;

/** Area b's tests: more projects in the stand-in's org tree. */
abstract class HomeTestCase extends AppTestCase {

    /** Adds projects (JUDGE "0") under the given site to the stand-in's org tree, for this test only. */
    static void addProjects(String siteId, String siteCode, int count) {
        for (int i = 1; i <= count; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("ID", siteId + "x" + i);
            o.addProperty("PARENT", siteId);
            o.addProperty("DEPARTNAME", "新增项目" + (char) ('A' + i - 1));
            o.addProperty("ORG_CODE", siteCode + String.format("%03d", 100 + i));
            o.addProperty("ORG_TYPE", "3");
            o.addProperty("JUDGE", "0");
            server.data("orgs.json").getAsJsonArray().add(o);
        }
    }
}
