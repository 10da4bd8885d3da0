package cn.cyvenia.manageverson.bean;

import java.util.List;

/**
 * Reply of the message menu: one page of projects, each with its teams. isAllselect and isselect
 * are the choices made on the screen, not part of the reply.
 */
public class Contact {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private PROJECTBean PROJECT;
        private List<TEAMBean> TEAM;

        public PROJECTBean getPROJECT() {
            return PROJECT;
        }

        public List<TEAMBean> getTEAM() {
            return TEAM;
        }

        public static class PROJECTBean {
            public String ID;
            public String DEPARTNAME;
            public boolean isAllselect;

            public String getDEPARTNAME() {
                return DEPARTNAME;
            }
        }

        public static class TEAMBean {
            public String TEAMID;
            public String TEAMNAME;
            public String ORGCODE;
            public boolean isselect;
        }
    }
}
