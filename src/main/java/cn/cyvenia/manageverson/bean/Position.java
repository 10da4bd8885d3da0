/*
 * Maps the worker location reply, a list of per-person entries with coordinates, contact details,
 * team and wristband readings. Only data is exposed, through getData. Every reading is kept as the
 * text the server sent.
 */
package cn.cyvenia.manageverson.bean;

import java.util.List;

/**
 * 工友定位：项目中各工人最近的位置和手环读数
 */
public class Position {
    /**
     * success and message are parsed but have no getter, so callers see only data.
     */
    private boolean success;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Coordinates are strings, so callers must parse them before using them as numbers.
         */
        private String latitude;//纬度
        private String longitude;//经度
        private String peoplename;//姓名
        private String phone;//电话
        private String laborgroupname;//班组
        private String brun;//耗能
        private String heartrate;//心率
        private String blood;//血压
        private String oxygen;//血氧
        private String address;//地址

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getPeoplename() {
            return peoplename;
        }

        public String getPhone() {
            return phone;
        }

        public String getLaborgroupname() {
            return laborgroupname;
        }

        public String getBrun() {
            return brun;
        }

        public String getHeartrate() {
            return heartrate;
        }

        public String getBlood() {
            return blood;
        }

        public String getOxygen() {
            return oxygen;
        }

        public String getAddress() {
            return address;
        }
    }
}
