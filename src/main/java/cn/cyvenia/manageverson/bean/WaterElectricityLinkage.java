/*
 * Builds a three-level tree. The outer object carries id, name and stute plus a child1 list of
 * WaterElectricityTwo nodes, and each node holds a child2 list of WaterElectricityThree leaves.
 * All lists start empty rather than null, so callers can add to them at once.
 */
package cn.cyvenia.manageverson.bean;

import java.util.ArrayList;

public class WaterElectricityLinkage {
    public String id = "";
    public String name = "";
    public String stute = "";
    public ArrayList<WaterElectricityTwo> child1 = new ArrayList<WaterElectricityTwo>();

    /**
     * This is an inner class rather than a static one, so create it as linkage.new
     * WaterElectricityTwo(); WaterElectricityThree is created the same way.
     */
    public class WaterElectricityTwo {
        public String id = "";
        public String name = "";
        public ArrayList<WaterElectricityThree> child2 = new ArrayList<WaterElectricityThree>();
    }

    /**
     * Every leaf field starts as an empty string.
     */
    public class WaterElectricityThree {
        public String id = "";
        public String orgid = "";
        public String deviceid = "";
        public String collecterid = "";
        public String kind = "";
        public String type = "";
        public String code = "";
        public String name = "";
        public String pt = "";
        public String ct = "";
        public String shutState = "";
        public String state = "";
        public String collecter = "";
        public String typename = "";
        public String kindname = "";
        public String room = "";
        public String bld = "";
        public String floor = "";
        public String roomname = "";
        public String unit = "";
        public String roomcode = "";
        public String roomid = "";
    }
}
