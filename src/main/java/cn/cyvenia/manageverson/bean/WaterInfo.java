/*
 * Holds one record as eleven strings, namely id, bld, floor, roomname, systime and three max/min
 * pairs for ygz, hds and cds, each with a getter and setter.
 */
package cn.cyvenia.manageverson.bean;

public class WaterInfo {
    /**
     * Every field starts as an empty string, so getters return "" instead of null until a setter
     * is handed null.
     */
    private String id="";
    private String bld="";
    private String floor="";
    private String roomname="";
    private String systime="";
    /**
     * The max and min values are text, and compareTo orders them character by character, so "9"
     * sorts after "10"; parse them to numbers before comparing them or taking max minus min.
     */
    private String maxygz="";
    private String minygz="";
    private String maxhds="";
    private String minhds="";
    private String maxcds="";
    private String mincds="";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBld() {
        return bld;
    }

    public void setBld(String bld) {
        this.bld = bld;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public String getSystime() {
        return systime;
    }

    public void setSystime(String systime) {
        this.systime = systime;
    }

    public String getMaxygz() {
        return maxygz;
    }

    public void setMaxygz(String maxygz) {
        this.maxygz = maxygz;
    }

    public String getMinygz() {
        return minygz;
    }

    public void setMinygz(String minygz) {
        this.minygz = minygz;
    }

    public String getMaxhds() {
        return maxhds;
    }

    public void setMaxhds(String maxhds) {
        this.maxhds = maxhds;
    }

    public String getMinhds() {
        return minhds;
    }

    public void setMinhds(String minhds) {
        this.minhds = minhds;
    }

    public String getMaxcds() {
        return maxcds;
    }

    public void setMaxcds(String maxcds) {
        this.maxcds = maxcds;
    }

    public String getMincds() {
        return mincds;
    }

    public void setMincds(String mincds) {
        this.mincds = mincds;
    }
}
