/*
 * Wraps three state strings and one Info object, where Info is a non-static inner class holding
 * nine more strings. The outer object creates its own Info when it is built, so getInfo returns
 * null only after setInfo has been handed null. Because Info is an inner class, a new one must be
 * made through an outer instance, as outer.new Info(), and it keeps a reference to that outer
 * object.
 */
package cn.cyvenia.manageverson.bean;

public class WaterElectricityInfo {
    private String roominState = "";
    private String meterState = "";
    private String collecterState = "";
    /**
     * Created eagerly, so callers can fill it through getInfo().setNodeId(...) and the other
     * setters without a null check; setInfo swaps in the reference it is given and copies no
     * fields.
     */
    private Info info = new Info();

    public String getRoominState() {
        return roominState;
    }

    public void setRoominState(String roominState) {
        this.roominState = roominState;
    }

    public String getMeterState() {
        return meterState;
    }

    public void setMeterState(String meterState) {
        this.meterState = meterState;
    }

    public String getCollecterState() {
        return collecterState;
    }

    public void setCollecterState(String collecterState) {
        this.collecterState = collecterState;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    /**
     * Being non-static, Info can only be built with an enclosing WaterElectricityInfo, so tools
     * that need a no-argument constructor cannot create it on their own.
     */
    public class Info {
        /**
         * All nine fields start as empty strings, matching the outer class.
         */
        private String nodeId = "";
        private String sysTime = "";
        private String jz = "";
        private String ygz = "";
        private String bld = "";
        private String floor = "";
        private String unit = "";
        private String roomid = "";
        private String roomCode = "";


        public String getNodeId() {
            return nodeId;
        }

        public void setNodeId(String nodeId) {
            this.nodeId = nodeId;
        }

        public String getSysTime() {
            return sysTime;
        }

        public void setSysTime(String sysTime) {
            this.sysTime = sysTime;
        }

        public String getJz() {
            return jz;
        }

        public void setJz(String jz) {
            this.jz = jz;
        }

        public String getYgz() {
            return ygz;
        }

        public void setYgz(String ygz) {
            this.ygz = ygz;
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

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getRoomid() {
            return roomid;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public String getRoomCode() {
            return roomCode;
        }

        public void setRoomCode(String roomCode) {
            this.roomCode = roomCode;
        }
    }
}
