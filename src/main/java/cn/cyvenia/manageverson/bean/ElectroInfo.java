/*
 * Getter/setter record keyed by building, floor and room name, with a systime string and max/min
 * pairs for ygz, hds and cds. Every field starts as an empty string. Each setter assigns the value
 * as given, so null can replace the default.
 */
package cn.cyvenia.manageverson.bean;

public class ElectroInfo {

    private String id = "";
    private String bld = "";
    private String floor = "";
    private String roomname = "";
    /**
     * systime is kept as a raw string; this class enforces no format.
     */
    private String systime = "";
    /**
     * The max and min values are stored as text, so comparing them numerically means parsing them
     * first.
     */
    private String maxygz = "";
    private String minygz = "";
    private String maxhds = "";
    private String minhds = "";
    private String maxcds = "";
    private String mincds = "";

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
