/*
 * Maps the version check reply, a list of release entries giving version, force flag, notes, size
 * and download address. The fields are public and also have getters. All values are kept as text.
 */
package cn.cyvenia.manageverson.bean;

import java.util.List;

/**
 * 版本更新信息
 */
public class VersionBean {
    public boolean success;
    public String message;
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String EDITION;
        /**
         * A text flag, not a boolean, so it must be compared as a string.
         */
        public String FORCEUPDATE;
        public String UPDATECONTENT;
        public String FILESIZE;
        public String URL;

        public String getEDITION() {
            return EDITION;
        }

        public String getFORCEUPDATE() {
            return FORCEUPDATE;
        }

        public String getUPDATECONTENT() {
            return UPDATECONTENT;
        }

        public String getFILESIZE() {
            return FILESIZE;
        }

        public String getURL() {
            return URL;
        }
    }
}
